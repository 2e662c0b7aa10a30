/*
 * Inflates layout_welcome_share or wraps an existing view tree, and exposes its image and two text
 * views as fields. inflate builds the tree and passes it to bind. bind looks up each child by id
 * and builds the binding only when all three are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * Binds the welcome-message share card: the date, the message and the character image.
 */
public final class LayoutWelcomeShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chara;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView message;

  private LayoutWelcomeShareBinding(@NonNull LinearLayout rootView, @NonNull ImageView chara, @NonNull TextView date, @NonNull TextView message) {
    this.rootView = rootView;
    this.chara = chara;
    this.date = date;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because the view is added to it by hand
   * after inflating.
   */
  @NonNull
  public static LayoutWelcomeShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater apply the parent's layout params without attaching. The add
    // below then attaches the view at most once.
    View root = inflater.inflate(R.layout.layout_welcome_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWelcomeShareBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id just tried, so the
    // exception below names the first missing view.
    missingId: {
      id = R.id.chara;
      ImageView chara = ViewBindings.findChildViewById(rootView, id);
      if (chara == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of another type throws
      // ClassCastException.
      return new LayoutWelcomeShareBinding((LinearLayout) rootView, chara, date, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
