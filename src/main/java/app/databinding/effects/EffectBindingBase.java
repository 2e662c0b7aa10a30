/*
 * Holds the views of one mission page and its two bindable variables, a ChallengeCardViewModel and
 * a click listener, and creates that binding from the missionPage layout through inflate or bind.
 * A subclass hands every view to the constructor, which stores each one in a final field, and
 * implements the two setters. The getters return the protected fields as they stand. The three
 * ChildEffectBinding fields are the included effect layouts, reached as bindings rather than as
 * plain views.
 */
package app.databinding.effects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.fentevio.mission.LayoutIds;
import app.fentevio.viewmodel.ChallengeCardViewModel;

/**
 * Data binding base for one page of the 7-day mission pager (layout_start_dash_pager_mission);
 * ExpandLinesEffectBinding is the concrete subclass. The views come in the order its constructor
 * passes them.
 */
public abstract class EffectBindingBase extends ViewDataBinding {
  @NonNull
  public final View backgroundView;

  @NonNull
  public final ChildEffectBinding firstChild;

  @NonNull
  public final ChildEffectBinding thirdChild;

  @NonNull
  public final ChildEffectBinding secondChild;

  @NonNull
  public final Guideline firstGuideline;

  @NonNull
  public final Guideline secondGuideline;

  @NonNull
  public final ImageView slot0View;

  @NonNull
  public final ImageView slot2View;

  @NonNull
  public final ImageView slot1View;

  @NonNull
  public final ImageView slot0Icon;

  @NonNull
  public final ImageView slot2Icon;

  @NonNull
  public final ImageView slot1Icon;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView dayTitleView;

  @NonNull
  public final TextView goalView;

  @NonNull
  public final TextView messageView;

  @Bindable
  protected ChallengeCardViewModel viewModel;

  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Arguments are positional and many share a type, so swapping for example slot2View and
   * slot1View still compiles but wires the wrong image; the order here must match the subclass's
   * call.
   */
  protected EffectBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      View backgroundView, ChildEffectBinding firstChild, ChildEffectBinding thirdChild,
      ChildEffectBinding secondChild, Guideline firstGuideline, Guideline secondGuideline,
      ImageView slot0View, ImageView slot2View, ImageView slot1View, ImageView slot0Icon,
      ImageView slot2Icon, ImageView slot1Icon, TextView dateView, TextView dayTitleView,
      TextView goalView, TextView messageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundView = backgroundView;
    this.firstChild = firstChild;
    this.thirdChild = thirdChild;
    this.secondChild = secondChild;
    this.firstGuideline = firstGuideline;
    this.secondGuideline = secondGuideline;
    this.slot0View = slot0View;
    this.slot2View = slot2View;
    this.slot1View = slot1View;
    this.slot0Icon = slot0Icon;
    this.slot2Icon = slot2Icon;
    this.slot1Icon = slot1Icon;
    this.dateView = dateView;
    this.dayTitleView = dayTitleView;
    this.goalView = goalView;
    this.messageView = messageView;
  }

  /**
   * Abstract, so the concrete binding decides how a new view model is stored and when the page
   * rebinds.
   */
  public abstract void setViewModel(@Nullable ChallengeCardViewModel viewModel);

  @Nullable
  public ChallengeCardViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }

  /**
   * Inflates the missionPage layout with the default binding component; with attachToRoot false
   * the root only supplies layout parameters, as with LayoutInflater.
   */
  @NonNull
  public static EffectBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<EffectBindingBase>inflateInternal(inflater, LayoutIds.missionPage,
        root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an already inflated view of the missionPage layout; because of the cast, the layout must
   * map to an EffectBindingBase subclass or a ClassCastException follows.
   */
  public static EffectBindingBase bind(@NonNull View view) {
    return (EffectBindingBase) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
        LayoutIds.missionPage);
  }
}
