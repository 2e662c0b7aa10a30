package jp.co.symetec.teltaria.meal.search.photoanalysis.result

/**
 * Mapper function that retrieves item from list by index and applies transformation
 */
class IndexedMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Throws for an out-of-range index; mapper receives the item even when it is null.
     */
    override fun invoke(index: Int): Any? {
        return mapper(items[index])
    }
}
