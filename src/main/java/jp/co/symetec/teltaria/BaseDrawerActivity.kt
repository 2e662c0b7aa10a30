/*
 * Sets the toolbar's home button by navigation mode and, in hamburger mode, wires an
 * ActionBarDrawerToggle and an analytics drawer listener to the drawer_layout view. Home taps go
 * back when no drawer indicator is active; otherwise they are logged and handed to the toggle.
 * onCreate caches the screen width for the horizontal fragment slide animators, so
 * createSlideAnimator relies on onCreate having run.
 */
package jp.co.symetec.teltaria

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentTransaction
import analytics.AnalyticsEvent

abstract class BaseDrawerActivity : BaseCallbacksActivity() {
    private var drawerToggle: ActionBarDrawerToggle? = null
    private var drawerLayout: DrawerLayout? = null
    private val drawerListener: DrawerLayout.DrawerListener = DrawerEventListener()
    /**
     * Width in pixels, read once in onCreate. It stays 0 before then and onConfigurationChanged
     * does not update it, yet it sets the distance of every slide.
     */
    private var screenWidth = 0

    /**
     * Only Hamburger installs the drawer toggle. None hides the home button and skips drawer
     * setup. Close, CloseWhite and BackGray replace the up icon, while Back keeps the default
     * arrow.
     */
    enum class NavigationMode(val value: Int) {
        None(0),
        Back(1),
        Hamburger(2),
        Close(3),
        BackGray(4),
        CloseWhite(5)
    }

    fun setupToolbar(toolbar: Toolbar?, title: String?) {
        setupToolbarWithNavigation(toolbar, title, NavigationMode.Hamburger.value)
    }

    fun setupToolbarWithMode(toolbar: Toolbar?, title: String?, mode: NavigationMode) {
        setupToolbarWithNavigation(toolbar, title, mode.value)
    }

    fun setupToolbarWithNavigation(
        toolbar: Toolbar?,
        title: String?,
        navigationMode: Int
    ) {
        val activity = this
        if (toolbar != null) {
            toolbar.visibility = View.VISIBLE
            setSupportActionBar(toolbar)
        }
        setTitle(title)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(navigationMode != NavigationMode.None.value)
        actionBar?.setHomeButtonEnabled(navigationMode != NavigationMode.None.value)

        if (navigationMode == NavigationMode.Close.value) {
            actionBar?.setHomeAsUpIndicator(R.drawable.icon_close_gray)
        } else if (navigationMode == NavigationMode.CloseWhite.value) {
            actionBar?.setHomeAsUpIndicator(R.drawable.icon_close_white)
        } else if (navigationMode == NavigationMode.BackGray.value) {
            actionBar?.setHomeAsUpIndicator(R.drawable.icon_back_gray)
        }

        if (navigationMode == NavigationMode.None.value) {
            return
        }
        // Looked up again on each non-None call. It is null when the layout has no drawer_layout,
        // which makes isDrawerOpen false and closeDrawer do nothing.
        drawerLayout = findViewById(R.id.drawer_layout)
        if (navigationMode == NavigationMode.Hamburger.value && drawerLayout != null) {
            val drawerToggle: ActionBarDrawerToggle = ActionBarDrawerToggle(
                activity, drawerLayout,
                R.string.app_name, R.string.app_name
            )
            drawerToggle.isDrawerIndicatorEnabled = true
            drawerToggle.syncState()
            // Unregisters the toggle left by a previous call before adding the new one, so
            // repeated setup leaves only the latest toggle listening.
            this.drawerToggle?.let { drawerLayout?.removeDrawerListener(it) }
            drawerLayout?.addDrawerListener(drawerToggle)
            this.drawerToggle = drawerToggle
            // Removing first keeps the shared DrawerEventListener registered once, so each open
            // logs one pv_drawer event.
            drawerLayout?.removeDrawerListener(drawerListener)
            drawerLayout?.addDrawerListener(drawerListener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        screenWidth = size.x
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (drawerToggle != null) {
            drawerToggle!!.syncState()
        }
    }

    val isDrawerOpen: Boolean
        get() = if (drawerLayout != null) {
            drawerLayout!!.isDrawerOpen(Gravity.LEFT)
        } else false

    fun closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout!!.closeDrawers()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (drawerToggle != null) {
            drawerToggle!!.onConfigurationChanged(newConfig)
        }
    }

    /**
     * A missing toggle or a disabled indicator makes home act as back. With no toggle, every other
     * item returns true without reaching super. With a toggle, handled turns false only if neither
     * the toggle nor super consumes the item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = true
        if (!(drawerToggle != null && drawerToggle!!.isDrawerIndicatorEnabled)) {
            if (item.itemId == android.R.id.home) {
                onBackPressed()
                return true
            }
        }

        //ハンバーガーをタップした時のイベント計測
        if (item.itemId == android.R.id.home) {
            // Reached only when a toggle with its indicator enabled exists, since every other home
            // tap returned above.
            appContainer.userEventLog.get().track(AnalyticsEvent.TrackedEvent("tap_navi_menu"))
        }
        if (drawerToggle != null) {
            // The toggle sees the item first and opens or closes the drawer on home; super is
            // asked only if the toggle declines.
            if (!drawerToggle!!.onOptionsItemSelected(item) && !super.onOptionsItemSelected(item)) {
                handled = false
            }
        }
        return handled
    }

    /**
     * The soft keyboard is hidden through the focused view's window token, so with nothing focused
     * it is left as is.
     */
    fun hideKeyboard() {
        if (currentFocus != null) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                currentFocus!!.windowToken,
                0
            )
        }
    }

    /**
     * Open slides the entering view in from the right and the leaving view out to the left, and
     * close mirrors this. With screenWidth 1080, an open enter animates x from 1080 to 0. Any
     * other transit value returns null.
     */
    fun createSlideAnimator(
        view: View?,
        transit: Int,
        isEnter: Boolean
    ): Animator? {
        var animator: ObjectAnimator? = null
        when (transit) {
            FragmentTransaction.TRANSIT_FRAGMENT_OPEN -> animator = if (isEnter) {
                ObjectAnimator.ofFloat(
                    view,
                    "x",
                    screenWidth.toFloat(),
                    0f
                )
            } else {
                ObjectAnimator.ofFloat(
                    view,
                    "x",
                    0f,
                    -screenWidth.toFloat()
                )
            }
            FragmentTransaction.TRANSIT_FRAGMENT_CLOSE -> animator = if (isEnter) {
                ObjectAnimator.ofFloat(
                    view,
                    "x",
                    -screenWidth.toFloat(),
                    0f
                )
            } else {
                ObjectAnimator.ofFloat(
                    view,
                    "x",
                    0f,
                    screenWidth.toFloat()
                )
            }
        }
        return animator
    }
}
