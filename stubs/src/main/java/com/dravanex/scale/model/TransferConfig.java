/*
 * Stand-in for the scale SDK's Bluetooth transfer set-up of a user (outside code): whether the scale
 * stops sending measurements over Bluetooth, and the transfer mode it uses otherwise.
 */
package com.dravanex.scale.model;

public class TransferConfig {
    private final boolean stopped;
    private final int mode;

    public TransferConfig(boolean stopped, int mode) {
        this.stopped = stopped;
        this.mode = mode;
    }

    public boolean isStopped() {
        return stopped;
    }

    public int getMode() {
        return mode;
    }
}
