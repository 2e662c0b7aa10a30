/*
 * Holds typed references to nine views beneath one root: two buttons, an image, an indicator
 * layout, a progress bar, a toolbar, a constraint Group, a text view and a ViewPager2. bind looks
 * up each ID under the given root in order and passes the results to the private constructor. The
 * first ID not found ends the method with a NullPointerException naming it, so an instance only
 * exists when all nine views are present.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import jp.co.symetec.teltaria.R;

public final class TrialPagerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * nextButton and rightButton share the class AppCompatButton, so swapping them in bind or the
     * constructor call would compile yet wire each to the other view.
     */
    @NonNull
    public final AppCompatButton nextButton;

    @NonNull
    public final AppCompatButton rightButton;

    @NonNull
    public final ImageView image;

    @NonNull
    public final LinearLayout indicatorLayout;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final Toolbar toolbar;

    /**
     * This is the same Group class as the imported one. It is a View subclass, so
     * findChildViewById locates it by ID like the other views.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group trialUiGroup;

    @NonNull
    public final TextView label;

    @NonNull
    public final ViewPager2 pager;

    private TrialPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton nextButton, @NonNull AppCompatButton rightButton,
      @NonNull ImageView image, @NonNull LinearLayout indicatorLayout,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull Toolbar toolbar,
      @NonNull Group trialUiGroup, @NonNull TextView label, @NonNull ViewPager2 pager) {
        this.root = rootView;
        this.nextButton = nextButton;
        this.rightButton = rightButton;
        this.image = image;
        this.indicatorLayout = indicatorLayout;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.trialUiGroup = trialUiGroup;
        this.label = label;
        this.pager = pager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TrialPagerBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the ID whose
        // lookup failed.
        int id;
        missingId: {
            // The short ID names map to fields only through this method. For example, R.id.tv
            // fills label and R.id.vp fills pager, so a rename on either side needs both this
            // lookup and the constructor argument changed.
            id = R.id.btnNext;
            AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.btnRight;
            AppCompatButton rightButton = ViewBindings.findChildViewById(rootView, id);
            if (rightButton == null) {
                break missingId;
            }

            id = R.id.iv;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.llIndicator;
            LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (indicatorLayout == null) {
                break missingId;
            }

            id = R.id.pb;
            // The view under R.id.pb must be a ContentLoadingProgressBar or a subclass. A plain
            // ProgressBar there makes this assignment throw ClassCastException.
            ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tb;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.trialUiGroup;
            // The cast on assignment needs the view under trialUiGroup to be a constraint Group.
            // Any other view class throws ClassCastException here.
            Group trialUiGroup = ViewBindings.findChildViewById(rootView, id);
            if (trialUiGroup == null) {
                break missingId;
            }

            id = R.id.tv;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.vp;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded. rootView must be a ConstraintLayout,
            // or this cast throws ClassCastException.
            return new TrialPagerBinding((ConstraintLayout) rootView, nextButton, rightButton, image,
                indicatorLayout, progressBar, toolbar, trialUiGroup, label, pager);
        }
        // Builds the full package:type/entry name of the failed ID. For example, a missing vp with
        // everything earlier present gives a message ending in ":id/vp".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
