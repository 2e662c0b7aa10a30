package app.converter

/**
 * Turns the texts that an input dialog hands back into the value type of the field being edited.
 */
interface InitializableWithValue<T> {
    fun fromPreviousText(text: String): T
    fun fromInputText(text: String?): T
}
