/*
 * Binds two text views, camera and picker, under a CoordinatorLayout root. bind looks them up in
 * that order and throws a NullPointerException naming the first id that is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class CameraPickerBinding implements ViewBinding {
    @NonNull
    public final TextView camera;
    @NonNull
    public final TextView picker;
    @NonNull
    private final CoordinatorLayout root;

    private CameraPickerBinding(@NonNull CoordinatorLayout root, @NonNull TextView camera,
            @NonNull TextView picker) {
        this.root = root;
        this.camera = camera;
        this.picker = picker;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static CameraPickerBinding bind(@NonNull View rootView) {
        // Break out on the first missing view and report its id.
        int id;
        // If both views are missing, only R.id.camera is reported, because the block exits at the
        // first failed lookup.
        missingId: {
            id = R.id.camera;
            TextView camera = ViewBindings.findChildViewById(rootView, id);
            if (camera == null) {
                break missingId;
            }

            id = R.id.picker;
            TextView picker = ViewBindings.findChildViewById(rootView, id);
            if (picker == null) {
                break missingId;
            }

            // The CoordinatorLayout cast happens only after both children were found. A root of
            // another type throws ClassCastException here.
            return new CameraPickerBinding((CoordinatorLayout) rootView, camera, picker);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
