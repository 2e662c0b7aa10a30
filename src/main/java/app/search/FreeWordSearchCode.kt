/*
 * Holds a search code string; hasCode is fixed at construction and is false for the empty code
 * createEmpty builds.
 */
package app.search

/**
 * フリーワード検索に必要なコード
 */
data class FreeWordSearchCode(val code: String) {
    val hasCode: Boolean = code.isNotEmpty()

    companion object {
        fun createEmpty() =
            FreeWordSearchCode("")
    }
}
