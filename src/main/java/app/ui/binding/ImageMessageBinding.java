/*
 * Wraps an already inflated message layout and pulls out its image, message text and OK button by
 * id, so callers get typed references instead of repeated lookups. The static bind method does the
 * lookups in a fixed order and builds the immutable instance only after they succeed. getRoot
 * hands back the ConstraintLayout the views were found under. There is no inflate helper here, so
 * the view tree has to be created elsewhere and passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class ImageMessageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final AppCompatButton okButton;

    private ImageMessageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
                                @NonNull TextView messageText, @NonNull AppCompatButton okButton) {
        this.rootView = rootView;
        this.imageView = image;
        this.messageText = messageText;
        this.okButton = okButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageMessageBinding bind(@NonNull View rootView) {
        // id holds the id last tried, so when a lookup fails the exception names the first missing
        // view in image, message, ok order.
        int id;
        missingId: {
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.message;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = jp.co.symetec.teltaria.R.id.ok;
            AppCompatButton okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            // The root is cast only after all three lookups succeed, so a root that is not a
            // ConstraintLayout fails here with ClassCastException rather than with the
            // missing-view message.
            return new ImageMessageBinding((ConstraintLayout) rootView, image, messageText, okButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
