package jp.co.symetec.teltaria.meal.search.photoanalysis.result

/**
 * No-op zero-parameter lambda matching (() -> Unit)
 */
internal object NoopUnitAction : () -> Unit {
    /**
     * Returns Unit with no side effects, so it can fill any required callback.
     */
    override fun invoke() = Unit
}
