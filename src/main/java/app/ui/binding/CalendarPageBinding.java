/*
 * Binds the calendar page layout to a fixed grid of 42 day cells, 6 rows by 7 columns, each
 * wrapped in a DayItemBinding. inflate builds the view tree and hands its root to bind. bind looks
 * up each cell id in row-major order, wraps each view it finds, and passes the 42 wrappers with
 * the root to the private constructor. If any cell is absent, bind stops at the first missing id
 * and throws with that id's resource name, so a caller gets either a complete grid or no binding
 * at all. Every field is final, so a binding never changes which views it points to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * Instances come only from inflate or bind, since the constructor is private; a returned binding
 * always holds a non-null root and 42 non-null cell bindings.
 */
public final class CalendarPageBinding implements ViewBinding {
  /**
   * Set from the view given to bind after a cast, so a page root of any other class fails in bind
   * with a ClassCastException before a binding exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Cell fields are named by zero-based row then column: cellRow0Col0 is the top-left cell,
   * cellRow0Col6 ends the first row, and cellRow5Col6 is the last of the 42, each matching the
   * layout id item_rowR_colC with the same numbers.
   */
  @NonNull
  public final DayItemBinding cellRow0Col0;

  @NonNull
  public final DayItemBinding cellRow0Col1;

  @NonNull
  public final DayItemBinding cellRow0Col2;

  @NonNull
  public final DayItemBinding cellRow0Col3;

  @NonNull
  public final DayItemBinding cellRow0Col4;

  @NonNull
  public final DayItemBinding cellRow0Col5;

  @NonNull
  public final DayItemBinding cellRow0Col6;

  /**
   * Row 1 begins here, and every row repeats columns 0 to 6 in the same order, which is also the
   * order bind looks them up.
   */
  @NonNull
  public final DayItemBinding cellRow1Col0;

  @NonNull
  public final DayItemBinding cellRow1Col1;

  @NonNull
  public final DayItemBinding cellRow1Col2;

  @NonNull
  public final DayItemBinding cellRow1Col3;

  @NonNull
  public final DayItemBinding cellRow1Col4;

  @NonNull
  public final DayItemBinding cellRow1Col5;

  @NonNull
  public final DayItemBinding cellRow1Col6;

  @NonNull
  public final DayItemBinding cellRow2Col0;

  @NonNull
  public final DayItemBinding cellRow2Col1;

  @NonNull
  public final DayItemBinding cellRow2Col2;

  @NonNull
  public final DayItemBinding cellRow2Col3;

  @NonNull
  public final DayItemBinding cellRow2Col4;

  @NonNull
  public final DayItemBinding cellRow2Col5;

  @NonNull
  public final DayItemBinding cellRow2Col6;

  @NonNull
  public final DayItemBinding cellRow3Col0;

  @NonNull
  public final DayItemBinding cellRow3Col1;

  @NonNull
  public final DayItemBinding cellRow3Col2;

  @NonNull
  public final DayItemBinding cellRow3Col3;

  @NonNull
  public final DayItemBinding cellRow3Col4;

  @NonNull
  public final DayItemBinding cellRow3Col5;

  @NonNull
  public final DayItemBinding cellRow3Col6;

  @NonNull
  public final DayItemBinding cellRow4Col0;

  @NonNull
  public final DayItemBinding cellRow4Col1;

  @NonNull
  public final DayItemBinding cellRow4Col2;

  @NonNull
  public final DayItemBinding cellRow4Col3;

  @NonNull
  public final DayItemBinding cellRow4Col4;

  @NonNull
  public final DayItemBinding cellRow4Col5;

  @NonNull
  public final DayItemBinding cellRow4Col6;

  @NonNull
  public final DayItemBinding cellRow5Col0;

  @NonNull
  public final DayItemBinding cellRow5Col1;

  @NonNull
  public final DayItemBinding cellRow5Col2;

  @NonNull
  public final DayItemBinding cellRow5Col3;

  @NonNull
  public final DayItemBinding cellRow5Col4;

