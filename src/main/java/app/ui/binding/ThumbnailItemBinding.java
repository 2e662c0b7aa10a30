/*
 * Binds a layout with a FrameLayout root to its name TextView and thumbnail ImageView. Both are
 * found by id in the static bind method before the private constructor stores them. A missing
 * child ends the lookup and is reported by its resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class ThumbnailItemBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final ImageView thumbnailView;

    private ThumbnailItemBinding(@NonNull FrameLayout rootView,
                                 @NonNull TextView nameView, @NonNull ImageView thumbnailView) {
        this.rootView = rootView;
        this.nameView = nameView;
        this.thumbnailView = thumbnailView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ThumbnailItemBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is name, then thumbnail. When both are absent only name is reported,
        // because the block exits at the first null.
        missingId: {
            id = R.id.name;
            TextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.thumbnail;
            ImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailView == null) {
                break missingId;
            }

            // The cast requires a FrameLayout root; any other root type throws ClassCastException
            // even when both children exist.
            return new ThumbnailItemBinding((FrameLayout) rootView, nameView, thumbnailView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
