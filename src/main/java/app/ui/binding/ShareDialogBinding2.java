/*
 * Binds a share dialog layout whose root is a RelativeLayout rather than a ConstraintLayout. bind
 * looks up six views in a fixed order: the close and share buttons, the share image and its
 * wrapper, a logo and a subtitle. Only when every one is found does it build the binding;
 * otherwise it throws, naming the first missing ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class ShareDialogBinding2 implements ViewBinding {
    /**
     * Typed as RelativeLayout because bind casts the given view to that type, so getRoot returns
     * it without a further cast.
     */
    @NonNull
    private final RelativeLayout root;
    @NonNull
    public final ImageButton closeButton;
    /**
     * Declared as AppCompatButton, so the layout must use that class or a subclass for
     * shareButton.
     */
    @NonNull
    public final AppCompatButton shareButton;
    @NonNull
    public final ImageView shareImage;
    /**
     * The container around shareImage, bound as a ConstraintLayout even though the dialog root is
     * a RelativeLayout.
     */
    @NonNull
    public final ConstraintLayout shareImageWrapper;
    @NonNull
    public final ImageView shareLogo;
    @NonNull
    public final TextView subtitle;

    private ShareDialogBinding2(
            @NonNull RelativeLayout rootView,
            @NonNull ImageButton closeButton,
            @NonNull AppCompatButton shareButton,
            @NonNull ImageView shareImage,
            @NonNull ConstraintLayout shareImageWrapper,
            @NonNull ImageView shareLogo,
            @NonNull TextView subtitle
    ) {
        this.root = rootView;
        this.closeButton = closeButton;
        this.shareButton = shareButton;
        this.shareImage = shareImage;
        this.shareImageWrapper = shareImageWrapper;
        this.shareLogo = shareLogo;
        this.subtitle = subtitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static ShareDialogBinding2 bind(@NonNull View rootView) {
        // id tracks the lookup in progress so the exception at the end names the first view that
        // was not found.
        int id = R.id.closeButton;
        ImageButton closeButton = (ImageButton)ViewBindings.findChildViewById(rootView, id);
        if (closeButton != null) {
            id = R.id.shareButton;
            // The cast requires the shareButton ID to resolve to an AppCompatButton.
            AppCompatButton shareButton = (AppCompatButton)ViewBindings.findChildViewById(rootView, id);
            if (shareButton != null) {
                id = R.id.shareImage;
                ImageView shareImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
                if (shareImage != null) {
                    id = R.id.shareImageWrapper;
                    ConstraintLayout shareImageWrapper = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
                    if (shareImageWrapper != null) {
                        id = R.id.shareLogo;
                        ImageView shareLogo = (ImageView)ViewBindings.findChildViewById(rootView, id);
                        if (shareLogo != null) {
                            id = R.id.subtitle;
                            TextView subtitle = (TextView)ViewBindings.findChildViewById(rootView, id);
                            if (subtitle != null) {
                                // Built only after all six lookups succeed; rootView must be a
                                // RelativeLayout, not the ConstraintLayout used by the other
                                // bindings.
                                return new ShareDialogBinding2((RelativeLayout)rootView, closeButton, shareButton, shareImage, shareImageWrapper, shareLogo, subtitle);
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
