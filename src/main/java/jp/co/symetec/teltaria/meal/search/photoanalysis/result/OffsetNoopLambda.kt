package jp.co.symetec.teltaria.meal.search.photoanalysis.result

import androidx.compose.ui.geometry.Offset

/**
 * No-op Offset-to-Unit lambda matching (Offset) -> Unit
 */
internal object OffsetNoopLambda : (Offset) -> Unit {
    /**
     * Ignores the offset, so no handler given this object reacts to position.
     */
    override fun invoke(offset: Offset) {
        // No-op
    }
}
