/*
 * Collects twenty-five typed views of the activity_premium_purchase layout behind one
 * ConstraintLayout root. inflate creates the layout, optionally adds it to a parent, and passes
 * the root to bind. bind resolves every view by id in a fixed order and stops at the first missing
 * one with a NullPointerException that names it. Every view reference is final and is set once in
 * the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class PremiumPurchaseBinding implements ViewBinding {
    /**
     * Typed as a plain View, so any widget that carries the background id satisfies the lookup.
     */
    @NonNull
    public final View background;

    /**
     * The half, month and year options each have an off ImageView and an on ImageView, looked up
     * from separate ids (btnHalfOff, btnHalfOn and so on). This binding only exposes them and does
     * not switch between them.
     */
    @NonNull
    public final ImageView halfOffButton;

    @NonNull
    public final ImageView halfOnButton;

    @NonNull
    public final ImageView monthOffButton;

    @NonNull
    public final ImageView monthOnButton;

    /**
     * A TextView rather than a Button, bound from btn_not_now. The layout entry must be a TextView
     * or a subclass of it, or bind fails with ClassCastException.
     */
    @NonNull
    public final TextView notNowButton;

    /**
     * Bound from btn_purchase, and the view must be an AppCompatButton or a subclass of it.
     */
    @NonNull
    public final AppCompatButton purchaseButton;

    @NonNull
    public final ImageView yearOffButton;

    @NonNull
    public final ImageView yearOnButton;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final ImageView footerShadow;

    @NonNull
    public final ImageView headerIcon;

    @NonNull
    public final ImageView introductoryBanner;

    /**
     * The two kiyakuAndPolicy text views are looked up separately, so the layout must contain both
     * of them.
     */
    @NonNull
    public final TextView kiyakuAndPolicy;

    @NonNull
    public final TextView kiyakuAndPolicyIntroductoryPrice;

    /**
     * Bound from the id premium, not premiumIcon; the field name and the id differ.
     */
    @NonNull
    public final ImageView premiumIcon;

    @NonNull
    public final ImageView premiumDetail;

    @NonNull
    public final ImageView premiumFooter;

    /**
     * Container of the header. Its title, subtitle, content and supplement texts are separate
     * fields bound from their own ids, not read through this view.
     */
    @NonNull
    public final LinearLayout premiumHeader;

    @NonNull
    public final TextView premiumHeaderContent;

    @NonNull
    public final TextView premiumHeaderSubTitle;

    @NonNull
    public final TextView premiumHeaderSupplement;

    @NonNull
    public final TextView premiumHeaderTitle;

    /**
     * Bound from scroll_view; a subclass of ScrollView also passes the cast.
     */
    @NonNull
    public final ScrollView scrollView;

    /**
     * Bound from the id tb.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Returned by getRoot; bind requires it to be a ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * Private, so bind is the only way to create a binding, and every reference the binding holds
     * has passed bind's null check.
     */
    private PremiumPurchaseBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull View background, @NonNull ImageView halfOffButton,
                                   @NonNull ImageView halfOnButton, @NonNull ImageView monthOffButton,
                                   @NonNull ImageView monthOnButton, @NonNull TextView notNowButton,
                                   @NonNull AppCompatButton purchaseButton,
                                   @NonNull ImageView yearOffButton, @NonNull ImageView yearOnButton,
                                   @NonNull LinearLayout footerLayout, @NonNull ImageView footerShadow,
                                   @NonNull ImageView headerIcon, @NonNull ImageView introductoryBanner,
                                   @NonNull TextView kiyakuAndPolicy,
                                   @NonNull TextView kiyakuAndPolicyIntroductoryPrice,
                                   @NonNull ImageView premiumIcon, @NonNull ImageView premiumDetail,
                                   @NonNull ImageView premiumFooter, @NonNull LinearLayout premiumHeader,
                                   @NonNull TextView premiumHeaderContent,
                                   @NonNull TextView premiumHeaderSubTitle,
                                   @NonNull TextView premiumHeaderSupplement,
                                   @NonNull TextView premiumHeaderTitle, @NonNull ScrollView scrollView,
                                   @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.background = background;
        this.halfOffButton = halfOffButton;
        this.halfOnButton = halfOnButton;
        this.monthOffButton = monthOffButton;
        this.monthOnButton = monthOnButton;
        this.notNowButton = notNowButton;
        this.purchaseButton = purchaseButton;
        this.yearOffButton = yearOffButton;
        this.yearOnButton = yearOnButton;
        this.footerLayout = footerLayout;
        this.footerShadow = footerShadow;
        this.headerIcon = headerIcon;
        this.introductoryBanner = introductoryBanner;
        this.kiyakuAndPolicy = kiyakuAndPolicy;
        this.kiyakuAndPolicyIntroductoryPrice = kiyakuAndPolicyIntroductoryPrice;
        this.premiumIcon = premiumIcon;
        this.premiumDetail = premiumDetail;
        this.premiumFooter = premiumFooter;
        this.premiumHeader = premiumHeader;
        this.premiumHeaderContent = premiumHeaderContent;
        this.premiumHeaderSubTitle = premiumHeaderSubTitle;
        this.premiumHeaderSupplement = premiumHeaderSupplement;
        this.premiumHeaderTitle = premiumHeaderTitle;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PremiumPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent-derived layout params and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PremiumPurchaseBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and then adding the view by hand keeps root as the
        // layout's own top view. With attach set to true, inflate would return parent, and bind
        // would search the wrong tree.
        View root = inflater.inflate(R.layout.activity_premium_purchase, parent, false);
        // attachToParent set to true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PremiumPurchaseBinding bind(@NonNull View rootView) {
        int id;
        // If the first eight lookups succeed but btnYearOn is absent, id still holds
        // R.id.btnYearOn when the break jumps past the block. The exception then names that view,
        // and the views after it are never searched.
        missingId:
        {
            id = R.id.background;
            // findChildViewById searches the descendants of rootView, not rootView itself.
            // Assigning the result casts it to the declared type, so a view of the wrong type
            // throws ClassCastException here.
            View background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.btnHalfOff;
            ImageView halfOffButton = ViewBindings.findChildViewById(rootView, id);
            if (halfOffButton == null) {
                break missingId;
            }

            id = R.id.btnHalfOn;
            ImageView halfOnButton = ViewBindings.findChildViewById(rootView, id);
            if (halfOnButton == null) {
                break missingId;
            }

            id = R.id.btnMonthOff;
            ImageView monthOffButton = ViewBindings.findChildViewById(rootView, id);
            if (monthOffButton == null) {
                break missingId;
            }

            id = R.id.btnMonthOn;
            ImageView monthOnButton = ViewBindings.findChildViewById(rootView, id);
            if (monthOnButton == null) {
                break missingId;
            }

            id = R.id.btn_not_now;
            TextView notNowButton = ViewBindings.findChildViewById(rootView, id);
            if (notNowButton == null) {
                break missingId;
            }

            id = R.id.btn_purchase;
            AppCompatButton purchaseButton = ViewBindings.findChildViewById(rootView, id);
            if (purchaseButton == null) {
                break missingId;
            }

            id = R.id.btnYearOff;
            ImageView yearOffButton = ViewBindings.findChildViewById(rootView, id);
            if (yearOffButton == null) {
                break missingId;
            }

            id = R.id.btnYearOn;
            ImageView yearOnButton = ViewBindings.findChildViewById(rootView, id);
            if (yearOnButton == null) {
                break missingId;
            }

            id = R.id.footer_layout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.footer_shadow;
            ImageView footerShadow = ViewBindings.findChildViewById(rootView, id);
            if (footerShadow == null) {
                break missingId;
            }

            id = R.id.header_icon;
            ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
            if (headerIcon == null) {
                break missingId;
            }

            id = R.id.introductoryBanner;
            ImageView introductoryBanner = ViewBindings.findChildViewById(rootView, id);
            if (introductoryBanner == null) {
                break missingId;
            }

            id = R.id.kiyakuAndPolicy;
            TextView kiyakuAndPolicy = ViewBindings.findChildViewById(rootView, id);
            if (kiyakuAndPolicy == null) {
                break missingId;
            }

            id = R.id.kiyakuAndPolicyIntroductoryPrice;
            TextView kiyakuAndPolicyIntroductoryPrice = ViewBindings.findChildViewById(rootView, id);
            if (kiyakuAndPolicyIntroductoryPrice == null) {
                break missingId;
            }

            id = R.id.premium;
            ImageView premiumIcon = ViewBindings.findChildViewById(rootView, id);
            if (premiumIcon == null) {
                break missingId;
            }

            id = R.id.premiumDetail;
            ImageView premiumDetail = ViewBindings.findChildViewById(rootView, id);
            if (premiumDetail == null) {
                break missingId;
            }

            id = R.id.premiumFooter;
            ImageView premiumFooter = ViewBindings.findChildViewById(rootView, id);
            if (premiumFooter == null) {
                break missingId;
            }

            id = R.id.premiumHeader;
            LinearLayout premiumHeader = ViewBindings.findChildViewById(rootView, id);
            if (premiumHeader == null) {
                break missingId;
            }

            id = R.id.premium_header_content;
            TextView premiumHeaderContent = ViewBindings.findChildViewById(rootView, id);
            if (premiumHeaderContent == null) {
                break missingId;
            }

            id = R.id.premium_header_sub_title;
            TextView premiumHeaderSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (premiumHeaderSubTitle == null) {
                break missingId;
            }

            id = R.id.premium_header_supplement;
            TextView premiumHeaderSupplement = ViewBindings.findChildViewById(rootView, id);
            if (premiumHeaderSupplement == null) {
                break missingId;
            }

            id = R.id.premium_header_title;
            TextView premiumHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (premiumHeaderTitle == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // The toolbar is checked last. A layout missing both the scroll view and the toolbar
            // therefore reports only scroll_view.
            id = R.id.tb;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when all twenty-five lookups succeed. The cast requires the root to be
            // a ConstraintLayout.
            return new PremiumPurchaseBinding((ConstraintLayout) rootView, background, halfOffButton,
                    halfOnButton, monthOffButton, monthOnButton, notNowButton, purchaseButton,
                    yearOffButton, yearOnButton, footerLayout, footerShadow, headerIcon,
                    introductoryBanner, kiyakuAndPolicy, kiyakuAndPolicyIntroductoryPrice,
                    premiumIcon, premiumDetail, premiumFooter, premiumHeader, premiumHeaderContent,
                    premiumHeaderSubTitle, premiumHeaderSupplement, premiumHeaderTitle, scrollView,
                    toolbar);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message. It
        // throws Resources.NotFoundException if the resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
