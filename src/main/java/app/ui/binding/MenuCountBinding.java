/*
 * Binds a FrameLayout root and two TextViews beneath it, exposing the root twice: as the private
 * root and as the public frame. bind casts the root first, then looks up the two TextViews and
 * throws with the name of the first id that is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class MenuCountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final TextView menuCount;

  @NonNull
  public final TextView menuCountFooter;

  private MenuCountBinding(@NonNull FrameLayout root, @NonNull FrameLayout frame,
      @NonNull TextView menuCount, @NonNull TextView menuCountFooter) {
    this.root = root;
    this.frame = frame;
    this.menuCount = menuCount;
    this.menuCountFooter = menuCountFooter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static MenuCountBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id for the error below.
        int id;
        missingId: {
            // Casting before any lookup means a non-FrameLayout root fails with ClassCastException
            // before id is ever set; that leaves nothing to report, since id is only read after a
            // break.
            FrameLayout frame = (FrameLayout) rootView;

            // Field names drop the tv prefix of their ids: menuCount is found under tvMenuCount,
            // and menuCountFooter under tvMenuCountFooter.
            id = R.id.tvMenuCount;
            TextView menuCount = ViewBindings.findChildViewById(rootView, id);
            if (menuCount == null) {
                break missingId;
            }

            id = R.id.tvMenuCountFooter;
            TextView menuCountFooter = ViewBindings.findChildViewById(rootView, id);
            if (menuCountFooter == null) {
                break missingId;
            }

            // frame and the root argument are the same cast rootView, so getRoot and frame return
            // one object.
            return new MenuCountBinding((FrameLayout) rootView, frame, menuCount,
                menuCountFooter);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
