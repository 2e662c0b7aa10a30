/*
 * Inflates or wraps the dialog_ten_key layout and keeps typed references to its 40 required child
 * views under a ConstraintLayout root: sixteen ImageButtons, two constraint Barriers, three
 * FrameLayouts, one LinearLayout, fourteen TextViews and four plain Views. inflate creates the
 * tree and passes its root to bind. bind looks each child up by resource ID in a fixed order, then
 * either builds the immutable holder or throws a NullPointerException naming the first absent ID's
 * resource. The holder only exposes views; it sets no listeners or text.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class TenKeyDialogBinding implements ViewBinding {
  /**
   * The root is not looked up like the other fields; bind casts it, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barriers are layout helpers rather than drawn content, but they are Views, so bind still
   * requires both and fails if either is absent.
   */
  @NonNull
  public final Barrier barrierDescription;

  @NonNull
  public final Barrier barrierTenKeyArea;

  /**
   * btn0 through btn9 are ten separate ImageButtons, each found under the ID of the same name;
   * ImageButton extends ImageView and has no text property, so anything drawn on these keys comes
   * from an image.
   */
  @NonNull
  public final ImageButton btn0;

  @NonNull
  public final ImageButton btn1;

  @NonNull
  public final ImageButton btn2;

  @NonNull
  public final ImageButton btn3;

  @NonNull
  public final ImageButton btn4;

  @NonNull
  public final ImageButton btn5;

  @NonNull
  public final ImageButton btn6;

  @NonNull
  public final ImageButton btn7;

  @NonNull
  public final ImageButton btn8;

  @NonNull
  public final ImageButton btn9;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnDot;

  @NonNull
  public final ImageButton btnOk1;

  @NonNull
  public final ImageButton btnOk2;

  @NonNull
  public final ImageButton btnOk3;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final FrameLayout flRange;

  @NonNull
  public final FrameLayout flUnit;

  @NonNull
  public final FrameLayout flUse;

  /**
   * inputArea, rangeCursor1, rangeCursor2 and whiteSpace are typed as plain View, so only View
   * methods are available without a cast, and bind accepts any widget class for them.
   */
  @NonNull
  public final View inputArea;

  @NonNull
  public final LinearLayout llDesc;

  @NonNull
  public final TextView rangeCenter;

  @NonNull
  public final View rangeCursor1;

  @NonNull
  public final View rangeCursor2;

  @NonNull
  public final TextView rangeUnit1;

  @NonNull
  public final TextView rangeUnit2;

  @NonNull
  public final TextView rangeValue1;

  @NonNull
  public final TextView rangeValue2;

  /**
   * The fourteen TextView fields are only references; nothing here sets their text, so their
   * content stays whatever the layout or calling code gives it.
   */
  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDescTitle;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRange;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvUnit2;

  @NonNull
  public final TextView tvUse;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final View whiteSpace;

  /**
   * Private; every argument comes from bind after its null check, so the non-null fields hold for
   * the holder's whole life.
   */
  private TenKeyDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierDescription, @NonNull Barrier barrierTenKeyArea,
      @NonNull ImageButton btn0, @NonNull ImageButton btn1, @NonNull ImageButton btn2,
      @NonNull ImageButton btn3, @NonNull ImageButton btn4, @NonNull ImageButton btn5,
      @NonNull ImageButton btn6, @NonNull ImageButton btn7, @NonNull ImageButton btn8,
      @NonNull ImageButton btn9, @NonNull ImageButton btnDelete, @NonNull ImageButton btnDot,
      @NonNull ImageButton btnOk1, @NonNull ImageButton btnOk2, @NonNull ImageButton btnOk3,
      @NonNull ImageButton close, @NonNull FrameLayout flRange, @NonNull FrameLayout flUnit,
      @NonNull FrameLayout flUse, @NonNull View inputArea, @NonNull LinearLayout llDesc,
      @NonNull TextView rangeCenter, @NonNull View rangeCursor1, @NonNull View rangeCursor2,
      @NonNull TextView rangeUnit1, @NonNull TextView rangeUnit2, @NonNull TextView rangeValue1,
      @NonNull TextView rangeValue2, @NonNull TextView tvDesc, @NonNull TextView tvDescTitle,
      @NonNull TextView tvName, @NonNull TextView tvRange, @NonNull TextView tvTitle,
      @NonNull TextView tvUnit, @NonNull TextView tvUnit2, @NonNull TextView tvUse,
      @NonNull TextView tvValue, @NonNull View whiteSpace) {
    this.rootView = rootView;
    this.barrierDescription = barrierDescription;
    this.barrierTenKeyArea = barrierTenKeyArea;
    this.btn0 = btn0;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.btnDelete = btnDelete;
    this.btnDot = btnDot;
    this.btnOk1 = btnOk1;
    this.btnOk2 = btnOk2;
    this.btnOk3 = btnOk3;
    this.close = close;
    this.flRange = flRange;
    this.flUnit = flUnit;
    this.flUse = flUse;
    this.inputArea = inputArea;
    this.llDesc = llDesc;
    this.rangeCenter = rangeCenter;
    this.rangeCursor1 = rangeCursor1;
    this.rangeCursor2 = rangeCursor2;
    this.rangeUnit1 = rangeUnit1;
    this.rangeUnit2 = rangeUnit2;
    this.rangeValue1 = rangeValue1;
    this.rangeValue2 = rangeValue2;
    this.tvDesc = tvDesc;
    this.tvDescTitle = tvDescTitle;
    this.tvName = tvName;
    this.tvRange = tvRange;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
    this.tvUnit2 = tvUnit2;
    this.tvUse = tvUse;
    this.tvValue = tvValue;
    this.whiteSpace = whiteSpace;
  }

  /**
   * Returns the root passed to bind, which for inflate is the freshly inflated tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's XML layout parameters are not resolved against any
   * container, and nothing is attached.
   */
  @NonNull
  public static TenKeyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A layout missing any required child fails in bind right after inflation, not later when a
   * field is used.
   */
  @NonNull
  public static TenKeyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and adds the root by hand afterwards, because inflating with
    // attach true would return the parent rather than the new root, and bind needs the root.
    View root = inflater.inflate(R.layout.dialog_ten_key, parent, false);
    // With a non-null parent the XML layout parameters are already applied at inflation;
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TenKeyDialogBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its ID.
    int id;
    // Only a run where all 40 lookups succeed reaches the return inside this block; the code after
    // the block runs only after a failed lookup.
    missingId: {
      id = R.id.barrierDescription;
      Barrier barrierDescription = ViewBindings.findChildViewById(rootView, id);
      if (barrierDescription == null) {
        break missingId;
      }

      id = R.id.barrierTenKeyArea;
      Barrier barrierTenKeyArea = ViewBindings.findChildViewById(rootView, id);
      if (barrierTenKeyArea == null) {
        break missingId;
      }

      // findChildViewById is generic, so the cast to ImageButton happens at this assignment: a
      // different widget class under this ID throws ClassCastException rather than the
      // missing-view error.
      id = R.id.btn0;
      ImageButton btn0 = ViewBindings.findChildViewById(rootView, id);
      if (btn0 == null) {
        break missingId;
      }

      id = R.id.btn1;
      ImageButton btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      ImageButton btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      ImageButton btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn4;
      ImageButton btn4 = ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn5;
      ImageButton btn5 = ViewBindings.findChildViewById(rootView, id);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.btn6;
      ImageButton btn6 = ViewBindings.findChildViewById(rootView, id);
      if (btn6 == null) {
        break missingId;
      }

      id = R.id.btn7;
      ImageButton btn7 = ViewBindings.findChildViewById(rootView, id);
      if (btn7 == null) {
        break missingId;
      }

      id = R.id.btn8;
      ImageButton btn8 = ViewBindings.findChildViewById(rootView, id);
      if (btn8 == null) {
        break missingId;
      }

      id = R.id.btn9;
      ImageButton btn9 = ViewBindings.findChildViewById(rootView, id);
      if (btn9 == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnDot;
      ImageButton btnDot = ViewBindings.findChildViewById(rootView, id);
      if (btnDot == null) {
        break missingId;
      }

      // The three OK IDs are spelled btnOK1, btnOK2 and btnOK3, differing in case from the field
      // names; a layout change must match this spelling.
      id = R.id.btnOK1;
      ImageButton btnOk1 = ViewBindings.findChildViewById(rootView, id);
      if (btnOk1 == null) {
        break missingId;
      }

      id = R.id.btnOK2;
      ImageButton btnOk2 = ViewBindings.findChildViewById(rootView, id);
      if (btnOk2 == null) {
        break missingId;
      }

      id = R.id.btnOK3;
      ImageButton btnOk3 = ViewBindings.findChildViewById(rootView, id);
      if (btnOk3 == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // Lookup order, here flRange, flUnit, then flUse, decides only which absent ID is reported
      // first when several are missing.
      id = R.id.flRange;
      FrameLayout flRange = ViewBindings.findChildViewById(rootView, id);
      if (flRange == null) {
        break missingId;
      }

      id = R.id.flUnit;
      FrameLayout flUnit = ViewBindings.findChildViewById(rootView, id);
      if (flUnit == null) {
        break missingId;
      }

      id = R.id.flUse;
      FrameLayout flUse = ViewBindings.findChildViewById(rootView, id);
      if (flUse == null) {
        break missingId;
      }

      // Looked up as a plain View, so this lookup can fail only on absence, never on class.
      id = R.id.inputArea;
      View inputArea = ViewBindings.findChildViewById(rootView, id);
      if (inputArea == null) {
        break missingId;
      }

      id = R.id.llDesc;
      LinearLayout llDesc = ViewBindings.findChildViewById(rootView, id);
      if (llDesc == null) {
        break missingId;
      }

      id = R.id.rangeCenter;
      TextView rangeCenter = ViewBindings.findChildViewById(rootView, id);
      if (rangeCenter == null) {
        break missingId;
      }

      id = R.id.rangeCursor1;
      View rangeCursor1 = ViewBindings.findChildViewById(rootView, id);
      if (rangeCursor1 == null) {
        break missingId;
      }

      id = R.id.rangeCursor2;
      View rangeCursor2 = ViewBindings.findChildViewById(rootView, id);
      if (rangeCursor2 == null) {
        break missingId;
      }

      id = R.id.rangeUnit1;
      TextView rangeUnit1 = ViewBindings.findChildViewById(rootView, id);
      if (rangeUnit1 == null) {
        break missingId;
      }

      id = R.id.rangeUnit2;
      TextView rangeUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (rangeUnit2 == null) {
        break missingId;
      }

      id = R.id.rangeValue1;
      TextView rangeValue1 = ViewBindings.findChildViewById(rootView, id);
      if (rangeValue1 == null) {
        break missingId;
      }

      id = R.id.rangeValue2;
      TextView rangeValue2 = ViewBindings.findChildViewById(rootView, id);
      if (rangeValue2 == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvDescTitle;
      TextView tvDescTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDescTitle == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvRange;
      TextView tvRange = ViewBindings.findChildViewById(rootView, id);
      if (tvRange == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tvUnit2;
      TextView tvUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit2 == null) {
        break missingId;
      }

      id = R.id.tvUse;
      TextView tvUse = ViewBindings.findChildViewById(rootView, id);
      if (tvUse == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // whiteSpace is the last lookup, so it is checked only after every other child is present.
      id = R.id.whiteSpace;
      View whiteSpace = ViewBindings.findChildViewById(rootView, id);
      if (whiteSpace == null) {
        break missingId;
      }

      // The root cast happens only after every child is found, so a root that is not a
      // ConstraintLayout surfaces as ClassCastException here, never as a missing-view error.
      return new TenKeyDialogBinding((ConstraintLayout) rootView, barrierDescription,
          barrierTenKeyArea, btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnDelete,
          btnDot, btnOk1, btnOk2, btnOk3, close, flRange, flUnit, flUse, inputArea, llDesc,
          rangeCenter, rangeCursor1, rangeCursor2, rangeUnit1, rangeUnit2, rangeValue1, rangeValue2,
          tvDesc, tvDescTitle, tvName, tvRange, tvTitle, tvUnit, tvUnit2, tvUse, tvValue,
          whiteSpace);
    }
    // The message carries the full resource name of the failing ID, including package, type and
    // entry; getResourceName throws instead if the ID is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
