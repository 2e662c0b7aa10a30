package click

import android.view.View
import app.ui.setOnSafeClickListener

/** Click listeners that go through the app's shared click guard (setOnSafeClickListener). */
object ClickListeners {
    @JvmStatic
    fun setOnClick(view: View, onClick: (View) -> Unit) {
        view.setOnSafeClickListener { onClick(it) }
    }
}
