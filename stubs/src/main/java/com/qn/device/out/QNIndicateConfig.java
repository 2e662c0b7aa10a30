/*
 * Stand-in for the scale SDK's display-indicator settings (outside code). buildUser takes it; the
 * app passes none.
 */
package com.qn.device.out;

public class QNIndicateConfig {
}
