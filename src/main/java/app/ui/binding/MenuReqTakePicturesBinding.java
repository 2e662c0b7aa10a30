/*
 * Declares the typed views of a data-binding layout as public final fields of an abstract
 * ViewDataBinding subclass. Instances come only from the static bind methods. These ask the data
 * binding library for the binding of R.layout.fragment_menu_req_take_pictures attached to a given
 * view, then cast the result to this type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import jp.co.symetec.teltaria.R;

public abstract class MenuReqTakePicturesBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final Toolbar actionToolbar;

  @NonNull
  public final ImageButton backButton;

  /**
   * centerItem, leftItem and rightItem are TextDataBinding objects and headerBar is a
   * SingleTextBinding, so children of those included layouts are reached through these bindings.
   */
  @NonNull
  public final TextDataBinding centerItem;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextDataBinding leftItem;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final SingleTextBinding headerBar;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextDataBinding rightItem;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final View overlayView;

  /**
   * Parameters arrive in a different order from the field declarations and assignments. Subclass
   * calls must match this parameter list by position, and same-typed values such as the three
   * TextDataBinding or two AppCompatButton arguments can be swapped without a compile error. The
   * first three values go to ViewDataBinding unchanged.
   */
  protected MenuReqTakePicturesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView messageText, CardView cardView, SingleTextBinding headerBar, Space spacer,
      AppCompatButton actionButton, TextView subtitleText, ConstraintLayout contentLayout,
      FragmentContainerView fragmentContainer, View dividerView, ConstraintLayout bottomLayout,
      TextDataBinding leftItem, View overlayView, TextDataBinding centerItem,
      TextDataBinding rightItem, TextView titleText, ImageButton backButton,
      AppCompatButton confirmButton, ImageButton closeButton, Toolbar actionToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.actionToolbar = actionToolbar;
    this.backButton = backButton;
    this.centerItem = centerItem;
    this.cardView = cardView;
    this.leftItem = leftItem;
    this.confirmButton = confirmButton;
    this.contentLayout = contentLayout;
    this.closeButton = closeButton;
    this.fragmentContainer = fragmentContainer;
    this.headerBar = headerBar;
    this.messageText = messageText;
    this.rightItem = rightItem;
    this.spacer = spacer;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.dividerView = dividerView;
    this.bottomLayout = bottomLayout;
    this.overlayView = overlayView;
  }

  public static MenuReqTakePicturesBinding bind(@NonNull View view) {
    // Uses the process-wide default component from DataBindingUtil, which is null unless one has
    // been set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MenuReqTakePicturesBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind with this layout's ID. The cast throws
    // ClassCastException if the binding made for the view is not of this type.
    return (MenuReqTakePicturesBinding)bind(component, view, R.layout.fragment_menu_req_take_pictures);
  }
}
