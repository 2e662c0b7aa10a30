/*
 * Drops a trailing "cm", so "170cm" becomes "170"; other strings stay unchanged.
 */
package app.dorvilix

internal fun String.stripCmSuffix(): String =
        this.removeSuffix("cm")
