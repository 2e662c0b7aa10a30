/*
 * Builds the view tree for a screen with a toolbar, a touch-mask view and an included result list
 * wrapped in its own binding. Both inflate overloads create the tree from one layout and pass it
 * to bind. bind finds the three ids in order, binds the included list through
 * MenuRequestListBinding, and throws with the first missing id's name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class RecommendSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MenuRequestListBinding result;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View touchMask;

  private RecommendSearchBinding(@NonNull ConstraintLayout root,
      @NonNull MenuRequestListBinding result, @NonNull Toolbar toolbar,
      @NonNull View touchMask) {
    this.root = root;
    this.result = result;
    this.toolbar = toolbar;
    this.touchMask = touchMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RecommendSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below makes attaching optional; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_look_up_recommend_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendSearchBinding bind(@NonNull View rootView) {
    // Each step records the id it looks up, so a missing view can be named in the error.
    int id;
    missingId: {
      // The included layout is found by its id as a plain View and then handed to the nested
      // binding; an exception from that nested bind propagates before toolbar or touchMask are
      // checked.
      id = R.id.resultBinding;
      View result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }
      MenuRequestListBinding resultBinding = MenuRequestListBinding.bind(result);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.touchMask;
      View touchMask = ViewBindings.findChildViewById(rootView, id);
      if (touchMask == null) {
        break missingId;
      }

      return new RecommendSearchBinding((ConstraintLayout) rootView, resultBinding, toolbar,
          touchMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
