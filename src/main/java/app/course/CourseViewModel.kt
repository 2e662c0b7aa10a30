/*
 * Exposes observable text, counters and flags for data binding, and keeps visibility in step with
 * the text.
 */
package app.course

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

class CourseViewModel : ViewModel() {
    /**
     * JvmName avoids a JVM signature clash with the explicit getText() below.
     */
    @get:JvmName("textField")
    private val text: ObservableField<String> by lazy {
        ObservableField<String>("")
    }

    val count: ObservableField<Int> by lazy {
        ObservableField<Int>(0)
    }

    val index: ObservableField<Int> by lazy {
        ObservableField<Int>(0)
    }

    val enabled: ObservableField<Boolean> by lazy {
        ObservableField<Boolean>(false)
    }

    /**
     * Computed once on first access, after which only setText updates it, so change the text
     * through setText rather than getText().set.
     */
    val visibility: ObservableField<Int> by lazy {
        ObservableField<Int>(visibilityOf())
    }

    fun getText(): ObservableField<String> {
        return text
    }

    /**
     * For example, setText("") or setText(null) sets visibility to 8, and setText("a") sets it to
     * 0.
     */
    fun setText(value: String?) {
        text.set(value)
        visibility.set(visibilityOf())
    }

    // View.GONE (8) when the text is empty, View.VISIBLE (0) otherwise
    private fun visibilityOf(): Int =
        if (getText().get().isNullOrEmpty()) 8 else 0
}
