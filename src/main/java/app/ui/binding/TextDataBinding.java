/*
 * Abstract data-binding base for a layout with a title text, two images, a nested footer binding
 * and a bindable label string. Subclasses implement setLabel, and the view fields are fixed once
 * in the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class TextDataBinding extends ViewDataBinding {
  @Bindable
  protected String label;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final SingleTextBinding footer;

  /**
   * Passes the binding component, root and local field count straight to ViewDataBinding.
   */
  protected TextDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, ImageView iconView, ImageView closeIcon, SingleTextBinding footer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.iconView = iconView;
    this.closeIcon = closeIcon;
    this.footer = footer;
  }

  public abstract void setLabel(@Nullable String label);
}
