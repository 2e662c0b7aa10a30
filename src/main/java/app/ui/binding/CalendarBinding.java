/*
 * Binds the calendar screen layout to typed fields. inflate builds the view tree from
 * activity_calendar, adds it to a parent only when asked, and passes the root to bind. bind looks
 * up each required child by id under the root in a fixed order, then passes them all with the root
 * to the private constructor, so an instance exists only when every view was found. The first id
 * that finds no view is turned into its resource name and thrown in a NullPointerException. All
 * fields are final and set once.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import jp.co.symetec.teltaria.R;

/**
 * Holds view references only; it keeps neither the inflater nor the parent, and getRoot is the
 * only way back to the top-level layout.
 */
public final class CalendarBinding implements ViewBinding {
    /**
     * Kept private and typed as ConstraintLayout because bind casts the root view to that type
     * before constructing.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView allIcon;

    @NonNull
    public final TextView allText;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView friday;

    @NonNull
    public final ImageView gthroughDoneIcon;

    @NonNull
    public final ImageView gthroughNoneIcon;

    @NonNull
    public final TextView gthroughNoneText;

    /**
     * A nested ConstraintLayout found by id under the root, separate from rootView itself.
     */
    @NonNull
    public final ConstraintLayout guide;

    @NonNull
    public final TextView monday;

    @NonNull
    public final ImageView morningSicknessIcon;

    @NonNull
    public final TextView morningSicknessText;

    @NonNull
    public final ImageView oneIcon;

    @NonNull
    public final TextView oneText;

    /**
     * The binding only stores the ViewPager; no adapter or listener is set here.
     */
    @NonNull
    public final ViewPager pager;

    @NonNull
    public final TextView saturday;

    @NonNull
    public final TextView sunday;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView thursday;

    @NonNull
    public final ImageButton todayButton;

    @NonNull
    public final TextView tuesday;

    @NonNull
    public final TextView wednesday;

    @NonNull
    public final ImageView wtroubleIcon;

    @NonNull
    public final TextView wtroubleText;

