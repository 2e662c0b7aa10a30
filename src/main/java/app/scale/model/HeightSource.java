/*
 * Two sources from which a height value can be taken.
 */
package app.scale.model;

public enum HeightSource{
    ScaleDataHeight,
    UserInfoHeight
}
