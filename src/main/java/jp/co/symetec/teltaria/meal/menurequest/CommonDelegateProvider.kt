package jp.co.symetec.teltaria.meal.menurequest

import com.evrerix.teltaria.ui.views.common.CommonDelegate
import com.evrerix.teltaria.ui.views.common.CommonDelegateFactory

/**
 * This is the lazy initializer, so it runs only on first access, once per activity instance.
 */
internal object CommonDelegateProvider : () -> CommonDelegate {
    override fun invoke(): CommonDelegate {
        return CommonDelegateFactory.create()
    }
}
