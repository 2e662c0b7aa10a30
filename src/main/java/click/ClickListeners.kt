package click

import android.view.View

/** Click listeners set from Kotlin lambdas. */
object ClickListeners {
    @JvmStatic
    fun setOnClick(view: View, onClick: (View) -> Unit) {
        view.setOnClickListener { onClick(it) }
    }
}
