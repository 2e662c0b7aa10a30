/*
 * Wraps a layout whose root is a ConstraintLayout holding one barcode view; bind finds that child
 * by id and returns a binding exposing it, or throws an exception naming the id it could not find.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.journeyapps.barcodescanner.CompoundBarcodeView;

import jp.co.symetec.teltaria.R;

public final class BarcodeScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CompoundBarcodeView barcodeView;

  private BarcodeScannerBinding(@NonNull ConstraintLayout root,
      @NonNull CompoundBarcodeView barcodeView) {
    this.root = root;
    this.barcodeView = barcodeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static BarcodeScannerBinding bind(@NonNull View rootView) {
    // Each step records the id it looks up, so a missing view can be named in the error.
    int id;
    // The labeled block lets a failed lookup jump straight to the error path while id still holds
    // the id that was not found; a root that is not a ConstraintLayout fails the cast below with
    // ClassCastException instead.
    missingId: {
      id = R.id.barcodeView;
      CompoundBarcodeView barcodeView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeView == null) {
        break missingId;
      }

      return new BarcodeScannerBinding((ConstraintLayout) rootView, barcodeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
