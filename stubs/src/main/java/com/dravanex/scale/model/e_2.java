/*
 * Stand-in for the scale SDK's scale status and feature record of a Wi-Fi scale (outside code).
 */
package com.dravanex.scale.model;

public class e_2 {
}
