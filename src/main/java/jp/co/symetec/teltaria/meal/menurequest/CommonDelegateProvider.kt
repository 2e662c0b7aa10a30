/*
 * Builds a new back-press attacher each time it is invoked, for use as a lazy initializer.
 */
package jp.co.symetec.teltaria.meal.menurequest

import com.evrerix.teltaria.ui.views.common.BackPressAttacher
import com.evrerix.teltaria.ui.views.common.BackPressAttachers

internal object CommonDelegateProvider : () -> BackPressAttacher {
    override fun invoke(): BackPressAttacher {
        return BackPressAttachers.create()
    }
}
