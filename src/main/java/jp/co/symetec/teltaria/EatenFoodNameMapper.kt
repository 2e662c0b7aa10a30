/*
 * Maps an EatenFood to its id as text; a null id throws NullPointerException.
 */
package jp.co.symetec.teltaria

import com.evrerix.teltaria.domain.models.record.meal.menu.EatenFood
import kotlin.jvm.internal.Lambda

internal object EatenFoodNameMapper : Lambda<CharSequence>(1), Function1<EatenFood, CharSequence> {
    override fun invoke(food: EatenFood): CharSequence = food.id!!
}
