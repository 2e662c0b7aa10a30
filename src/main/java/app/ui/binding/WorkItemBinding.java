/*
 * Binds the view_work_item row: inflate builds it from that layout, and bind looks up five
 * children in a fixed order, namely an icon, a delete button, description text, a divider and name
 * text. Only when all are found does it return the binding; otherwise it throws, naming the first
 * missing ID. Some IDs are written through the fully qualified R class, which is the same class as
 * the imported R.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/** view_work_item レイアウトの ViewBinding */
public final class WorkItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    /**
     * Bound from ID add, not from an ID named icon.
     */
    @NonNull
    public final ImageView icon;
    /**
     * Bound from ID delete and cast to a plain Button.
     */
    @NonNull
    public final Button deleteButton;
    @NonNull
    public final TextView descText;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView nameText;

    private WorkItemBinding(@NonNull ConstraintLayout rootView,
                            @NonNull ImageView icon,
                            @NonNull Button deleteButton,
                            @NonNull TextView descText,
                            @NonNull View divider,
                            @NonNull TextView nameText) {
        this.root = rootView;
        this.icon = icon;
        this.deleteButton = deleteButton;
        this.descText = descText;
        this.divider = divider;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * id is reassigned before each lookup so the exception at the end names whichever view was
     * missing.
     */
    @NonNull
    public static WorkItemBinding bind(@NonNull View rootView) {
        int id = R.id.add;
        ImageView icon = (ImageView)ViewBindings.findChildViewById(rootView, R.id.add);
        if (icon != null) {
            // jp.co.symetec.teltaria.R is the imported R class, so the qualified and short forms
            // refer to the same IDs.
            id = jp.co.symetec.teltaria.R.id.delete;
            Button deleteButton = (Button)ViewBindings.findChildViewById(rootView, jp.co.symetec.teltaria.R.id.delete);
            if (deleteButton != null) {
                id = jp.co.symetec.teltaria.R.id.desc;
                TextView descText = (TextView)ViewBindings.findChildViewById(rootView, jp.co.symetec.teltaria.R.id.desc);
                if (descText != null) {
                    id = jp.co.symetec.teltaria.R.id.divider;
                    // The divider is looked up with no cast, so any view type is accepted for this
                    // ID.
                    View divider = ViewBindings.findChildViewById(rootView, jp.co.symetec.teltaria.R.id.divider);
                    if (divider != null) {
                        id = jp.co.symetec.teltaria.R.id.name;
                        TextView nameText = (TextView)ViewBindings.findChildViewById(rootView, jp.co.symetec.teltaria.R.id.name);
                        if (nameText != null) {
                            // Built only after all five lookups succeed; rootView itself must be a
                            // ConstraintLayout.
                            return new WorkItemBinding((ConstraintLayout)rootView, icon, deleteButton, descText, divider, nameText);
                        }
                    }
                }
            }
        }

        // Reached on the first null lookup, with id holding the ID that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static WorkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the view only when asked; attachToParent true therefore
        // needs a non-null parent.
        View root = inflater.inflate(jp.co.symetec.teltaria.R.layout.view_work_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
