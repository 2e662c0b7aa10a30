package jp.co.symetec.teltaria.testing

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull

/** The Compose nodes (merged) on [screen], or else in all of the app's windows, the topmost first (a bottom sheet over its screen). */
fun composeNodes(screen: Activity? = null): List<SemanticsNode> {
    fun root(v: View): RootForTest? = v as? RootForTest
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
    val windows = screen?.let { listOf(it.window.decorView) } ?: run {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>).reversed()
    }
    return windows.mapNotNull { root(it) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
}

/** Taps the Compose node that shows [text] on [screen], or in the topmost of the app's windows that has it, as a finger would. */
fun tapComposeText(text: String, screen: Activity? = null) {
    val nodes = composeNodes(screen)
    val node = nodes.firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
            && n.config.contains(SemanticsActions.OnClick) }
        ?: throw AssertionError("no $text in " + nodes.mapNotNull { it.config.getOrNull(SemanticsProperties.Text) })
    node.config[SemanticsActions.OnClick].action!!.invoke()
}
