/*
 * Holds typed references to four views under a ConstraintLayout root: a caption TextView, a
 * ProgressBar, a NestedScrollView and a RecyclerView. bind is the only way to get an instance. It
 * resolves each id beneath the given root in order, throws naming the first one that is absent,
 * and otherwise passes all four to the private constructor. No inflate method is offered, so
 * callers must supply a view already inflated from the matching layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class HistoryListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView emptyCaption;

  @NonNull
  public final ProgressBar historyProgress;

  @NonNull
  public final NestedScrollView notFound;

  @NonNull
  public final RecyclerView recyclerView;

  private HistoryListBinding(@NonNull ConstraintLayout root, @NonNull TextView emptyCaption,
      @NonNull ProgressBar historyProgress, @NonNull NestedScrollView notFound,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.emptyCaption = emptyCaption;
    this.historyProgress = historyProgress;
    this.notFound = notFound;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * id is updated before each search so the thrown message names the first absent view; for
   * example, if the first three are found but not the last, the message names the recyclerView id.
   */
  @NonNull
  public static HistoryListBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id for the error below.
        int id;
        missingId: {
            id = R.id.emptyCaption;
            TextView emptyCaption = ViewBindings.findChildViewById(rootView, id);
            if (emptyCaption == null) {
                break missingId;
            }

            id = R.id.historyProgress;
            ProgressBar historyProgress = ViewBindings.findChildViewById(rootView, id);
            if (historyProgress == null) {
                break missingId;
            }

            id = R.id.notFound;
            NestedScrollView notFound = ViewBindings.findChildViewById(rootView, id);
            if (notFound == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root itself is cast rather than looked up; a rootView that is not a
            // ConstraintLayout throws ClassCastException here, after all four lookups succeed.
            return new HistoryListBinding((ConstraintLayout) rootView, emptyCaption,
                historyProgress, notFound, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
