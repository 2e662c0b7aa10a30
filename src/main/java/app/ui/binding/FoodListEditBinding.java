/*
 * Wraps a ConstraintLayout screen holding add and cancel image buttons, a table, a name text
 * field, a save button and a toolbar, each exposed as a final typed field. bind resolves all six
 * children under the root in the order add, cancel, list, name, save, toolbar. It constructs the
 * binding only once all six are present, and otherwise throws naming the first absent ID. Only
 * bind is offered, so the caller inflates the layout itself and passes its root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class FoodListEditBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, whose covariant return type lets callers treat the
   * root as a ConstraintLayout without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final TableLayout tableList;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Toolbar toolbar;

  private FoodListEditBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton addButton,
      @NonNull ImageButton cancelButton, @NonNull TableLayout tableList,
      @NonNull EditText nameEdit, @NonNull Button saveButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.cancelButton = cancelButton;
    this.tableList = tableList;
    this.nameEdit = nameEdit;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FoodListEditBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so that when a lookup returns null and control breaks out,
    // the throw below reports that specific view.
    int id;
    missingId: {
      id = R.id.add;
      ImageButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      // The fully qualified R is the same class as the imported R, so these IDs come from the same
      // resource table as R.id.add.
      id = jp.co.symetec.teltaria.R.id.cancel;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = jp.co.symetec.teltaria.R.id.list;
      TableLayout tableList = ViewBindings.findChildViewById(rootView, id);
      if (tableList == null) {
        break missingId;
      }

      id = jp.co.symetec.teltaria.R.id.name;
      EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = jp.co.symetec.teltaria.R.id.save;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = jp.co.symetec.teltaria.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; a layout with a different root type fails this
      // cast with ClassCastException.
      return new FoodListEditBinding((ConstraintLayout) rootView, addButton, cancelButton,
          tableList, nameEdit, saveButton, toolbar);
    }
    // Reached only through a break, so the exception names the one view the inflated layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
