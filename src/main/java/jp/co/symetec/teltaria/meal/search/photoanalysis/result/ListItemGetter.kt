package jp.co.symetec.teltaria.meal.search.photoanalysis.result

/**
 * Reads the item at the given index (failing for an invalid index) and always returns null
 */
class ListItemGetter(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexing throws IndexOutOfBoundsException for an out-of-range index; the value is
        // discarded.
        items[index]
        return null
    }
}
