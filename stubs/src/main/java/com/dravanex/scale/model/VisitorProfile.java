/*
 * Stand-in for the scale SDK's visitor profile (outside code): the height and age a scale is told
 * for a guest measurement, and the user slots whose stored data the visit reads.
 */
package com.dravanex.scale.model;

import java.util.List;

public class VisitorProfile implements java.io.Serializable {
    private int height;
    private int age;
    private List<Integer> userIndexes;

    public int getHeight() { return height; }
    public int getAge() { return age; }
    public List<Integer> getUserIndexes() { return userIndexes; }
}
