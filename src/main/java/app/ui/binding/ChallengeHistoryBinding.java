/*
 * Wraps an inflated challenge history layout whose root is a FrameLayout. bind resolves ten child
 * views by resource id in declaration order and takes container straight from the root instead of
 * looking it up. It passes all of them to the private constructor. A missing child stops bind at
 * that id and raises a NullPointerException naming it, and no partial binding is returned. The
 * RecyclerView, the SwipeRefreshLayout and the no-challenge views all come from the same tree and
 * are exposed as public final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class ChallengeHistoryBinding implements ViewBinding {
  /**
   * The same object as container, since both are filled from rootView.
   */
  @NonNull
  private final FrameLayout rootLayout;

  /**
   * Typed only as View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View blockListTouchArea;

  @NonNull
  public final Space bottomAdjustSpace;

  /**
   * The root itself, not a child: container and getRoot() return the same FrameLayout.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ConstraintLayout noActiveChallengeLayout;

  @NonNull
  public final TextView noChallengeDescription;

  @NonNull
  public final ImageView noChallengeIcon;

  @NonNull
  public final TextView noChallengeLabel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatButton seeHistory;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshListArea;

  @NonNull
  public final Toolbar toolbar;

  private ChallengeHistoryBinding(@NonNull FrameLayout rootLayout, @NonNull View blockListTouchArea,
      @NonNull Space bottomAdjustSpace, @NonNull FrameLayout container,
      @NonNull ConstraintLayout noActiveChallengeLayout, @NonNull TextView noChallengeDescription,
      @NonNull ImageView noChallengeIcon, @NonNull TextView noChallengeLabel,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatButton seeHistory,
      @NonNull SwipeRefreshLayout swipeRefreshListArea, @NonNull Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.blockListTouchArea = blockListTouchArea;
    this.bottomAdjustSpace = bottomAdjustSpace;
    this.container = container;
    this.noActiveChallengeLayout = noActiveChallengeLayout;
    this.noChallengeDescription = noChallengeDescription;
    this.noChallengeIcon = noChallengeIcon;
    this.noChallengeLabel = noChallengeLabel;
    this.recyclerView = recyclerView;
    this.seeHistory = seeHistory;
    this.swipeRefreshListArea = swipeRefreshListArea;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ChallengeHistoryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // Labeled block: a null lookup breaks out to the throw below, leaving id on the view that was
    // not found. The return is reached only when all ten lookups succeed.
    missingId: {
      id = R.id.blockListTouchArea;
      View blockListTouchArea = ViewBindings.findChildViewById(rootView, id);
      if (blockListTouchArea == null) {
        break missingId;
      }

      id = R.id.bottomAdjustSpace;
      Space bottomAdjustSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdjustSpace == null) {
        break missingId;
      }

      // There is no lookup and no null check, because container is the root and is always present.
      // This cast and the one in the return both require the root to be a FrameLayout.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.noActiveChallengeLayout;
      ConstraintLayout noActiveChallengeLayout = ViewBindings.findChildViewById(rootView, id);
      if (noActiveChallengeLayout == null) {
        break missingId;
      }

      id = R.id.noChallengeDescription;
      TextView noChallengeDescription = ViewBindings.findChildViewById(rootView, id);
      if (noChallengeDescription == null) {
        break missingId;
      }

      id = R.id.noChallengeIcon;
      ImageView noChallengeIcon = ViewBindings.findChildViewById(rootView, id);
      if (noChallengeIcon == null) {
        break missingId;
      }

      id = R.id.noChallengeLabel;
      TextView noChallengeLabel = ViewBindings.findChildViewById(rootView, id);
      if (noChallengeLabel == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.seeHistory;
      AppCompatButton seeHistory = ViewBindings.findChildViewById(rootView, id);
      if (seeHistory == null) {
        break missingId;
      }

      id = R.id.swipeRefreshListArea;
      SwipeRefreshLayout swipeRefreshListArea = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshListArea == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so the constructor receives the same
      // instance twice, once as rootLayout and once as container.
      return new ChallengeHistoryBinding((FrameLayout) rootView, blockListTouchArea,
          bottomAdjustSpace, container, noActiveChallengeLayout, noChallengeDescription,
          noChallengeIcon, noChallengeLabel, recyclerView, seeHistory, swipeRefreshListArea,
          toolbar);
    }
    // id still holds the lookup that failed. For example, it is R.id.seeHistory when every earlier
    // view was found but that one was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
