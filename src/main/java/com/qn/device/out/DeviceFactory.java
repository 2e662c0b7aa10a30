/*
 * Holds one lazily created factory instance that builds device objects.
 */
package com.qn.device.out;

public class DeviceFactory {

    private static class SingletonHolder {
        private static DeviceFactory instance = new DeviceFactory();
    }

    private DeviceFactory() {

    }

    public static DeviceFactory getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Each call returns a fresh device; nothing is cached.
     */
    public QNBleDevice createDevice() {
        return new QNBleDevice();
    }

}
