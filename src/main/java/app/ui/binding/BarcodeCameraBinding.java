/*
 * Binds the barcode camera layout: a fragment container, a message text with its surrounding area,
 * and a gallery photo button, all inside a ConstraintLayout root. Only bind is offered, so the
 * root must be inflated elsewhere. bind finds the children in order and throws on the first one
 * that is missing. cameraContainer is taken from the root itself, not looked up.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class BarcodeCameraBinding implements ViewBinding {
    @NonNull
    public final FragmentContainerView barcodeFragmentView;
    @NonNull
    public final TextView cameraMessage;
    @NonNull
    public final ConstraintLayout cameraMessageArea;
    @NonNull
    public final ConstraintLayout cameraContainer;
    @NonNull
    public final ImageButton showGalleryPhotoButton;
    @NonNull
    private final ConstraintLayout root;

    private BarcodeCameraBinding(@NonNull ConstraintLayout root,
            @NonNull FragmentContainerView barcodeFragmentView, @NonNull TextView cameraMessage,
            @NonNull ConstraintLayout cameraMessageArea, @NonNull ConstraintLayout cameraContainer,
            @NonNull ImageButton showGalleryPhotoButton) {
        this.root = root;
        this.barcodeFragmentView = barcodeFragmentView;
        this.cameraMessage = cameraMessage;
        this.cameraMessageArea = cameraMessageArea;
        this.cameraContainer = cameraContainer;
        this.showGalleryPhotoButton = showGalleryPhotoButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static BarcodeCameraBinding bind(@NonNull View rootView) {
        // Break out on the first missing view and report its id.
        int id;
        missingId: {
            id = R.id.barcodeFragmentView;
            // The fragment container is only located here; placing a fragment into it is left to
            // the caller.
            FragmentContainerView barcodeFragmentView = ViewBindings.findChildViewById(rootView, id);
            if (barcodeFragmentView == null) {
                break missingId;
            }

            id = R.id.cameraMessage;
            TextView cameraMessage = ViewBindings.findChildViewById(rootView, id);
            if (cameraMessage == null) {
                break missingId;
            }

            id = R.id.cameraMessageArea;
            ConstraintLayout cameraMessageArea = ViewBindings.findChildViewById(rootView, id);
            if (cameraMessageArea == null) {
                break missingId;
            }

            // This is the root cast again rather than a looked-up child. cameraContainer and root
            // therefore refer to the same ConstraintLayout, and no id is checked for it.
            ConstraintLayout cameraContainer = (ConstraintLayout) rootView;

            id = R.id.showGalleryPhotoButton;
            ImageButton showGalleryPhotoButton = ViewBindings.findChildViewById(rootView, id);
            if (showGalleryPhotoButton == null) {
                break missingId;
            }

            return new BarcodeCameraBinding((ConstraintLayout) rootView, barcodeFragmentView,
                    cameraMessage, cameraMessageArea, cameraContainer, showGalleryPhotoButton);
        }
        // The message names the resource of the first failed lookup, as kept in id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
