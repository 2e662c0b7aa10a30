package jp.co.symetec.teltaria.meal.search.photoanalysis.result

/**
 * Lambda matching (Any?) -> Nothing? that ignores its argument and returns null
 */
object NullReturningLambda : (Any?) -> Nothing? {
    /**
     * Nothing? admits only null, so this fits any nullable result type.
     */
    override fun invoke(input: Any?): Nothing? = null
}
