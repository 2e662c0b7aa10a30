/*
 * Stand-in for the scale SDK's settings access (outside code): the settings are the ones the SDK's
 * settings bus holds, or null before any were registered.
 */
package config;

import com.qn.device.out.UnitChangeEvent;

import event.EventBus;

public final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    public UnitChangeEvent getConfig() {
        return EventBus.getInstance().getEvent();
    }
}
