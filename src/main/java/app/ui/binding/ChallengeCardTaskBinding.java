/*
 * Holds typed references to the eleven views of the item_view_challenge_card_task layout as a
 * data-binding object. A concrete subclass supplies the views through the protected constructor,
 * and the binding component, root view and local field count go to the ViewDataBinding base.
 * Callers obtain an instance through inflate, which hands the layout id to
 * ViewDataBinding.inflateInternal. After that the views are read directly from the public final
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrerix.teltaria.ui.views.common.RingProgressView;

import jp.co.symetec.teltaria.R;

public abstract class ChallengeCardTaskBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final View divider;

  @NonNull
  public final Group group;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final RingProgressView ringProgressMain;

  @NonNull
  public final RingProgressView ringProgressSub;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters arrive in a different order from the field declarations (countText first, group
   * last), so a subclass must pass each view in this parameter order; the assignments below match
   * by name, so field order itself does not matter.
   */
  protected ChallengeCardTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView countText, TextView dateText, Barrier barrier, ConstraintLayout cardLayout,
      View divider, TextView titleText, ImageView iconLeft, ImageView iconRight,
      RingProgressView ringProgressMain, RingProgressView ringProgressSub, Group group) {
    // Java requires the super call first, so the base class receives the component, root and local
    // field count before any view field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.cardLayout = cardLayout;
    this.countText = countText;
    this.dateText = dateText;
    this.divider = divider;
    this.group = group;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.ringProgressMain = ringProgressMain;
    this.ringProgressSub = ringProgressSub;
    this.titleText = titleText;
  }

  /**
   * Convenience overload that passes DataBindingUtil's default component, giving the same result
   * as the four-argument form called with that component.
   */
  @NonNull
  public static ChallengeCardTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout under root through inflateInternal; with attachToRoot false, root is used
   * only as the parent for layout parameters and the view is not added to it.
   */
  @Deprecated
  @NonNull
  public static ChallengeCardTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChallengeCardTaskBinding>inflateInternal(inflater, R.layout.item_view_challenge_card_task, root, attachToRoot, component);
  }
}
