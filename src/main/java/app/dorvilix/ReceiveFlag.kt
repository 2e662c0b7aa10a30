/*
 * Converts between receive flags and their "0"/"1" string or Boolean forms.
 */
package app.dorvilix

/**
 * 受信確認用のフラグ。<br>
 */
enum class ReceiveFlag(val value: String) {

    /** 受信しない。  */
    NotReceive("0"),

    /** 受信する。  */
    Receive("1");

    companion object {

        infix fun fromValue(value: String?): ReceiveFlag {
            ReceiveFlag.values().forEach {
                if (it.value == value) {
                    return it
                }
            }
            // Null or any string other than "0" and "1", such as "true", yields NotReceive.
            return NotReceive
        }

        fun fromBoolean(value: Boolean): ReceiveFlag = if (value) Receive else NotReceive
    }
}
