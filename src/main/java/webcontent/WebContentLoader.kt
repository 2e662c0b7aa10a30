package webcontent

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import jp.co.symetec.teltaria.web.WebViewFragment
import teltaria.web.HeaderType

/**
 * Puts a web page fragment for url into a container of a web screen.
 */
object WebContentLoader {

    /**
     * Replaces the container's content with a WebViewFragment for url. The screen options go into
     * the fragment's arguments next to the url, and extras, if given, are added to them.
     */
    @JvmStatic
    fun load(
        fragmentManager: FragmentManager,
        @IdRes containerId: Int,
        url: String,
        authType: Int,
        toMain: Boolean,
        removeSessionCookies: Boolean,
        headerType: HeaderType,
        extras: Bundle?
    ): WebViewFragment {
        val fragment = WebViewFragment.newInstance(url, authType, -1)
        fragment.requireArguments().apply {
            putBoolean("toMain", toMain)
            putBoolean("removeSessionCookies", removeSessionCookies)
            putString("headerType", headerType.name)
            extras?.let { putAll(it) }
        }
        fragmentManager.beginTransaction().replace(containerId, fragment).commit()
        return fragment
    }
}
