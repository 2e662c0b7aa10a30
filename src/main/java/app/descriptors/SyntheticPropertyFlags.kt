/*
 * Declares a flag interface marking synthetic properties hidden from Java.
 */
package app.descriptors

internal interface SyntheticPropertyFlags : wk.c {
    val isHiddenFromJava: Boolean
}
