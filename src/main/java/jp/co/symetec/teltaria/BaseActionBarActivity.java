/*
 * Base activity that sets up a support Toolbar with no navigation button, a back arrow, or a
 * hamburger that opens a left DrawerLayout, and routes the home button to match.
 * setupToolbarNavigation stores the drawer layout and toggle in fields that onPostCreate,
 * onConfigurationChanged, isDrawerOpen and onOptionsItemSelected read later. onCreate records the
 * display width, which createSlideAnimator uses to slide fragment views sideways.
 */
package jp.co.symetec.teltaria;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import tracking.EventTracker;

public abstract class BaseActionBarActivity extends LoaderCallbackActivity
{
    public enum NavigationMode
    {
        None(0),
        Back(1),
        Hamburger(2);

        private final int code;

        NavigationMode(final int code)
        {
            this.code = code;
        }
    }

    private ActionBarDrawerToggle drawerToggle = null;
    private DrawerLayout drawerLayout = null;
    /**
     * Display width in pixels, set in onCreate; until then it is zero, so any slide animator would
     * run from x 0 to x 0.
     */
    private int screenWidth;

    @SuppressWarnings("unused")
    public void closeDrawer()
    {
        if (drawerLayout != null) drawerLayout.closeDrawers();
    }

    @SuppressWarnings("unused")
    public Animator createSlideAnimator(View view, int transit, boolean isForward)
    {
        // OPEN slides a forward view in from the right edge and a backward view off to the left,
        // and CLOSE mirrors this; with a width of 1080, a forward OPEN animates x from 1080 to 0.
        // Any other transit returns null.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        {
            if (isForward)
                return ObjectAnimator.ofFloat(view, "x", screenWidth, 0);
            else
                return ObjectAnimator.ofFloat(view, "x", 0, -screenWidth);
        }
        else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
        {
            if (isForward)
                return ObjectAnimator.ofFloat(view, "x", -screenWidth, 0);
            else
                return ObjectAnimator.ofFloat(view, "x", 0, screenWidth);
        }

        return null;
    }

    @SuppressWarnings("unused")
    public void hideKeyboard()
    {
        if (getCurrentFocus() != null)
        {
            final InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @SuppressWarnings("unused")
    public boolean isDrawerOpen()
    {
        // Only the left-edge drawer is checked.
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    @SuppressWarnings("unused")
    public void setupToolbar(final Toolbar toolbar, final String title)
    {
        setupToolbarNavigation(toolbar, title, NavigationMode.Hamburger.code);
    }

    public void setupToolbarNavigation(final Toolbar toolbar, final String title, final int mode)
    {
        if (toolbar != null)
        {
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
        }

        setTitle(title);

        final ActionBar ab = getSupportActionBar();
        if (ab != null)
        {
            // Both Back and Hamburger show the up affordance.
            ab.setDisplayHomeAsUpEnabled(mode != NavigationMode.None.code);
            ab.setHomeButtonEnabled(mode != NavigationMode.None.code);
        }

        switch (mode)
        {
            // Mode 0 (None) stops here and leaves drawerLayout and drawerToggle as they were
            // before this call.
            case 0:
                return;

            default: break;
        }

        // Back mode also stores the drawer layout but builds no toggle, so a home tap reaches
        // onBackPressed unless a toggle is left from an earlier call.
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        if (mode == NavigationMode.Hamburger.code && drawerLayout != null)
        {
            // app_name serves as both the open and the close accessibility description.
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerToggle.syncState();

            drawerLayout.addDrawerListener(drawerToggle);
        }
    }

    public void setupToolbarMode(final Toolbar toolbar, final String title, final NavigationMode mode)
    {
        setupToolbarNavigation(toolbar, title, mode.code);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        if (drawerToggle != null)
            drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        screenWidth = point.x;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Any item other than home, or home while a drawer indicator is shown, takes the hamburger
        // path and logs the tap event; home with no active indicator acts as back.
        if ((drawerToggle != null && drawerToggle.isDrawerIndicatorEnabled()) || item.getItemId() != android.R.id.home)
        {
            // Treat as hamburger
            EventTracker.logEvent(this, "tap_navi_menu");

            // With no toggle the item counts as handled; otherwise the toggle gets the first
            // chance, then the superclass.
            if (drawerToggle == null || (drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)))
            {
                return true;
            }
        }
        else
        {
            // Treat as <-
            onBackPressed();
            return true;
        }

        // Reached only when both the toggle and the superclass decline the item.
        return false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        // Sync the toggle state after onRestoreInstanceState has occurred.
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null)
            drawerToggle.syncState();
    }
}
