/*
 * Binds a search screen whose ConstraintLayout root holds a keyword field with remove and toggle
 * buttons, a tabbed ViewPager inside a CoordinatorLayout, a footer area, a toolbar, a touchMask
 * view and a nested menu-count binding. bind resolves eighteen children strictly in order, nesting
 * each lookup inside the previous success. Only the innermost branch builds the binding, and any
 * miss falls through to a single throw. No inflate is offered, so the caller supplies the inflated
 * root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import jp.co.symetec.teltaria.R;
import jp.co.symetec.vendor.EditTextEx;

public final class SearchScreenBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView checkButton;

    /**
     * Typed as EditTextEx, so the view under R.id.editKeyword must be that class; any other class
     * fails the assignment in bind with ClassCastException.
     */
    @NonNull
    public final EditTextEx keywordEdit;

    @NonNull
    public final ConstraintLayout footer;

    /**
     * footerShadow, tabArea and touchMask are held as plain View. bind accepts any view class
     * under their ids, and callers get only View methods unless they cast.
     */
    @NonNull
    public final View footerShadow;

    @NonNull
    public final Space footerSpace;

    /**
     * Holds a nested binding object, not a view. bind builds it from the view found under
     * R.id.menuCount.
     */
    @NonNull
    public final MenuCountBinding2 menuCount;

    @NonNull
    public final ViewPager pager;

    @NonNull
    public final CoordinatorLayout pagerLayout;

    @NonNull
    public final ImageButton removeKeywordButton;

    @NonNull
    public final ConstraintLayout searchField;

    @NonNull
    public final ConstraintLayout searchTips;

    @NonNull
    public final ConstraintLayout searchTop;

    @NonNull
    public final View tabArea;

    @NonNull
    public final ImageView tabBackground;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ImageView toggleSearchButton;

    /**
     * R.id.toolbar is looked up late in the order, so a layout missing it reports toolbar only
     * when every earlier view exists.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final View touchMask;

    private SearchScreenBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView checkButton,
            @NonNull EditTextEx keywordEdit,
            @NonNull ConstraintLayout footer,
            @NonNull View footerShadow,
            @NonNull Space footerSpace,
            @NonNull MenuCountBinding2 menuCount,
            @NonNull ViewPager pager,
            @NonNull CoordinatorLayout pagerLayout,
            @NonNull ImageButton removeKeywordButton,
            @NonNull ConstraintLayout searchField,
            @NonNull ConstraintLayout searchTips,
            @NonNull ConstraintLayout searchTop,
            @NonNull View tabArea,
            @NonNull ImageView tabBackground,
            @NonNull TabLayout tabLayout,
            @NonNull ImageView toggleSearchButton,
            @NonNull Toolbar toolbar,
            @NonNull View touchMask) {
        this.rootLayout = rootLayout;
        this.checkButton = checkButton;
        this.keywordEdit = keywordEdit;
        this.footer = footer;
        this.footerShadow = footerShadow;
        this.footerSpace = footerSpace;
        this.menuCount = menuCount;
        this.pager = pager;
        this.pagerLayout = pagerLayout;
        this.removeKeywordButton = removeKeywordButton;
        this.searchField = searchField;
        this.searchTips = searchTips;
        this.searchTop = searchTop;
        this.tabArea = tabArea;
        this.tabBackground = tabBackground;
        this.tabLayout = tabLayout;
        this.toggleSearchButton = toggleSearchButton;
        this.toolbar = toolbar;
        this.touchMask = touchMask;
    }

    @NonNull
    public static SearchScreenBinding bind(@NonNull View view) {
        int id;
        // Each id is written before its lookup, so the final throw names whichever lookup failed
        // first. With both pager and tabLayout absent, id stops at R.id.pager because that check
        // comes earlier.
        id = R.id.btnCheck;
        TextView checkButton = ViewBindings.findChildViewById(view, id);
        if (checkButton != null) {
            id = R.id.editKeyword;
            EditTextEx keywordEdit = ViewBindings.findChildViewById(view, id);
            if (keywordEdit != null) {
                id = R.id.footer;
                ConstraintLayout footer = ViewBindings.findChildViewById(view, id);
                if (footer != null) {
                    id = R.id.footerShadow;
                    View footerShadow = ViewBindings.findChildViewById(view, id);
                    if (footerShadow != null) {
                        id = R.id.footerSpace;
                        Space footerSpace = ViewBindings.findChildViewById(view, id);
                        if (footerSpace != null) {
                            id = R.id.menuCount;
                            // The child under R.id.menuCount is fetched as a plain View so its
                            // null check matches the others. MenuCountBinding2.bind then turns it
                            // into the nested binding, and an exception from that call leaves this
                            // method directly, without reaching the missing-view throw below.
                            View menuCountView = ViewBindings.findChildViewById(view, id);
                            if (menuCountView != null) {
                                MenuCountBinding2 menuCount = MenuCountBinding2.bind(menuCountView);
                                // id moves to R.id.pager only after the nested bind returns, so a
                                // missing pager is reported as pager, never as menuCount.
                                id = R.id.pager;
                                ViewPager pager = ViewBindings.findChildViewById(view, id);
                                if (pager != null) {
                                    id = R.id.pagerLayout;
                                    CoordinatorLayout pagerLayout = ViewBindings.findChildViewById(view, id);
                                    if (pagerLayout != null) {
                                        id = R.id.removeKeyword;
                                        ImageButton removeKeywordButton = ViewBindings.findChildViewById(view, id);
                                        if (removeKeywordButton != null) {
                                            id = R.id.searchField;
                                            ConstraintLayout searchField = ViewBindings.findChildViewById(view, id);
                                            if (searchField != null) {
                                                // The same R.id.searchTips is mapped as an ImageView
                                                // in RecipeMenuDataBinding. Here it must be a
                                                // ConstraintLayout, and a view of another class
                                                // under this id fails the assignment with
                                                // ClassCastException, not the null check.
                                                id = R.id.searchTips;
                                                ConstraintLayout searchTips = ViewBindings.findChildViewById(view, id);
                                                if (searchTips != null) {
                                                    id = R.id.searchTop;
                                                    ConstraintLayout searchTop = ViewBindings.findChildViewById(view, id);
                                                    if (searchTop != null) {
                                                        id = R.id.tabArea;
                                                        View tabArea = ViewBindings.findChildViewById(view, id);
                                                        if (tabArea != null) {
                                                            id = R.id.tabBackground;
                                                            ImageView tabBackground = ViewBindings.findChildViewById(view, id);
                                                            if (tabBackground != null) {
                                                                id = R.id.tabLayout;
                                                                // pager and tabLayout are kept as separate fields,
                                                                // and bind does not link them, so any
                                                                // setupWithViewPager call is the caller's job.
                                                                TabLayout tabLayout = ViewBindings.findChildViewById(view, id);
                                                                if (tabLayout != null) {
                                                                    id = R.id.toggleSearch;
                                                                    ImageView toggleSearchButton = ViewBindings.findChildViewById(view, id);
                                                                    if (toggleSearchButton != null) {
                                                                        id = R.id.toolbar;
                                                                        Toolbar toolbar = ViewBindings.findChildViewById(view, id);
                                                                        if (toolbar != null) {
                                                                            id = R.id.touchMask;
                                                                            View touchMask = ViewBindings.findChildViewById(view, id);
                                                                            if (touchMask != null) {
                                                                                // Reached only after all eighteen lookups succeed.
                                                                                // The root is cast to ConstraintLayout here, so a
                                                                                // root of another class throws ClassCastException
                                                                                // even when every child exists.
                                                                                return new SearchScreenBinding((ConstraintLayout) view, checkButton, keywordEdit, footer, footerShadow, footerSpace, menuCount, pager, pagerLayout, removeKeywordButton, searchField, searchTips, searchTop, tabArea, tabBackground, tabLayout, toggleSearchButton, toolbar, touchMask);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A miss anywhere in the chain lands here, with id naming the first absent view.
        // getResourceName turns that id into its package:type/entry form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root that was passed to bind, the same view whose children the public fields
        // point into.
        return rootLayout;
    }

}
