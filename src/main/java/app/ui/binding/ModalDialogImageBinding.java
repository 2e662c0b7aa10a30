/*
 * Data-binding holder for the modal_dialog_image layout, exposing two text views, two images and a
 * ConstraintLayout as public final fields. inflate passes that layout id to
 * ViewDataBinding.inflateInternal, which returns the binding the data-binding library maps to that
 * layout.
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

public abstract class ModalDialogImageBinding extends ViewDataBinding {
  @NonNull
  public final TextView captionText;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final ConstraintLayout root;

  /**
   * root is stored in the public field, while _root goes to the base class; nothing here ties the
   * two together.
   */
  protected ModalDialogImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, TextView captionText, ImageView leftImage, ImageView rightImage,
      TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.captionText = captionText;
    this.leftImage = leftImage;
    this.messageText = messageText;
    this.rightImage = rightImage;
    this.root = root;
  }

  @NonNull
  public static ModalDialogImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so results match the four-argument form called
    // with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ModalDialogImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated view is
    // not added to it.
    return ViewDataBinding.<ModalDialogImageBinding>inflateInternal(inflater, R.layout.modal_dialog_image, root, attachToRoot, component);
  }
}
