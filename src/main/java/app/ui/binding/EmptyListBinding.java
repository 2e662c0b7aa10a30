/*
 * Binds an existing view tree to typed references for an image, a title, a message, a list and a
 * toolbar. bind looks up each child by id in a fixed order and stops at the first one missing,
 * throwing with that id's resource name. Only when all five are found does it build the binding,
 * casting the root to ConstraintLayout. Callers must supply an already inflated tree, since the
 * class offers only bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class EmptyListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Toolbar toolbar;

  private EmptyListBinding(@NonNull ConstraintLayout root, @NonNull ImageView emptyImage,
      @NonNull TextView emptyMessage, @NonNull TextView emptyTitle, @NonNull RecyclerView list,
      @NonNull Toolbar toolbar) {
    this.root = root;
    this.emptyImage = emptyImage;
    this.emptyMessage = emptyMessage;
    this.emptyTitle = emptyTitle;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static EmptyListBinding bind(@NonNull View rootView) {
    // Each step records the id it looks up, so a missing view can be named in the error.
    int id;
    // Lookups run in the order the constructor takes its views, and id is overwritten before each
    // one; a tree lacking both empty_message and list therefore reports only empty_message.
    missingId: {
      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.empty_message;
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.empty_title;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All five views are non-null here, which is what the @NonNull fields promise; the cast
      // throws ClassCastException if rootView is some other view type.
      return new EmptyListBinding((ConstraintLayout) rootView, emptyImage, emptyMessage,
          emptyTitle, list, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
