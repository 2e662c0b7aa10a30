/*
 * Stand-in for the native-video ad SDK (not served by the registry here). No ad server can be
 * reached: every load ends at once with no fill, and the layout stays empty.
 */
package com.elvovia.ad;

public enum CreativeType {
    IMAGE,
    MOVIE
}
