/*
 * Binds the main screen's ConstraintLayout root to its header, footer, calendar area, overlay
 * views and an included home content layout. bind first finds the included layout's root and wraps
 * it with HomeBinding.bind. It then finds the footer, footer fragment container, right header
 * button, calendar area, three shadow masks, toolbar and touch mask in that order, stopping at the
 * first absent ID. The root itself also fills the container field, so container and getRoot return
 * the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class MainScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a raw view; its own fields reach the views inside the
   * included layout.
   */
  @NonNull
  public final HomeBinding contentScrollingBinding;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final FragmentContainerView footerFabFragment;

  @NonNull
  public final ImageButton headerBtnRight;

  /**
   * カレンダー領域
   */
  @NonNull
  public final LinearLayout homeCalendar;

  /**
   * Not a separate child: bind assigns the root view here, so this and getRoot refer to the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * The shadow masks and the touch mask are typed as plain View, so only View methods are
   * available on them without a cast.
   */
  @NonNull
  public final View shadowMask;

  @NonNull
  public final View shadowMaskAll;

  @NonNull
  public final View shadowMaskHeader;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View touchMask;

  private MainScreenBinding(@NonNull ConstraintLayout rootView, @NonNull HomeBinding contentScrollingBinding,
      @NonNull FrameLayout footer, @NonNull FragmentContainerView footerFabFragment,
      @NonNull ImageButton headerBtnRight, @NonNull LinearLayout homeCalendar,
      @NonNull ConstraintLayout container, @NonNull View shadowMask, @NonNull View shadowMaskAll,
      @NonNull View shadowMaskHeader, @NonNull Toolbar toolbar, @NonNull View touchMask) {
    this.rootView = rootView;
    this.contentScrollingBinding = contentScrollingBinding;
    this.footer = footer;
    this.footerFabFragment = footerFabFragment;
    this.headerBtnRight = headerBtnRight;
    this.homeCalendar = homeCalendar;
    this.container = container;
    this.shadowMask = shadowMask;
    this.shadowMaskAll = shadowMaskAll;
    this.shadowMaskHeader = shadowMaskHeader;
    this.toolbar = toolbar;
    this.touchMask = touchMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so the throw after the block can name whichever view was
    // not found first.
    int id;
    missingId: {
      id = R.id.contentScrollingBinding;
      View contentScrollingBinding = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollingBinding == null) {
        break missingId;
      }
      // HomeBinding.bind treats the included view as its own root and runs before any later lookup
      // here, so whatever checks it makes concern the included layout's children, not this
      // screen's.
      HomeBinding binding_contentScrollingBinding = HomeBinding.bind(contentScrollingBinding);

      id = R.id.footer;
      FrameLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.footer_fab_fragment;
      FragmentContainerView footerFabFragment = ViewBindings.findChildViewById(rootView, id);
      if (footerFabFragment == null) {
        break missingId;
      }

      id = R.id.header_btn_right;
      ImageButton headerBtnRight = ViewBindings.findChildViewById(rootView, id);
      if (headerBtnRight == null) {
        break missingId;
      }

      // The field homeCalendar comes from the resource ID home_calendar_h; the names differ, so a
      // search by field name will not find the layout entry.
      id = R.id.home_calendar_h;
      LinearLayout homeCalendar = ViewBindings.findChildViewById(rootView, id);
      if (homeCalendar == null) {
        break missingId;
      }

      // No lookup here, so id still holds the calendar ID. The cast requires the root to be a
      // ConstraintLayout, and the final constructor call repeats it.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.shadowMask;
      View shadowMask = ViewBindings.findChildViewById(rootView, id);
      if (shadowMask == null) {
        break missingId;
      }

      id = R.id.shadowMaskAll;
      View shadowMaskAll = ViewBindings.findChildViewById(rootView, id);
      if (shadowMaskAll == null) {
        break missingId;
      }

      id = R.id.shadowMaskHeader;
      View shadowMaskHeader = ViewBindings.findChildViewById(rootView, id);
      if (shadowMaskHeader == null) {
        break missingId;
      }

      // The toolbar lives under the ID tb, the same ID name the password reset binding uses for
      // its toolbar.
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

      return new MainScreenBinding((ConstraintLayout) rootView, binding_contentScrollingBinding,
          footer, footerFabFragment, headerBtnRight, homeCalendar, container, shadowMask,
          shadowMaskAll, shadowMaskHeader, toolbar, touchMask);
    }
    // The resource name of the last attempted ID becomes the message, pinpointing which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
