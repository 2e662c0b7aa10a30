/*
 * Binds the activity_advicetop layout: it inflates the layout or accepts an inflated view, finds
 * five required children by id, and stores them with the root in public final fields.
 * contentLayout is not searched for; it is the root view cast to ConstraintLayout, so getRoot()
 * and contentLayout return the same object. bind is the only place that checks the tree. The first
 * missing id ends it with a NullPointerException that names that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import jp.co.symetec.teltaria.R;

public final class AdviceTopActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, assigned from the root cast in bind.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RelativeLayout layoutAd;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final AppCompatButton planSwitch;

  @NonNull
  public final TabLayout tabTop;

  @NonNull
  public final Toolbar tb;

  private AdviceTopActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull RelativeLayout layoutAd,
      @NonNull ViewPager pager, @NonNull AppCompatButton planSwitch, @NonNull TabLayout tabTop,
      @NonNull Toolbar tb) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.layoutAd = layoutAd;
    this.pager = pager;
    this.planSwitch = planSwitch;
    this.tabTop = tabTop;
    this.tb = tb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdviceTopActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdviceTopActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The parent only supplies layout params, and
    // attaching happens through addView, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_advicetop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdviceTopActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself doubles as the content layout
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // findChildViewById searches below rootView, so each id looked up from here on must belong
      // to a descendant, not to the root itself.
      id = R.id.layoutAd;
      RelativeLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.planSwitch;
      AppCompatButton planSwitch = ViewBindings.findChildViewById(rootView, id);
      if (planSwitch == null) {
        break missingId;
      }

      id = R.id.tabTop;
      TabLayout tabTop = ViewBindings.findChildViewById(rootView, id);
      if (tabTop == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar tb = ViewBindings.findChildViewById(rootView, id);
      if (tb == null) {
        break missingId;
      }

      // The root is cast a second time here, on the same object. A root that is not a
      // ConstraintLayout has already failed at the first cast, before any lookup.
      return new AdviceTopActivityBinding((ConstraintLayout) rootView, contentLayout, layoutAd,
          pager, planSwitch, tabTop, tb);
    }
    // getResourceName turns the remembered id into its package:type/name form for the message. A
    // missing tab strip, for example, gives a message ending in id/tabTop.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
