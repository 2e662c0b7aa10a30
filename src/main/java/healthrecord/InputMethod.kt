/*
 * Defines the two input methods, each with a string code: Manual is "0" and Other is "1".
 */
package healthrecord

enum class InputMethod(val value: String) {
    Manual("0"),
    Other("1"),
    ;
    companion object
}
