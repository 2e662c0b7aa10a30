/*
 * Binds the look-up activity layout. inflate creates activity_look_up, and bind resolves fourteen
 * child views, from the keyword field and pager to the tab bar, toolbar and mask views, into
 * public final fields. bind checks each ID in a fixed order, stops at the first missing one and
 * reports its resource name. Several fields are named differently from their IDs, so match the
 * layout by ID, not by field name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import jp.co.symetec.teltaria.R;
import jp.co.symetec.vendor.EditTextEx;

public final class LookUpActivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    /**
     * Bound from ID editKeyword, as the custom EditTextEx type.
     */
    @NonNull
    public final EditTextEx keywordEdit;
    @NonNull
    public final ViewPager pager;
    @NonNull
    public final ImageButton removeButton;
    @NonNull
    public final ConstraintLayout searchField;
    @NonNull
    public final ConstraintLayout searchResult;
    @NonNull
    public final ConstraintLayout searchTop;
    /**
     * footerMask and headerMask come from shadowMaskFooter and shadowMaskHeader and are kept as
     * plain Views.
     */
    @NonNull
    public final View footerMask;
    @NonNull
    public final View headerMask;
    /**
     * A ConstraintLayout Flow helper, found by ID like any other child.
     */
    @NonNull
    public final Flow suggestButtonsFlow;
    @NonNull
    public final TextView suggestTitle;
    @NonNull
    public final ImageView tabBackground;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final View touchMask;

    private LookUpActivityBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull EditTextEx keywordEdit,
            @NonNull ViewPager pager,
            @NonNull ImageButton removeButton,
            @NonNull ConstraintLayout searchField,
            @NonNull ConstraintLayout searchResult,
            @NonNull ConstraintLayout searchTop,
            @NonNull View footerMask,
            @NonNull View headerMask,
            @NonNull Flow suggestButtonsFlow,
            @NonNull TextView suggestTitle,
            @NonNull ImageView tabBackground,
            @NonNull TabLayout tabLayout,
            @NonNull Toolbar toolbar,
            @NonNull View touchMask) {
        this.root = rootView;
        this.keywordEdit = keywordEdit;
        this.pager = pager;
        this.removeButton = removeButton;
        this.searchField = searchField;
        this.searchResult = searchResult;
        this.searchTop = searchTop;
        this.footerMask = footerMask;
        this.headerMask = headerMask;
        this.suggestButtonsFlow = suggestButtonsFlow;
        this.suggestTitle = suggestTitle;
        this.tabBackground = tabBackground;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.touchMask = touchMask;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static LookUpActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent with attachToParent false, so the root gets no layout params from a
        // container and addView is never called on the null parent.
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static LookUpActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and adds the view by hand only when asked; attachToParent
        // true therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_look_up, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static LookUpActivityBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress so the final exception names the first missing view;
        // the cast requires editKeyword to be declared as EditTextEx.
        int id = R.id.editKeyword;
        EditTextEx keywordEdit = (EditTextEx)ViewBindings.findChildViewById(rootView, id);
        if (keywordEdit != null) {
            id = R.id.pager;
            ViewPager pager = (ViewPager)ViewBindings.findChildViewById(rootView, id);
            if (pager != null) {
                // removeButton is read from ID removeKeyword and must be an ImageButton.
                id = R.id.removeKeyword;
                ImageButton removeButton = (ImageButton)ViewBindings.findChildViewById(rootView, id);
                if (removeButton != null) {
                    id = R.id.searchField;
                    // searchField, searchResult and searchTop must all be ConstraintLayouts, or
                    // their casts fail.
                    ConstraintLayout searchField = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
                    if (searchField != null) {
                        id = R.id.searchResult;
                        ConstraintLayout searchResult = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
                        if (searchResult != null) {
                            id = R.id.searchTop;
                            ConstraintLayout searchTop = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
                            if (searchTop != null) {
                                // The shadow masks are looked up with no cast, so any view type is
                                // accepted for these IDs.
                                id = R.id.shadowMaskFooter;
                                View footerMask = ViewBindings.findChildViewById(rootView, id);
                                if (footerMask != null) {
                                    id = R.id.shadowMaskHeader;
                                    View headerMask = ViewBindings.findChildViewById(rootView, id);
                                    if (headerMask != null) {
                                        id = R.id.suggest_buttons_flow;
                                        // The cast fails if suggest_buttons_flow belongs to a view
                                        // other than a Flow.
                                        Flow suggestButtonsFlow = (Flow)ViewBindings.findChildViewById(rootView, id);
                                        if (suggestButtonsFlow != null) {
                                            id = R.id.suggest_title;
                                            TextView suggestTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
                                            if (suggestTitle != null) {
                                                id = R.id.tabBackground;
                                                ImageView tabBackground = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                if (tabBackground != null) {
                                                    id = R.id.tabLayout;
                                                    // tabLayout must be a Material TabLayout and toolbar
                                                    // an AppCompat Toolbar for these casts to hold.
                                                    TabLayout tabLayout = (TabLayout)ViewBindings.findChildViewById(rootView, id);
                                                    if (tabLayout != null) {
                                                        id = R.id.toolbar;
                                                        Toolbar toolbar = (Toolbar)ViewBindings.findChildViewById(rootView, id);
                                                        if (toolbar != null) {
                                                            id = R.id.touchMask;
                                                            View touchMask = ViewBindings.findChildViewById(rootView, id);
                                                            if (touchMask != null) {
                                                                // Built only after all fourteen lookups succeed;
                                                                // rootView itself must be a ConstraintLayout.
                                                                return new LookUpActivityBinding((ConstraintLayout)rootView, keywordEdit, pager, removeButton, searchField, searchResult, searchTop, footerMask, headerMask, suggestButtonsFlow, suggestTitle, tabBackground, tabLayout, toolbar, touchMask);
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

        // Reached on the first null lookup; getResourceName turns the tracked id into a readable
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
