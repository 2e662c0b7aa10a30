/*
 * Wraps the ring_progress layout: a frame root holding a custom ring layer view, a start thumb
 * image, and an end thumb image inside its own frame. inflate creates the tree and passes it to
 * bind. bind finds the four children by id and builds the binding only when all are present;
 * otherwise it throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrerix.teltaria.ui.views.common.RingInternalLayerView;

import jp.co.symetec.teltaria.R;

/**
 * Binds ring_progress: the ring layer with its start thumb and the end thumb in its own area.
 * Each field shares its id's name.
 */
public final class RingProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout endThumbArea;

  @NonNull
  public final ImageView endThumb;

  @NonNull
  public final ImageView startThumb;

  @NonNull
  public final RingInternalLayerView ringLayerView;

  private RingProgressBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout endThumbArea,
      @NonNull ImageView endThumb, @NonNull ImageView startThumb,
      @NonNull RingInternalLayerView ringLayerView) {
    this.rootView = rootView;
    this.endThumbArea = endThumbArea;
    this.endThumb = endThumb;
    this.startThumb = startThumb;
    this.ringLayerView = ringLayerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true. Inflating with attach set to false and
   * adding afterwards adds the view exactly once.
   */
  @NonNull
  public static RingProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ring_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RingProgressBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the exception code, with id set
    // to the view that was not found.
    missingId: {
      id = R.id.endThumbArea;
      FrameLayout endThumbArea = ViewBindings.findChildViewById(rootView, id);
      if (endThumbArea == null) {
        break missingId;
      }
      // endThumb is searched from the root rather than from endThumbArea, so bind checks only that
      // it exists somewhere under the root.
      id = R.id.endThumb;
      ImageView endThumb = ViewBindings.findChildViewById(rootView, id);
      if (endThumb == null) {
        break missingId;
      }
      id = R.id.startThumb;
      ImageView startThumb = ViewBindings.findChildViewById(rootView, id);
      if (startThumb == null) {
        break missingId;
      }
      id = R.id.ringLayerView;
      RingInternalLayerView ringLayerView = ViewBindings.findChildViewById(rootView, id);
      if (ringLayerView == null) {
        break missingId;
      }
      // The root is cast to FrameLayout, so a root of another type throws ClassCastException.
      return new RingProgressBinding((FrameLayout) rootView, endThumbArea, endThumb, startThumb,
          ringLayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
