/*
 * Maps an integer value to a selection state: 0 is unselected and 1 is selected.
 */
package app.dorvilix

/**
 * 選択状態のフラグ。<br>
 */
enum class BelongFlag(val value: Int) {

    /** 選択されていない。  */
    NotBelong(0),

    /** 選択されている。  */
    Belong(1);

    companion object {

        infix fun fromValue(value: Int?): BelongFlag {

            BelongFlag.values().forEach {
                if (it.value == value) {
                    return it
                }
            }

            // Null or any other number, such as 5, falls back to NotBelong.
            return NotBelong
        }
    }
}
