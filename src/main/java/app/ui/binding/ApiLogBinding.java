/*
 * Binds the fragment_api_log layout: a ConstraintLayout root holding a clear-log button, a filter
 * text field, a header row and a RecyclerView. inflate builds the view tree and passes its root to
 * bind. bind looks up each required child and builds the binding only if all four exist; the
 * fields then stay fixed for the life of the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class ApiLogBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final Button clearLogButton;

    @NonNull
    public final EditText filterText;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final RecyclerView recyclerView;

    private ApiLogBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull Button clearLogButton,
            @NonNull EditText filterText,
            @NonNull LinearLayout header,
            @NonNull RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.clearLogButton = clearLogButton;
        this.filterText = filterText;
        this.header = header;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static ApiLogBinding bind(@NonNull View view) {
        // id always holds the lookup being tried, so when a check fails the throw below names that
        // id. For example, a missing header leaves id at R.id.header, and the message gives the
        // header's resource name.
        int id;
        id = R.id.clearLog;
        Button clearLogButton = ViewBindings.findChildViewById(view, id);
        if (clearLogButton != null) {
            id = R.id.filterText;
            EditText filterText = ViewBindings.findChildViewById(view, id);
            if (filterText != null) {
                id = R.id.header;
                LinearLayout header = ViewBindings.findChildViewById(view, id);
                if (header != null) {
                    id = R.id.recyclerView;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                    if (recyclerView != null) {
                        return new ApiLogBinding((ConstraintLayout) view, clearLogButton, filterText, header, recyclerView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ApiLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but with attachToParent false lets the inflater build layout
        // params from the parent without adding the view. The addView below then does the attach
        // by hand, so parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_api_log, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

}
