/*
 * Stand-in for the scale SDK's stored (offline) measurement (outside code). The app's data listener
 * receives lists of it and reads nothing from them.
 */
package com.qn.device.out;

public class QNScaleStoreData {
}
