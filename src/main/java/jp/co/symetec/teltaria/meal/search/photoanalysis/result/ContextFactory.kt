package jp.co.symetec.teltaria.meal.search.photoanalysis.result

import android.content.Context
import app.dish.DishPhotoView

/**
 * Singleton factory lambda creating DishPhotoView from Context
 */
internal object ContextFactory : (Context) -> DishPhotoView {
    /**
     * Builds a new view on every call; no instance is cached or reused.
     */
    override fun invoke(context: Context): DishPhotoView {
        return DishPhotoView(context)
    }
}
