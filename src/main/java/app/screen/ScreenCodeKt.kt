/*
 * Linear lookup of a request code; unmatched codes such as 0 yield OTHER.
 */
package app.screen

fun fromRequestCode(requestCode: Int): ScreenCode {
    return ScreenCode.values().find { it.requestCode == requestCode } ?: ScreenCode.OTHER
}
