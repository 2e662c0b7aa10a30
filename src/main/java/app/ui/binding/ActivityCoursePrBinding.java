/*
 * Holds typed references to a button, a toolbar and a web view inside a constraint-layout root.
 * The root comes either from inflating the course layout or from binding a view that already
 * exists. Both inflate overloads create the root detached, add it to the parent only when asked,
 * and pass it to bind. bind looks up each child by id in a fixed order and throws at the first id
 * it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class ActivityCoursePrBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton selectButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  private ActivityCoursePrBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton selectButton, @NonNull Toolbar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.selectButton = selectButton;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoursePrBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attach false, the inflated root stays unattached and is returned through
    // the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoursePrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false so this method decides whether to add the root.
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.activity_course_pr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoursePrBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first view that is missing.
    missingId: {
      id = R.id.btnSelect;
      AppCompatButton selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wv;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The passed root must be a ConstraintLayout. Any other view type throws ClassCastException
      // here, but only after all three lookups have succeeded.
      return new ActivityCoursePrBinding((ConstraintLayout) rootView, selectButton, toolbar,
          webView);
    }
    // getResourceName turns the numeric id into its full resource name for the message. For
    // example, a missing web view reports the resource name of R.id.wv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
