/*
 * Binds the fragment_firebase_event_log screen, exposing the clear button, the filter text field,
 * the header row and the RecyclerView. bind resolves the four children one after another and
 * builds the binding only when every lookup succeeds. The first id that cannot be found stops the
 * chain and is reported by name in a NullPointerException. inflate creates the layout and funnels
 * it through bind, and getRoot hands back the ConstraintLayout root.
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

public final class FirebaseEventLogBinding implements ViewBinding {
    @NonNull
    public final Button clearLog;
    @NonNull
    public final EditText filterText;
    @NonNull
    public final LinearLayout header;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    private final ConstraintLayout rootView;

    private FirebaseEventLogBinding(@NonNull ConstraintLayout rootView, @NonNull Button clearLog, @NonNull EditText filterText,
                                    @NonNull LinearLayout header, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.clearLog = clearLog;
        this.filterText = filterText;
        this.header = header;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static FirebaseEventLogBinding bind(@NonNull View rootView) {
        // Each step overwrites viewId before its lookup, so on failure it names the failing child;
        // for example, with clearLog and filterText present but header absent, the chain stops at
        // the header check and the message is built from R.id.header.
        int viewId = R.id.clearLog;
        Button clearLog = (Button)ViewBindings.findChildViewById(rootView, viewId);
        if (clearLog != null) {
            viewId = R.id.filterText;
            EditText filterText = (EditText)ViewBindings.findChildViewById(rootView, viewId);
            if (filterText != null) {
                viewId = R.id.header;
                LinearLayout header = (LinearLayout)ViewBindings.findChildViewById(rootView, viewId);
                if (header != null) {
                    viewId = R.id.recyclerView;
                    RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, viewId);
                    if (recyclerView != null) {
                        // The root is cast, not looked up, so a root of another type raises
                        // ClassCastException here even after all four children were found.
                        return new FirebaseEventLogBinding((ConstraintLayout)rootView, clearLog, filterText,
                                header, recyclerView);
                    }
                }
            }
        }

        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FirebaseEventLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false lets the parent provide layout parameters without adding the
        // view; addView below does that only on request, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_firebase_event_log, parent, false);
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
