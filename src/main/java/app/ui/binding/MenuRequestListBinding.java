/*
 * Binds a list screen with a FrameLayout root holding a recycler view, a progress bar, a not-found
 * panel and an included footer layout. bind checks the included footer first and wraps it at once
 * in RequestNotFoundFooterBinding, then looks up the rest in order. The first missing ID is turned
 * into a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class MenuRequestListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Built from the view with ID menuReqBinding, not menuRequest. The field holds a child binding,
   * not a View.
   */
  @NonNull
  public final RequestNotFoundFooterBinding menuRequest;

  @NonNull
  public final LinearLayout notFound;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerView;

  private MenuRequestListBinding(@NonNull FrameLayout root,
      @NonNull RequestNotFoundFooterBinding menuRequest, @NonNull LinearLayout notFound,
      @NonNull ProgressBar progress, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.menuRequest = menuRequest;
    this.notFound = notFound;
    this.progress = progress;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static MenuRequestListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menuReqBinding;
      View menuReqBinding = ViewBindings.findChildViewById(rootView, id);
      if (menuReqBinding == null) {
        break missingId;
      }
      // Any exception from RequestNotFoundFooterBinding.bind leaves this method before notFound,
      // progress and recyclerView are looked up.
      RequestNotFoundFooterBinding binding_menuReqBinding = RequestNotFoundFooterBinding.bind(menuReqBinding);

      id = R.id.notFound;
      LinearLayout notFound = ViewBindings.findChildViewById(rootView, id);
      if (notFound == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws after all lookups have succeeded.
      return new MenuRequestListBinding((FrameLayout) rootView, binding_menuReqBinding, notFound,
          progress, recyclerView);
    }
    // Reached only via break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
