/*
 * Binds a layout with a ConstraintLayout root that holds a ComposeView, image and list views, a
 * toolbar, buttons, texts and a nested binding built from one child view. Callers reach it through
 * two inflate overloads, which inflate the layout resource and delegate to bind, or through bind
 * on an existing tree. bind resolves twelve children in order and hands one of them to
 * TitledButtonBinding.bind to build the nested premiumExpiredAlert binding. If a child is absent,
 * it throws a NullPointerException with the resource name of the first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * 写真解析画面のレイアウトバインディングクラス
 *
 */
public final class PhotoAnalysisBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A Compose host inside this view-based layout; it is bound here like any other child.
     */
    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final Button headerRightButton;

    /**
     * Resolved from R.id.imageFrame, distinct from imageView, which comes from R.id.iv.
     */
    @NonNull
    public final ImageView imageFrame;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final FrameLayout imageLayout;

    @NonNull
    public final TextView listTitleText;

    @NonNull
    public final ListView listView;

    /**
     * A binding object rather than a View; it is built by TitledButtonBinding.bind from the view
     * found under R.id.premium_expired_alert.
     */
    @NonNull
    public final TitledButtonBinding premiumExpiredAlert;

    /**
     * The FrameLayout under R.id.premium_expired_alert_parent, looked up separately from the
     * nested binding's own view.
     */
    @NonNull
    public final FrameLayout premiumExpiredAlertParent;

    @NonNull
    public final AppCompatButton resistButton;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView titleText;

    private PhotoAnalysisBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ComposeView composeView,
        @NonNull Button headerRightButton,
        @NonNull ImageView imageFrame,
        @NonNull ImageView imageView,
        @NonNull FrameLayout imageLayout,
        @NonNull TextView listTitleText,
        @NonNull ListView listView,
        @NonNull TitledButtonBinding premiumExpiredAlert,
        @NonNull FrameLayout premiumExpiredAlertParent,
        @NonNull AppCompatButton resistButton,
        @NonNull Toolbar toolbar,
        @NonNull TextView titleText
    ) {
        this.rootView = rootView;
        this.composeView = composeView;
        this.headerRightButton = headerRightButton;
        this.imageFrame = imageFrame;
        this.imageView = imageView;
        this.imageLayout = imageLayout;
        this.listTitleText = listTitleText;
        this.listView = listView;
        this.premiumExpiredAlert = premiumExpiredAlert;
        this.premiumExpiredAlertParent = premiumExpiredAlertParent;
        this.resistButton = resistButton;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhotoAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
        // The parent is null and not attached, so the root gets no layout parameters from a parent
        // and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhotoAnalysisBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToParent is never passed to the inflater; a non-null parent only shapes the root's
        // layout parameters.
        View root = inflater.inflate(R.layout.activity_photo_ana, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent fails here, so the three-argument overload
            // needs a parent whenever attaching.
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static PhotoAnalysisBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup breaks to the throw, with id naming the view that failed.
        missingId: {
            id = R.id.composeView;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            id = R.id.header_btn_right;
            Button headerRightButton = ViewBindings.findChildViewById(rootView, id);
            if (headerRightButton == null) {
                break missingId;
            }

            id = R.id.imageFrame;
            ImageView imageFrame = ViewBindings.findChildViewById(rootView, id);
            if (imageFrame == null) {
                break missingId;
            }

            // The field imageView is filled from R.id.iv and titleText from R.id.tv; the field
            // names and the ID names differ.
            id = R.id.iv;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.ivLayout;
            FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
            if (imageLayout == null) {
                break missingId;
            }

            id = R.id.listTitle;
            TextView listTitleText = ViewBindings.findChildViewById(rootView, id);
            if (listTitleText == null) {
                break missingId;
            }

            id = R.id.lv;
            ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.premium_expired_alert;
            // Looked up as a plain View because its typed form is the nested binding created next.
            View premiumExpiredAlertView = ViewBindings.findChildViewById(rootView, id);
            if (premiumExpiredAlertView == null) {
                break missingId;
            }
            // Runs only after the null check, so the nested bind never gets null; any exception it
            // throws propagates out of this method instead of going through the missing-ID message
            // below.
            TitledButtonBinding premiumExpiredAlert = TitledButtonBinding.bind(premiumExpiredAlertView);

            id = R.id.premium_expired_alert_parent;
            FrameLayout premiumExpiredAlertParent = ViewBindings.findChildViewById(rootView, id);
            if (premiumExpiredAlertParent == null) {
                break missingId;
            }

            id = R.id.resist;
            AppCompatButton resistButton = ViewBindings.findChildViewById(rootView, id);
            if (resistButton == null) {
                break missingId;
            }

            // The Toolbar must be the androidx class or a subclass for this assignment to succeed.
            id = R.id.tb;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The last of the twelve lookups; once it passes, every constructor argument is
            // non-null.
            id = R.id.tv;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException, even
            // after every child has been found.
            return new PhotoAnalysisBinding(
                (ConstraintLayout) rootView,
                composeView,
                headerRightButton,
                imageFrame,
                imageView,
                imageLayout,
                listTitleText,
                listView,
                premiumExpiredAlert,
                premiumExpiredAlertParent,
                resistButton,
                toolbar,
                titleText
            );
        }
        // Reports only the first absent ID; if both lv and tv were missing, the message names lv
        // because it is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
