/*
 * Wraps an inflated body-info screen layout and exposes its ConstraintLayout root plus seven child
 * views as final fields, so callers reach them without repeated lookups. Either inflate overload
 * creates the layout and hands its root to bind. bind resolves each child by ID in a fixed order
 * and builds the instance only when every one is present. The root also serves as the container
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import jp.co.symetec.teltaria.R;

public final class BodyInfoActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout layoutAd;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Same object as the root: bind casts rootView instead of looking up an ID, so it can never be
   * missing, and a root that is not a ConstraintLayout throws ClassCastException there.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Button save;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View touchMask;

  private BodyInfoActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout layoutAd, @NonNull ViewPager2 pager,
      @NonNull ConstraintLayout container, @NonNull Button save, @NonNull TabLayout tabs,
      @NonNull Toolbar toolbar, @NonNull View touchMask) {
    this.rootView = rootView;
    this.layoutAd = layoutAd;
    this.pager = pager;
    this.container = container;
    this.save = save;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.touchMask = touchMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BodyInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BodyInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build layout params for the root, while attaching is
    // done by hand below. When attachToParent is true, parent must be non-null or the addView call
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_bodyinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BodyInfoActivityBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID just tried,
    // which skips the return and reaches the throw below.
    missingId: {
      id = R.id.layoutAd;
      RelativeLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // Field and ID names differ here and for tabs: toolbar comes from tb and tabs from tab.
      id = R.id.tb;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.touchMask;
      View touchMask = ViewBindings.findChildViewById(rootView, id);
      if (touchMask == null) {
        break missingId;
      }

      return new BodyInfoActivityBinding((ConstraintLayout) rootView, layoutAd, pager, container,
          save, tabs, toolbar, touchMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