  @NonNull
  public final DayItemBinding cellRow5Col5;

  @NonNull
  public final DayItemBinding cellRow5Col6;

  /**
   * Takes the root and the 42 cell bindings in row-major order; the argument list at the end of
   * bind must keep this exact order, because all cell parameters share one type and a swap would
   * compile yet cross-wire two cells.
   */
  private CalendarPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull DayItemBinding cellRow0Col0, @NonNull DayItemBinding cellRow0Col1,
      @NonNull DayItemBinding cellRow0Col2, @NonNull DayItemBinding cellRow0Col3,
      @NonNull DayItemBinding cellRow0Col4, @NonNull DayItemBinding cellRow0Col5,
      @NonNull DayItemBinding cellRow0Col6, @NonNull DayItemBinding cellRow1Col0,
      @NonNull DayItemBinding cellRow1Col1, @NonNull DayItemBinding cellRow1Col2,
      @NonNull DayItemBinding cellRow1Col3, @NonNull DayItemBinding cellRow1Col4,
      @NonNull DayItemBinding cellRow1Col5, @NonNull DayItemBinding cellRow1Col6,
      @NonNull DayItemBinding cellRow2Col0, @NonNull DayItemBinding cellRow2Col1,
      @NonNull DayItemBinding cellRow2Col2, @NonNull DayItemBinding cellRow2Col3,
      @NonNull DayItemBinding cellRow2Col4, @NonNull DayItemBinding cellRow2Col5,
      @NonNull DayItemBinding cellRow2Col6, @NonNull DayItemBinding cellRow3Col0,
      @NonNull DayItemBinding cellRow3Col1, @NonNull DayItemBinding cellRow3Col2,
      @NonNull DayItemBinding cellRow3Col3, @NonNull DayItemBinding cellRow3Col4,
      @NonNull DayItemBinding cellRow3Col5, @NonNull DayItemBinding cellRow3Col6,
      @NonNull DayItemBinding cellRow4Col0, @NonNull DayItemBinding cellRow4Col1,
      @NonNull DayItemBinding cellRow4Col2, @NonNull DayItemBinding cellRow4Col3,
      @NonNull DayItemBinding cellRow4Col4, @NonNull DayItemBinding cellRow4Col5,
      @NonNull DayItemBinding cellRow4Col6, @NonNull DayItemBinding cellRow5Col0,
      @NonNull DayItemBinding cellRow5Col1, @NonNull DayItemBinding cellRow5Col2,
      @NonNull DayItemBinding cellRow5Col3, @NonNull DayItemBinding cellRow5Col4,
      @NonNull DayItemBinding cellRow5Col5, @NonNull DayItemBinding cellRow5Col6) {
    // Plain stores with no checks of their own; non-null values are ensured because bind only
    // reaches the constructor after every lookup succeeded.
    this.rootView = rootView;
    this.cellRow0Col0 = cellRow0Col0;
    this.cellRow0Col1 = cellRow0Col1;
    this.cellRow0Col2 = cellRow0Col2;
    this.cellRow0Col3 = cellRow0Col3;
    this.cellRow0Col4 = cellRow0Col4;
    this.cellRow0Col5 = cellRow0Col5;
    this.cellRow0Col6 = cellRow0Col6;
    this.cellRow1Col0 = cellRow1Col0;
    this.cellRow1Col1 = cellRow1Col1;
    this.cellRow1Col2 = cellRow1Col2;
    this.cellRow1Col3 = cellRow1Col3;
    this.cellRow1Col4 = cellRow1Col4;
    this.cellRow1Col5 = cellRow1Col5;
    this.cellRow1Col6 = cellRow1Col6;
    this.cellRow2Col0 = cellRow2Col0;
    this.cellRow2Col1 = cellRow2Col1;
    this.cellRow2Col2 = cellRow2Col2;
    this.cellRow2Col3 = cellRow2Col3;
    this.cellRow2Col4 = cellRow2Col4;
    this.cellRow2Col5 = cellRow2Col5;
    this.cellRow2Col6 = cellRow2Col6;
    this.cellRow3Col0 = cellRow3Col0;
    this.cellRow3Col1 = cellRow3Col1;
    this.cellRow3Col2 = cellRow3Col2;
    this.cellRow3Col3 = cellRow3Col3;
    this.cellRow3Col4 = cellRow3Col4;
    this.cellRow3Col5 = cellRow3Col5;
    this.cellRow3Col6 = cellRow3Col6;
    this.cellRow4Col0 = cellRow4Col0;
    this.cellRow4Col1 = cellRow4Col1;
    this.cellRow4Col2 = cellRow4Col2;
    this.cellRow4Col3 = cellRow4Col3;
    this.cellRow4Col4 = cellRow4Col4;
    this.cellRow4Col5 = cellRow4Col5;
    this.cellRow4Col6 = cellRow4Col6;
    this.cellRow5Col0 = cellRow5Col0;
    this.cellRow5Col1 = cellRow5Col1;
    this.cellRow5Col2 = cellRow5Col2;
    this.cellRow5Col3 = cellRow5Col3;
    this.cellRow5Col4 = cellRow5Col4;
    this.cellRow5Col5 = cellRow5Col5;
    this.cellRow5Col6 = cellRow5Col6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind, typed as ConstraintLayout, which narrows the
    // View return type of the ViewBinding contract.
    return rootView;
  }

  /**
   * Inflates the page layout and binds it in one step; when attachToParent is true, parent must be
   * non-null because addView is called on it.
   */
  @NonNull
  public static CalendarPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false: passing parent still lets the
    // inflater build layout params suited to that parent for the root, while attaching is left to
    // the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_calendar_page, parent, false);
    // The view is added before bind runs, so the lookups see the same subtree whether or not it
    // was attached.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any layout lacking one of the 42 cell ids makes this call throw, so inflate never returns a
    // partial binding.
    return bind(root);
  }

  /**
   * Builds a binding from an already inflated page root, checking cells from row 0 column 0
   * through row 5 column 6 and wrapping each found cell before the next id is tried.
   */
  @NonNull
  public static CalendarPageBinding bind(@NonNull View rootView) {
    // Each required cell is looked up in turn; a missing one breaks out with its id.
    int id;
    // The labeled block gives all 42 lookups one exit: break skips the return and falls through to
    // the throw after the block, with id still holding the id that failed.
    missingId: {
      // id is assigned before each lookup so that on break it names the cell not found; for
      // example, if item_row2_col3 is absent, the 17 cells of rows 0 and 1 plus row 2 columns 0 to
      // 2 are found and wrapped first, then id becomes item_row2_col3, the lookup yields null and
      // the error names that id.
      id = R.id.item_row0_col0;
      // A null result from findChildViewById is the only failure tested here; whatever
      // DayItemBinding.bind does with the found view is left to that method.
      View cellRow0Col0 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow0Col0 == null) {
        break missingId;
      }
      // Wrapping right after each successful lookup keeps cells bound in the same row-major order
      // they are found.
      DayItemBinding binding_cellRow0Col0 = DayItemBinding.bind(cellRow0Col0);

      id = R.id.item_row0_col1;
      View cellRow0Col1 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow0Col1 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow0Col1 = DayItemBinding.bind(cellRow0Col1);

      id = R.id.item_row0_col2;
      View cellRow0Col2 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow0Col2 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow0Col2 = DayItemBinding.bind(cellRow0Col2);

      id = R.id.item_row0_col3;
      View cellRow0Col3 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow0Col3 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow0Col3 = DayItemBinding.bind(cellRow0Col3);

      id = R.id.item_row0_col4;
      View cellRow0Col4 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow0Col4 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow0Col4 = DayItemBinding.bind(cellRow0Col4);

      id = R.id.item_row0_col5;
      View cellRow0Col5 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow0Col5 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow0Col5 = DayItemBinding.bind(cellRow0Col5);

      id = R.id.item_row0_col6;
      View cellRow0Col6 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow0Col6 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow0Col6 = DayItemBinding.bind(cellRow0Col6);

      // Row 1 repeats the row 0 pattern for columns 0 to 6; any new row or column needs a matching
      // field, constructor parameter and argument in the same position.
      id = R.id.item_row1_col0;
      View cellRow1Col0 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow1Col0 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow1Col0 = DayItemBinding.bind(cellRow1Col0);

      id = R.id.item_row1_col1;
      View cellRow1Col1 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow1Col1 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow1Col1 = DayItemBinding.bind(cellRow1Col1);

      id = R.id.item_row1_col2;
      View cellRow1Col2 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow1Col2 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow1Col2 = DayItemBinding.bind(cellRow1Col2);

      id = R.id.item_row1_col3;
      View cellRow1Col3 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow1Col3 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow1Col3 = DayItemBinding.bind(cellRow1Col3);

      id = R.id.item_row1_col4;
      View cellRow1Col4 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow1Col4 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow1Col4 = DayItemBinding.bind(cellRow1Col4);

      id = R.id.item_row1_col5;
      View cellRow1Col5 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow1Col5 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow1Col5 = DayItemBinding.bind(cellRow1Col5);

      id = R.id.item_row1_col6;
      View cellRow1Col6 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow1Col6 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow1Col6 = DayItemBinding.bind(cellRow1Col6);

      id = R.id.item_row2_col0;
      View cellRow2Col0 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow2Col0 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow2Col0 = DayItemBinding.bind(cellRow2Col0);

      id = R.id.item_row2_col1;
      View cellRow2Col1 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow2Col1 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow2Col1 = DayItemBinding.bind(cellRow2Col1);

      id = R.id.item_row2_col2;
      View cellRow2Col2 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow2Col2 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow2Col2 = DayItemBinding.bind(cellRow2Col2);

      id = R.id.item_row2_col3;
      View cellRow2Col3 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow2Col3 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow2Col3 = DayItemBinding.bind(cellRow2Col3);

      id = R.id.item_row2_col4;
      View cellRow2Col4 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow2Col4 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow2Col4 = DayItemBinding.bind(cellRow2Col4);

      id = R.id.item_row2_col5;
      View cellRow2Col5 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow2Col5 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow2Col5 = DayItemBinding.bind(cellRow2Col5);

      id = R.id.item_row2_col6;
      View cellRow2Col6 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow2Col6 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow2Col6 = DayItemBinding.bind(cellRow2Col6);

      // Row 3 continues the same sequence, so its cells are reached only after all 21 cells of
      // rows 0 to 2 were found.
      id = R.id.item_row3_col0;
      View cellRow3Col0 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow3Col0 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow3Col0 = DayItemBinding.bind(cellRow3Col0);

      id = R.id.item_row3_col1;
      View cellRow3Col1 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow3Col1 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow3Col1 = DayItemBinding.bind(cellRow3Col1);

      id = R.id.item_row3_col2;
      View cellRow3Col2 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow3Col2 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow3Col2 = DayItemBinding.bind(cellRow3Col2);

      id = R.id.item_row3_col3;
      View cellRow3Col3 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow3Col3 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow3Col3 = DayItemBinding.bind(cellRow3Col3);

      id = R.id.item_row3_col4;
      View cellRow3Col4 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow3Col4 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow3Col4 = DayItemBinding.bind(cellRow3Col4);

      id = R.id.item_row3_col5;
      View cellRow3Col5 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow3Col5 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow3Col5 = DayItemBinding.bind(cellRow3Col5);

      id = R.id.item_row3_col6;
      View cellRow3Col6 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow3Col6 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow3Col6 = DayItemBinding.bind(cellRow3Col6);

      id = R.id.item_row4_col0;
      View cellRow4Col0 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow4Col0 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow4Col0 = DayItemBinding.bind(cellRow4Col0);

      id = R.id.item_row4_col1;
      View cellRow4Col1 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow4Col1 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow4Col1 = DayItemBinding.bind(cellRow4Col1);

      id = R.id.item_row4_col2;
      View cellRow4Col2 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow4Col2 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow4Col2 = DayItemBinding.bind(cellRow4Col2);

      id = R.id.item_row4_col3;
      View cellRow4Col3 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow4Col3 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow4Col3 = DayItemBinding.bind(cellRow4Col3);

      id = R.id.item_row4_col4;
      View cellRow4Col4 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow4Col4 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow4Col4 = DayItemBinding.bind(cellRow4Col4);

      id = R.id.item_row4_col5;
      View cellRow4Col5 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow4Col5 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow4Col5 = DayItemBinding.bind(cellRow4Col5);

      id = R.id.item_row4_col6;
      View cellRow4Col6 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow4Col6 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow4Col6 = DayItemBinding.bind(cellRow4Col6);

      // Row 5 is the last row; its seven lookups bring the total to 42.
      id = R.id.item_row5_col0;
      View cellRow5Col0 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow5Col0 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow5Col0 = DayItemBinding.bind(cellRow5Col0);

      id = R.id.item_row5_col1;
      View cellRow5Col1 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow5Col1 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow5Col1 = DayItemBinding.bind(cellRow5Col1);

      id = R.id.item_row5_col2;
      View cellRow5Col2 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow5Col2 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow5Col2 = DayItemBinding.bind(cellRow5Col2);

      id = R.id.item_row5_col3;
      View cellRow5Col3 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow5Col3 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow5Col3 = DayItemBinding.bind(cellRow5Col3);

      id = R.id.item_row5_col4;
      View cellRow5Col4 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow5Col4 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow5Col4 = DayItemBinding.bind(cellRow5Col4);

      id = R.id.item_row5_col5;
      View cellRow5Col5 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow5Col5 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow5Col5 = DayItemBinding.bind(cellRow5Col5);

      // Last lookup; once it succeeds every cell is present and the block reaches its only return.
      id = R.id.item_row5_col6;
      View cellRow5Col6 = ViewBindings.findChildViewById(rootView, id);
      if (cellRow5Col6 == null) {
        break missingId;
      }
      DayItemBinding binding_cellRow5Col6 = DayItemBinding.bind(cellRow5Col6);

      // The cast requires the page root to be a ConstraintLayout, and the arguments follow the
      // constructor's parameter order row by row.
      return new CalendarPageBinding((ConstraintLayout) rootView, binding_cellRow0Col0,
          binding_cellRow0Col1, binding_cellRow0Col2, binding_cellRow0Col3, binding_cellRow0Col4,
          binding_cellRow0Col5, binding_cellRow0Col6, binding_cellRow1Col0, binding_cellRow1Col1,
          binding_cellRow1Col2, binding_cellRow1Col3, binding_cellRow1Col4, binding_cellRow1Col5,
          binding_cellRow1Col6, binding_cellRow2Col0, binding_cellRow2Col1, binding_cellRow2Col2,
          binding_cellRow2Col3, binding_cellRow2Col4, binding_cellRow2Col5, binding_cellRow2Col6,
          binding_cellRow3Col0, binding_cellRow3Col1, binding_cellRow3Col2, binding_cellRow3Col3,
          binding_cellRow3Col4, binding_cellRow3Col5, binding_cellRow3Col6, binding_cellRow4Col0,
          binding_cellRow4Col1, binding_cellRow4Col2, binding_cellRow4Col3, binding_cellRow4Col4,
          binding_cellRow4Col5, binding_cellRow4Col6, binding_cellRow5Col0, binding_cellRow5Col1,
          binding_cellRow5Col2, binding_cellRow5Col3, binding_cellRow5Col4, binding_cellRow5Col5,
          binding_cellRow5Col6);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message, and throws its own NotFoundException if the id is not a known
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing cell in row-major order is reported, because later ids are never
    // checked, so correcting one id can expose another on the next run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
