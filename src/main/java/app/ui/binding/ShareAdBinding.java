/*
 * Holds the views of a share panel under a RelativeLayout root: a close image button, a share
 * button and a share image. Instances come only from bind, which receives an already inflated
 * view. bind looks up the three children in that order and throws naming the first one absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class ShareAdBinding implements ViewBinding {
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final AppCompatButton shareButton;
    @NonNull
    public final ImageView shareImage;
    @NonNull
    private final RelativeLayout rootView;

    private ShareAdBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton closeButton, @NonNull AppCompatButton shareButton, @NonNull ImageView shareImage) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.shareButton = shareButton;
        this.shareImage = shareImage;
    }

    @NonNull
    public static ShareAdBinding bind(@NonNull View rootView) {
        // viewId is updated before each lookup; with closeButton and shareButton present but
        // shareImage absent, the message is built from R.id.shareImage.
        int viewId = R.id.closeButton;
        ImageButton closeButton = (ImageButton)ViewBindings.findChildViewById(rootView, viewId);
        if (closeButton != null) {
            viewId = R.id.shareButton;
            AppCompatButton shareButton = (AppCompatButton)ViewBindings.findChildViewById(rootView, viewId);
            if (shareButton != null) {
                viewId = R.id.shareImage;
                ImageView shareImage = (ImageView)ViewBindings.findChildViewById(rootView, viewId);
                if (shareImage != null) {
                    // The root must be a RelativeLayout, otherwise this cast throws
                    // ClassCastException after all three children were found.
                    return new ShareAdBinding((RelativeLayout)rootView, closeButton, shareButton, shareImage);
                }
            }
        }

        // Reached only when a lookup returned null; the id is turned into its resource name so the
        // message identifies the view.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
