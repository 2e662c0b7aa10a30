/*
 * Gives typed access to the child views of a calendar layout whose root is a TableLayout. bind
 * looks up two ImageViews and seven LinearLayouts under the given root and passes them, with the
 * root, to the private constructor, which stores them in final fields. getRoot returns the same
 * root object that was passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class FragmentHomeCalendarHBinding implements ViewBinding {
  @NonNull
  private final TableLayout root;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final ImageView prevButton;

  @NonNull
  public final LinearLayout weekRow1;

  @NonNull
  public final LinearLayout weekRow2;

  @NonNull
  public final LinearLayout weekRow3;

  @NonNull
  public final LinearLayout weekRow4;

  @NonNull
  public final LinearLayout weekRow5;

  @NonNull
  public final LinearLayout weekRow6;

  @NonNull
  public final LinearLayout weekRow7;

  /**
   * The constructor is private, so bind is the only way to get an instance. It stores its
   * arguments unchecked and relies on bind having already rejected nulls.
   */
  private FragmentHomeCalendarHBinding(@NonNull TableLayout root, @NonNull ImageView nextButton,
      @NonNull ImageView prevButton, @NonNull LinearLayout weekRow1, @NonNull LinearLayout weekRow2,
      @NonNull LinearLayout weekRow3, @NonNull LinearLayout weekRow4, @NonNull LinearLayout weekRow5,
      @NonNull LinearLayout weekRow6, @NonNull LinearLayout weekRow7) {
    this.root = root;
    this.nextButton = nextButton;
    this.prevButton = prevButton;
    this.weekRow1 = weekRow1;
    this.weekRow2 = weekRow2;
    this.weekRow3 = weekRow3;
    this.weekRow4 = weekRow4;
    this.weekRow5 = weekRow5;
    this.weekRow6 = weekRow6;
    this.weekRow7 = weekRow7;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentHomeCalendarHBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing is reported by its resource name.
    int id;
    // id lives outside the labelled block, so after a break it still holds the last id tried. Each
    // lookup must set it first, or the message would name the wrong view.
    missingId: {
      id = R.id.ivCalNext;
      // A null result means no view with this id was found under rootView. A found view that is
      // not an ImageView throws ClassCastException at this implicit cast instead of reaching the
      // null check.
      ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.ivCalPrev;
      ImageView prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.llCal1;
      LinearLayout weekRow1 = ViewBindings.findChildViewById(rootView, id);
      if (weekRow1 == null) {
        break missingId;
      }

      id = R.id.llCal2;
      LinearLayout weekRow2 = ViewBindings.findChildViewById(rootView, id);
      if (weekRow2 == null) {
        break missingId;
      }

      id = R.id.llCal3;
      LinearLayout weekRow3 = ViewBindings.findChildViewById(rootView, id);
      if (weekRow3 == null) {
        break missingId;
      }

      id = R.id.llCal4;
      LinearLayout weekRow4 = ViewBindings.findChildViewById(rootView, id);
      if (weekRow4 == null) {
        break missingId;
      }

      id = R.id.llCal5;
      LinearLayout weekRow5 = ViewBindings.findChildViewById(rootView, id);
      if (weekRow5 == null) {
        break missingId;
      }

      id = R.id.llCal6;
      LinearLayout weekRow6 = ViewBindings.findChildViewById(rootView, id);
      if (weekRow6 == null) {
        break missingId;
      }

      id = R.id.llCal7;
      LinearLayout weekRow7 = ViewBindings.findChildViewById(rootView, id);
      if (weekRow7 == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast throws ClassCastException if rootView
      // is not a TableLayout.
      return new FragmentHomeCalendarHBinding((TableLayout) rootView, nextButton, prevButton, weekRow1,
          weekRow2, weekRow3, weekRow4, weekRow5, weekRow6, weekRow7);
    }
    // Reached only through a break. For example, if llCal3 and llCal5 are both absent, id equals
    // R.id.llCal3 here and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
