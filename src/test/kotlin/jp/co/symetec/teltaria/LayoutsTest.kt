package jp.co.symetec.teltaria

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import androidx.recyclerview.widget.RecyclerView
import jp.co.symetec.teltaria.home.footer.FooterFabFragment
import jp.co.symetec.teltaria.home.footer.FooterTabFragment
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.views
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/**
 * Each layout that build-tools/genres.py wrote (listed in genres-manifest.txt, edited by hand
 * since or not), laid out on a phone's window, shows its views apart: no two visible views that
 * show content (a text, as the code fills each; an image) overlap, and none lies outside the window but
 * in a scrolling view.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class LayoutsTest {
    /** fragment_home's footer buttons attach only to a host that switches tabs, as TeltariaMainActivity does. */
    class FooterHost : AppCompatActivity(), FooterFabFragment.TabFragmentCallback {
        override fun selectTab(tab: FooterTabFragment.Destination) {}
    }

    @Test
    fun generatedLayoutsShowTheirViewsApart() {
        val owned = File("build-tools/genres-manifest.txt").readLines().map { it.split('\t') }
            .filter { it.size == 2 && it[0].startsWith("layout/") }.map { it[0] }.distinct()
            .filter { File("src/main/res/$it").exists() }
            .map { it.removePrefix("layout/").removeSuffix(".xml") }
        assertTrue(owned.size.toString(), owned.size > 200)
        val context = Robolectric.buildActivity(FooterHost::class.java).setup().get()
        val faults = owned.mapNotNull { name -> fault(context, name)?.let { "$name: $it" } }
        assertEquals(faults.joinToString("\n"), 0, faults.size)
    }

    private fun fault(context: AppCompatActivity, name: String): String? {
        val window = FrameLayout(context)
        try {
            LayoutInflater.from(context).inflate(context.resources.getIdentifier(name, "layout", context.packageName), window, true)
            context.setContentView(window)
            views(window).filterIsInstance<TextView>().filter { it.text.isEmpty() && own(it) }.forEach { it.text = "記録" }
            window.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY))
            window.layout(0, 0, W, H)
        } catch (e: Exception) {
            return "can't be laid out: $e"
        }
        // the layout's own views: a platform widget's parts (a DatePicker's header) are laid out by the widget
        val shown = views(window).filter { v ->
            own(v) && v.width > 0 && v.height > 0 && (v is TextView || v is ImageView && v.drawable != null) &&
                generateSequence(v) { it.parent as? View }.all { it.visibility == View.VISIBLE }
        }.associateWith { rectOf(it, window) }
        val list = shown.entries.toList()
        for ((i, a) in list.withIndex()) {
            list.drop(i + 1).firstOrNull { Rect.intersects(a.value, it.value) && !floatsOver(a.key, it.key) }?.let { return "${nameOf(a.key)} ${a.value} overlaps ${nameOf(it.key)} ${it.value}" }
            if (!Rect(0, 0, W, H).contains(a.value) && !scrolled(a.key)) {
                return "${nameOf(a.key)} ${a.value} lies outside the window"
            }
        }
        return null
    }

    private fun rectOf(v: View, top: View): Rect {
        var x = 0
        var y = 0
        var at: View = v
        while (at !== top) {
            x += at.left - ((at.parent as? ViewGroup)?.scrollX ?: 0)
            y += at.top - ((at.parent as? ViewGroup)?.scrollY ?: 0)
            at = at.parent as View
        }
        return Rect(x, y, x + v.width, y + v.height)
    }

    /** Not a platform widget's part: framework ids are 0x01xxxxxx. */
    private fun own(v: View) = v.id ushr 24 != 1

    private fun scrolled(v: View) = generateSequence(v.parent as? View) { it.parent as? View }.any(::scrolls)

    /** A floating button floats over the content that scrolls under it. */
    private fun floatsOver(a: View, b: View) = a is FloatingActionButton && scrolled(b) || b is FloatingActionButton && scrolled(a)

    private fun scrolls(v: View) = v is ScrollView || v is NestedScrollView || v is HorizontalScrollView || v is AbsListView || v is RecyclerView

    private fun nameOf(v: View) = if (v.id ushr 24 == 0x7f) v.resources.getResourceEntryName(v.id) else v.javaClass.simpleName

    private companion object {
        const val W = 1080
        const val H = 2400
    }
}