    /**
     * Private so instances come only from bind, which passes views it has already checked for
     * null; the argument order must match the constructor call at the end of bind.
     */
    private CalendarBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView allIcon,
            @NonNull TextView allText,
            @NonNull View divider,
            @NonNull TextView friday,
            @NonNull ImageView gthroughDoneIcon,
            @NonNull ImageView gthroughNoneIcon,
            @NonNull TextView gthroughNoneText,
            @NonNull ConstraintLayout guide,
            @NonNull TextView monday,
            @NonNull ImageView morningSicknessIcon,
            @NonNull TextView morningSicknessText,
            @NonNull ImageView oneIcon,
            @NonNull TextView oneText,
            @NonNull ViewPager pager,
            @NonNull TextView saturday,
            @NonNull TextView sunday,
            @NonNull Toolbar toolbar,
            @NonNull TextView thursday,
            @NonNull ImageButton todayButton,
            @NonNull TextView tuesday,
            @NonNull TextView wednesday,
            @NonNull ImageView wtroubleIcon,
            @NonNull TextView wtroubleText) {
        this.rootView = rootView;
        this.allIcon = allIcon;
        this.allText = allText;
        this.divider = divider;
        this.friday = friday;
        this.gthroughDoneIcon = gthroughDoneIcon;
        this.gthroughNoneIcon = gthroughNoneIcon;
        this.gthroughNoneText = gthroughNoneText;
        this.guide = guide;
        this.monday = monday;
        this.morningSicknessIcon = morningSicknessIcon;
        this.morningSicknessText = morningSicknessText;
        this.oneIcon = oneIcon;
        this.oneText = oneText;
        this.pager = pager;
        this.saturday = saturday;
        this.sunday = sunday;
        this.toolbar = toolbar;
        this.thursday = thursday;
        this.todayButton = todayButton;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.wtroubleIcon = wtroubleIcon;
        this.wtroubleText = wtroubleText;
    }

    /**
     * Returns the root given to bind, narrowed to ConstraintLayout through the covariant return of
     * ViewBinding.getRoot.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the root gets no parent-derived layout params and stays detached for the
     * caller to attach.
     */
    @NonNull
    public static CalendarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the root; a non-null parent only
        // supplies layout params for it.
        View root = inflater.inflate(R.layout.activity_calendar, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view tree, not only one from inflate, as long as it holds every id below and
     * its root is a ConstraintLayout.
     */
    @NonNull
    public static CalendarBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error message.
        int id;
        // Each step sets id before its lookup, so on a break id still names the view not found;
        // e.g. if all_icon and all_text exist but divider does not, id holds R.id.divider and the
        // message names it.
        missingId: {
            id = R.id.all_icon;
            // findChildViewById returns null rather than throwing when nothing matches, which the
            // null checks below rely on.
            ImageView allIcon = ViewBindings.findChildViewById(rootView, id);
            if (allIcon == null) {
                break missingId;
            }

            id = R.id.all_text;
            TextView allText = ViewBindings.findChildViewById(rootView, id);
            if (allText == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.friday;
            TextView friday = ViewBindings.findChildViewById(rootView, id);
            if (friday == null) {
                break missingId;
            }

            id = R.id.gthrough_done_icon;
            ImageView gthroughDoneIcon = ViewBindings.findChildViewById(rootView, id);
            if (gthroughDoneIcon == null) {
                break missingId;
            }

            id = R.id.gthrough_none_icon;
            ImageView gthroughNoneIcon = ViewBindings.findChildViewById(rootView, id);
            if (gthroughNoneIcon == null) {
                break missingId;
            }

            id = R.id.gthrough_none_text;
            TextView gthroughNoneText = ViewBindings.findChildViewById(rootView, id);
            if (gthroughNoneText == null) {
                break missingId;
            }

            id = R.id.guide;
            ConstraintLayout guide = ViewBindings.findChildViewById(rootView, id);
            if (guide == null) {
                break missingId;
            }

            id = R.id.monday;
            TextView monday = ViewBindings.findChildViewById(rootView, id);
            if (monday == null) {
                break missingId;
            }

            id = R.id.morning_sickness_icon;
            ImageView morningSicknessIcon = ViewBindings.findChildViewById(rootView, id);
            if (morningSicknessIcon == null) {
                break missingId;
            }

            id = R.id.morning_sickness_text;
            TextView morningSicknessText = ViewBindings.findChildViewById(rootView, id);
            if (morningSicknessText == null) {
                break missingId;
            }

            id = R.id.one_icon;
            ImageView oneIcon = ViewBindings.findChildViewById(rootView, id);
            if (oneIcon == null) {
                break missingId;
            }

            id = R.id.one_text;
            TextView oneText = ViewBindings.findChildViewById(rootView, id);
            if (oneText == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.saturday;
            TextView saturday = ViewBindings.findChildViewById(rootView, id);
            if (saturday == null) {
                break missingId;
            }

            id = R.id.sunday;
            TextView sunday = ViewBindings.findChildViewById(rootView, id);
            if (sunday == null) {
                break missingId;
            }

            // The toolbar field comes from id tb, not from an id named toolbar.
            id = R.id.tb;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.thursday;
            TextView thursday = ViewBindings.findChildViewById(rootView, id);
            if (thursday == null) {
                break missingId;
            }

            // The todayButton field is looked up under id today.
            id = R.id.today;
            ImageButton todayButton = ViewBindings.findChildViewById(rootView, id);
            if (todayButton == null) {
                break missingId;
            }

            id = R.id.tuesday;
            TextView tuesday = ViewBindings.findChildViewById(rootView, id);
            if (tuesday == null) {
                break missingId;
            }

            id = R.id.wednesday;
            TextView wednesday = ViewBindings.findChildViewById(rootView, id);
            if (wednesday == null) {
                break missingId;
            }

            id = R.id.wtrouble_icon;
            ImageView wtroubleIcon = ViewBindings.findChildViewById(rootView, id);
            if (wtroubleIcon == null) {
                break missingId;
            }

            id = R.id.wtrouble_text;
            TextView wtroubleText = ViewBindings.findChildViewById(rootView, id);
            if (wtroubleText == null) {
                break missingId;
            }

            // Reached only after all 23 lookups succeed; a root that is not a ConstraintLayout
            // fails this cast with ClassCastException.
            return new CalendarBinding((ConstraintLayout) rootView, allIcon, allText, divider,
                    friday, gthroughDoneIcon, gthroughNoneIcon, gthroughNoneText, guide, monday,
                    morningSicknessIcon, morningSicknessText, oneIcon, oneText, pager, saturday,
                    sunday, toolbar, thursday, todayButton, tuesday, wednesday, wtroubleIcon,
                    wtroubleText);
        }
        // getResourceName gives the id in package:type/name form, so the message names the layout
        // view that was not found instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so callers need no try block; a layout that lacks one of these
        // ids fails at bind time.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
