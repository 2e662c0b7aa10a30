/*
 * Binds the item_view_brand_name layout. bind looks up the add image and the label text as
 * children, while mergeRoot comes from casting the root view itself. inflate creates the view and
 * passes it through bind, so both entry points produce the same checked fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * Binding for item_view_brand_name.
 */
public final class BrandNameItemBinding implements ViewBinding {
    @NonNull
    public final ImageView add;
    @NonNull
    public final ConstraintLayout mergeRoot;
    @NonNull
    public final TextView label;
    @NonNull
    private final ConstraintLayout rootView;

    private BrandNameItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView add,
                                 @NonNull ConstraintLayout mergeRoot, @NonNull TextView label) {
        this.rootView = rootView;
        this.add = add;
        this.mergeRoot = mergeRoot;
        this.label = label;
    }

    @NonNull
    public static BrandNameItemBinding bind(@NonNull View rootView) {
        // viewId holds the id currently being searched for, so the exception after the lookups
        // names the exact child that was missing; for example, if add is found but label is not,
        // viewId is R.id.label when the message is built.
        int viewId = R.id.add;
        ImageView add = (ImageView)ViewBindings.findChildViewById(rootView, viewId);
        if (add != null) {
            // mergeRoot and rootView end up as the same object; a root that is not a
            // ConstraintLayout fails here with a ClassCastException.
            ConstraintLayout mergeRoot = (ConstraintLayout)rootView;
            viewId = jp.co.symetec.teltaria.R.id.label;
            TextView label = (TextView)ViewBindings.findChildViewById(rootView, viewId);
            if (label != null) {
                return new BrandNameItemBinding((ConstraintLayout)rootView, add, mergeRoot, label);
            }
        }

        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BrandNameItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout parameters because attach is false; when
        // attachToParent is true the parent must be non-null, since addView is then called on it.
        View root = inflater.inflate(jp.co.symetec.teltaria.R.layout.item_view_brand_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
