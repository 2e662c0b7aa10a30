/*
 * Drawer listener whose only effect is to log a pv_drawer analytics event through the app-wide
 * AppContainer each time a drawer finishes opening. Slides, closes and state changes are ignored.
 */
package jp.co.symetec.teltaria

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import analytics.AnalyticsEvent
import app.di.AppContainer

class DrawerEventListener : DrawerLayout.DrawerListener {
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        // 引数にとっているスライドのオフセット(0から1)
    }

    override fun onDrawerOpened(drawerView: View) {
        AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.TrackedEvent("pv_drawer"))
    }

    override fun onDrawerClosed(drawerView: View) {
    }

    override fun onDrawerStateChanged(newState: Int) {
        // ステートの変化（1=DRAGGING, 2=SETTLING）
    }
}
