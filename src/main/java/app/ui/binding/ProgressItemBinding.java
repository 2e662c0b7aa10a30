/*
 * Looks up the views of a progress item row under a given root: three images, three texts, a
 * progress bar, a progress label and a top label. bind checks each id in turn inside a labeled
 * block and breaks out on the first lookup that returns null. The id still set at that point names
 * the missing view in the thrown exception. When all lookups succeed, the private constructor
 * stores the views in non-null final fields, and getRoot returns the root cast to
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class ProgressItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView iv1;

    @NonNull
    public final ImageView iv2;

    @NonNull
    public final ImageView iv3;

    /**
     * Found by the id R.id.pb, and typed as ContentLoadingProgressBar.
     */
    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final TextView tv1;

    @NonNull
    public final TextView tv2;

    @NonNull
    public final TextView tv3;

    @NonNull
    public final TextView tvProgress;

    @NonNull
    public final TextView tvTop;

    /**
     * Private, so bind is the only source of instances and guarantees every argument is non-null.
     */
    private ProgressItemBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ImageView iv1,
            @NonNull ImageView iv2,
            @NonNull ImageView iv3,
            @NonNull ContentLoadingProgressBar progressBar,
            @NonNull TextView tv1,
            @NonNull TextView tv2,
            @NonNull TextView tv3,
            @NonNull TextView tvProgress,
            @NonNull TextView tvTop) {
        this.rootLayout = rootLayout;
        this.iv1 = iv1;
        this.iv2 = iv2;
        this.iv3 = iv3;
        this.progressBar = progressBar;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tvProgress = tvProgress;
        this.tvTop = tvTop;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ProgressItemBinding bind(@NonNull View rootView) {
        // Assigned before each lookup, so after a break it identifies the view that was not found.
        int id;
        missingId: {
            // findChildViewById searches the root's children and their descendants, never the root
            // itself.
            id = R.id.iv1;
            ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
            if (iv1 == null) {
                break missingId;
            }

            id = R.id.iv2;
            ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
            if (iv2 == null) {
                break missingId;
            }

            id = R.id.iv3;
            ImageView iv3 = ViewBindings.findChildViewById(rootView, id);
            if (iv3 == null) {
                break missingId;
            }

            // Example: if this progress bar is missing, iv1 to iv3 have already been found, id
            // equals R.id.pb, and the exception message names that id's resource.
            id = R.id.pb;
            ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tv1;
            TextView tv1 = ViewBindings.findChildViewById(rootView, id);
            if (tv1 == null) {
                break missingId;
            }

            id = R.id.tv2;
            TextView tv2 = ViewBindings.findChildViewById(rootView, id);
            if (tv2 == null) {
                break missingId;
            }

            id = R.id.tv3;
            TextView tv3 = ViewBindings.findChildViewById(rootView, id);
            if (tv3 == null) {
                break missingId;
            }

            id = R.id.tvProgress;
            TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvProgress == null) {
                break missingId;
            }

            id = R.id.tvTop;
            // The last lookup. Reaching the return means all nine child views were found.
            TextView tvTop = ViewBindings.findChildViewById(rootView, id);
            if (tvTop == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after every
            // child lookup has already passed.
            return new ProgressItemBinding((ConstraintLayout) rootView, iv1, iv2, iv3, progressBar,
                    tv1, tv2, tv3, tvProgress, tvTop);
        }
        // Reached only through a break, so id always refers to a view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
