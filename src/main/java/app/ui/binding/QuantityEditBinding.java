/*
 * Binds a quantity-entry screen on a constraint-layout root. It holds three radio buttons in a
 * radio group, a comment text for each choice, an edit field, a tap area for the
 * different-quantity choice, a toolbar, a top text and a next button. bind resolves all twelve
 * children by id in a fixed order and throws a NullPointerException naming the first missing id.
 * Only after every lookup succeeds does it cast the root and build the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class QuantityEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton nextButton;

  /**
   * Bound from the commentDiffQuantity_End id. Field names do not match id names, so when changing
   * the layout, look up the bind call for each field rather than going by the field's name.
   */
  @NonNull
  public final TextView diffQuantityComment;

  @NonNull
  public final TextView unknownQuantityComment;

  @NonNull
  public final TextView sameQuantityComment;

  /**
   * A plain View, so only View methods such as setting a click listener are available without a
   * cast.
   */
  @NonNull
  public final View differentQuantityClickArea;

  /**
   * The layout must declare an EditText, or a subclass of it, under quantity_edit. Any other view
   * type fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final EditText quantityEdit;

  @NonNull
  public final RadioButton differentQuantityRadio;

  @NonNull
  public final RadioButton unknownQuantityRadio;

  /**
   * Each radio button is fetched by its own id, apart from the group, so all three fields are
   * filled even though the group holds the same buttons.
   */
  @NonNull
  public final RadioButton sameQuantityRadio;

  @NonNull
  public final RadioGroup quantityRadioGroup;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView topText;

  private QuantityEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton nextButton, @NonNull TextView diffQuantityComment,
      @NonNull TextView unknownQuantityComment, @NonNull TextView sameQuantityComment,
      @NonNull View differentQuantityClickArea, @NonNull EditText quantityEdit,
      @NonNull RadioButton differentQuantityRadio, @NonNull RadioButton unknownQuantityRadio,
      @NonNull RadioButton sameQuantityRadio, @NonNull RadioGroup quantityRadioGroup,
      @NonNull Toolbar toolbar, @NonNull TextView topText) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.diffQuantityComment = diffQuantityComment;
    this.unknownQuantityComment = unknownQuantityComment;
    this.sameQuantityComment = sameQuantityComment;
    this.differentQuantityClickArea = differentQuantityClickArea;
    this.quantityEdit = quantityEdit;
    this.differentQuantityRadio = differentQuantityRadio;
    this.unknownQuantityRadio = unknownQuantityRadio;
    this.sameQuantityRadio = sameQuantityRadio;
    this.quantityRadioGroup = quantityRadioGroup;
    this.toolbar = toolbar;
    this.topText = topText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuantityEditBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first view that is missing.
    missingId: {
      // Ids are checked in this order, so when several views are absent the message names btnNext
      // first.
      id = R.id.btnNext;
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.commentDiffQuantity_End;
      TextView diffQuantityComment = ViewBindings.findChildViewById(rootView, id);
      if (diffQuantityComment == null) {
        break missingId;
      }

      id = R.id.commentQuantityUnknown;
      TextView unknownQuantityComment = ViewBindings.findChildViewById(rootView, id);
      if (unknownQuantityComment == null) {
        break missingId;
      }

      id = R.id.commentSameQuantity;
      TextView sameQuantityComment = ViewBindings.findChildViewById(rootView, id);
      if (sameQuantityComment == null) {
        break missingId;
      }

      id = R.id.different_quantity_click_area;
      View differentQuantityClickArea = ViewBindings.findChildViewById(rootView, id);
      if (differentQuantityClickArea == null) {
        break missingId;
      }

      id = R.id.quantity_edit;
      EditText quantityEdit = ViewBindings.findChildViewById(rootView, id);
      if (quantityEdit == null) {
        break missingId;
      }

      id = R.id.radioButtonDifferentQuantity;
      RadioButton differentQuantityRadio = ViewBindings.findChildViewById(rootView, id);
      if (differentQuantityRadio == null) {
        break missingId;
      }

      id = R.id.radioButtonQuantityUnknown;
      RadioButton unknownQuantityRadio = ViewBindings.findChildViewById(rootView, id);
      if (unknownQuantityRadio == null) {
        break missingId;
      }

      id = R.id.radioButtonSameQuantity;
      RadioButton sameQuantityRadio = ViewBindings.findChildViewById(rootView, id);
      if (sameQuantityRadio == null) {
        break missingId;
      }

      // The group is looked up after its radio buttons, so a missing group is reported only when
      // all three buttons were found.
      id = R.id.radioGroup;
      RadioGroup quantityRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (quantityRadioGroup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast runs only after all twelve lookups have
      // succeeded.
      return new QuantityEditBinding((ConstraintLayout) rootView, nextButton, diffQuantityComment,
          unknownQuantityComment, sameQuantityComment, differentQuantityClickArea, quantityEdit,
          differentQuantityRadio, unknownQuantityRadio, sameQuantityRadio, quantityRadioGroup,
          toolbar, topText);
    }
    // id still holds the value set just before the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
