/*
 * Binds one row layout with a ConstraintLayout root holding an ImageView, two TextViews and a
 * plain divider View. The row can be inflated from its resource and bound, or bound from an
 * existing view. Either way bind checks the four children in a fixed order and throws a
 * NullPointerException naming the first that is absent.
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
 * 検索結果の子アイテムのレイアウトバインディングクラス
 *
 */
public final class SearchResultItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Resolved from R.id.add; no listener is set here, so any click handling belongs to whoever
     * holds the binding.
     */
    @NonNull
    public final ImageView addImage;

    @NonNull
    public final TextView descText;

    /**
     * Typed as a plain View, so any view class under the divider ID is accepted without a cast
     * failure.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView nameText;

    private SearchResultItemBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView addImage,
        @NonNull TextView descText,
        @NonNull View divider,
        @NonNull TextView nameText
    ) {
        this.rootView = rootView;
        this.addImage = addImage;
        this.descText = descText;
        this.divider = divider;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchResultItemBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing the parent with attach false lets the row take layout parameters from the parent
        // without being added to it.
        View root = inflater.inflate(jp.co.symetec.teltaria.R.layout.view_work_search_result_child_item, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, which then needs a non-null parent.
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static SearchResultItemBinding bind(@NonNull View rootView) {
        int id;
        // The four lookups run add, desc, divider, name; if desc and name are both absent, id is
        // R.id.desc when the block breaks, so the message names desc.
        missingId: {
            id = R.id.add;
            ImageView addImage = ViewBindings.findChildViewById(rootView, id);
            if (addImage == null) {
                break missingId;
            }

            id = jp.co.symetec.teltaria.R.id.desc;
            TextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break missingId;
            }

            // Because the divider is a plain View, only its absence can stop binding here, never
            // its type.
            id = jp.co.symetec.teltaria.R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = jp.co.symetec.teltaria.R.id.name;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            // The cast needs a ConstraintLayout root; all four children are non-null by this
            // point.
            return new SearchResultItemBinding(
                (ConstraintLayout) rootView,
                addImage,
                descText,
                divider,
                nameText
            );
        }
        // The resource name of the failed ID becomes the end of the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
