/*
 * Binds a list screen's root ConstraintLayout to its no-hit button, its RecyclerView and its
 * toolbar, each found by id under the root in bind. The first missing one aborts with a
 * NullPointerException that names it. container is the root cast to ConstraintLayout, not a
 * separate child, so it is the same object getRoot() returns.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class NoHitListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton noHitButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Toolbar toolbar;

  private NoHitListBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton noHitButton,
      @NonNull ConstraintLayout container, @NonNull RecyclerView list, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.noHitButton = noHitButton;
    this.container = container;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoHitListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnNoHit;
      AppCompatButton noHitButton = ViewBindings.findChildViewById(rootView, id);
      if (noHitButton == null) {
        break missingId;
      }

      // The cast comes after btnNoHit is found but before list and toolbar, so a wrong root type
      // shows up as ClassCastException and hides whether those two exist.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new NoHitListBinding((ConstraintLayout) rootView, noHitButton, container, list,
          toolbar);
    }
    // This line is reached only through a break, with id left at btnNoHit, list or toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
