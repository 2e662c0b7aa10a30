/*
 * Declares the data-binding shape of a modal message dialog: an icon, title, message and OK text
 * inside a constraint-layout container. It has no bindable variables. inflate delegates to
 * ViewDataBinding.inflateInternal with the modal dialog layout, which creates the matching
 * generated subclass.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.symetec.teltaria.R;

public abstract class ModalDialogMessageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView messageText;

  /**
   * A public field supplied by the subclass constructor, separate from the root view handed to the
   * base class.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView okText;

  protected ModalDialogMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootView, TextView titleText, TextView messageText, ImageView iconImage,
      TextView okText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
    this.titleText = titleText;
    this.messageText = messageText;
    this.iconImage = iconImage;
    this.okText = okText;
  }

  @NonNull
  public static ModalDialogMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null when the app has never set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ModalDialogMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This overload is marked deprecated; the three-argument overload above covers the
    // default-component case.
    return ViewDataBinding.<ModalDialogMessageBinding>inflateInternal(inflater, R.layout.modal_dialog_message, root, attachToRoot, component);
  }
}
