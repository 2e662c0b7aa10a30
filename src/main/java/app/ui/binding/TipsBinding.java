/*
 * Holds the close icon, the main icon and the title of a tips layout, all found under a root by
 * bind. bind checks the three ids in order and throws a NullPointerException naming the first one
 * not found. Otherwise it casts the root to ConstraintLayout and returns a binding whose getRoot
 * exposes it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class TipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tipsClose;

  @NonNull
  public final ImageView tipsIcon;

  @NonNull
  public final TextView title;

  private TipsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView tipsClose, @NonNull ImageView tipsIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.tipsClose = tipsClose;
    this.tipsIcon = tipsIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TipsBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.tipsClose;
      ImageView tipsClose = (ImageView) ViewBindings.findChildViewById(rootView, R.id.tipsClose);
      if (tipsClose == null) {
        break missingId;
      }

      // tipsIcon is found by an id that differs from its field name, so renaming either one must
      // keep this lookup in step.
      id = R.id.tipsIconMiki;
      ImageView tipsIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.tipsIconMiki);
      if (tipsIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      return new TipsBinding((ConstraintLayout) rootView, tipsClose, tipsIcon, title);
    }
    // Reached only by a break, with id naming the view that was looked up last and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
