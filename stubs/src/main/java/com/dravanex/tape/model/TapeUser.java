/*
 * Stand-in for the scale SDK's tape-measure user (outside code). The tape connection hands it to
 * the data parser; nothing reads from it.
 */
package com.dravanex.tape.model;

public class TapeUser {
}
