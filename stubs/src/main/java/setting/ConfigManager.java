/*
 * Stand-in for the scale SDK's measuring settings holder (outside code).
 */
package setting;

import com.dravanex.scale.model.BleScaleConfig;

public final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private BleScaleConfig config = new BleScaleConfig();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    public BleScaleConfig getConfig() {
        return config;
    }

    public void setConfig(BleScaleConfig config) {
        this.config = config;
    }
}
