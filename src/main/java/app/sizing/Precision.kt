/*
 * Declares three precision choices; the enum has no fields or behavior.
 */
package app.sizing

enum class Precision {

    EXACT,

    INEXACT,

    AUTOMATIC
}
