/*
 * Wraps an inflated layout whose root is a FrameLayout holding three TextViews, so callers read
 * them as final fields and do not have to look them up by ID again. The only way to get an
 * instance is the static bind method. It looks up the content, index and title views in that order
 * and passes them to the private constructor. If any one is absent, it throws a
 * NullPointerException that names the first ID it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class ContentIndexBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView indexText;

    @NonNull
    public final TextView titleText;

    private ContentIndexBinding(
        @NonNull FrameLayout rootView,
        @NonNull TextView contentText,
        @NonNull TextView indexText,
        @NonNull TextView titleText
    ) {
        this.rootView = rootView;
        this.contentText = contentText;
        this.indexText = indexText;
        this.titleText = titleText;
    }

    /**
     * Satisfies ViewBinding by returning the same FrameLayout that bind cast and stored.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentIndexBinding bind(@NonNull View view) {
        // Holds the ID of the lookup in progress, so that after a break the code below the block
        // knows which view was absent.
        int id;
        // Each failed lookup breaks out of this labeled block and skips the return. For example,
        // if content and index are found but title is not, id still equals R.id.title and the
        // exception names that resource.
        missingId: {
            id = R.id.content;
            TextView contentText = ViewBindings.findChildViewById(view, id);
            if (contentText == null) {
                break missingId;
            }

            id = jp.co.symetec.teltaria.R.id.index;
            TextView indexText = ViewBindings.findChildViewById(view, id);
            if (indexText == null) {
                break missingId;
            }

            id = R.id.title;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }

            // The cast requires the bound root to be a FrameLayout; any other root type throws
            // ClassCastException here, even when all three children were found.
            return new ContentIndexBinding((FrameLayout) view, contentText, indexText, titleText);
        }
        // getResourceName yields the package:type/entry form, so a missing title reports something
        // like "<package>:id/title".
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
