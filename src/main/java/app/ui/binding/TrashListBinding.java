/*
 * Binds a ConstraintLayout-rooted list screen to a RecyclerView, a trash ImageButton, the
 * FrameLayout around it and a fitContainer linear layout. bind looks up the four children by id in
 * a fixed order and throws a NullPointerException naming the first one it cannot find. Only then
 * does it cast the root and return the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class TrashListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout fitContainer;

  /**
   * recyclerView is handed over as found; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageButton trashButton;

  @NonNull
  public final FrameLayout trashContainer;

  private TrashListBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout fitContainer,
      @NonNull RecyclerView recyclerView, @NonNull ImageButton trashButton,
      @NonNull FrameLayout trashContainer) {
    this.rootView = rootView;
    this.fitContainer = fitContainer;
    this.recyclerView = recyclerView;
    this.trashButton = trashButton;
    this.trashContainer = trashContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run fitContainer, recyclerView, trashButton, trashContainer, so a layout lacking both
   * trashButton and trashContainer reports trashButton. Every field name here matches its id.
   */
  @NonNull
  public static TrashListBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so the error below can name it.
    int id;
    missingId: {
      id = R.id.fitContainer;
      LinearLayout fitContainer = ViewBindings.findChildViewById(rootView, id);
      if (fitContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.trashButton;
      ImageButton trashButton = ViewBindings.findChildViewById(rootView, id);
      if (trashButton == null) {
        break missingId;
      }

      id = R.id.trashContainer;
      FrameLayout trashContainer = ViewBindings.findChildViewById(rootView, id);
      if (trashContainer == null) {
        break missingId;
      }

      // The root cast comes last, so a root of a type other than ConstraintLayout surfaces as a
      // ClassCastException after all four lookups pass.
      return new TrashListBinding((ConstraintLayout) rootView, fitContainer, recyclerView,
          trashButton, trashContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
