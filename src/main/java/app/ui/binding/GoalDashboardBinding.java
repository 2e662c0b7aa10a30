/*
 * Declares the typed view references and bindable variables for a data-bound goal dashboard
 * screen, built on androidx ViewDataBinding. The protected constructor receives every view already
 * resolved and stores each in a public final field. A concrete subclass supplies those views and
 * implements the three setters that take a PfcGoalViewModel, an ObdaTixState and a
 * GoalEditViewModel. Callers get an instance through the static bind methods, which hand the view
 * and the fragment_goal_dashboard layout id to the data-binding library and cast what it returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.obdatix.ObdaTixState;
import app.goal.pfc.PfcGoalViewModel;
import jp.co.symetec.teltaria.goal.GoalEditViewModel;

/**
 * Abstract, so every instance is some subclass that implements the three setters; getRoot and the
 * rebinding machinery come from ViewDataBinding rather than from this class.
 */
public abstract class GoalDashboardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageTop;

  @NonNull
  public final ConstraintLayout containerTop;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final ConstraintLayout containerFirst;

  @NonNull
  public final LinearLayout layoutFirst;

  @NonNull
  public final TextView textSecond;

  @NonNull
  public final TextView textThird;

  @NonNull
  public final FrameLayout frameMain;

  @NonNull
  public final TextView textFourth;

  @NonNull
  public final ConstraintLayout containerSecond;

  @NonNull
  public final ConstraintLayout containerThird;

  @NonNull
  public final TextView textFifth;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final TextView textSixth;

  @NonNull
  public final TextView textSeventh;

  @NonNull
  public final TextView textEighth;

  @NonNull
  public final ConstraintLayout containerFourth;

  @NonNull
  public final TextView textNinth;

  @NonNull
  public final TextView textTenth;

  @NonNull
  public final LinearLayout layoutSecond;

  @NonNull
  public final ImageView imageThird;

  @NonNull
  public final TextView textEleventh;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final TextView textTwelfth;

  @NonNull
  public final LinearLayout layoutThird;

  @NonNull
  public final TextView textThirteenth;

  @NonNull
  public final TextView textFourteenth;

  @NonNull
  public final ConstraintLayout containerFifth;

  @NonNull
  public final TextView textFifteenth;

  @NonNull
  public final TextView textSixteenth;

  @NonNull
  public final ImageView imageFourth;

  @NonNull
  public final TextView textSeventeenth;

  @NonNull
  public final TextView textEighteenth;

  @NonNull
  public final TextView textNineteenth;

  @NonNull
  public final TextView textTwentieth;

  @NonNull
  public final Space spacer;

  @NonNull
  public final ConstraintLayout containerSixth;

  @NonNull
  public final TextView textTwentyFirst;

  @NonNull
  public final TextView textTwentySecond;

  @NonNull
  public final TextView textTwentyThird;

  @NonNull
  public final ConstraintLayout containerSeventh;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final TextView textTwentyFourth;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final TextView textTwentyFifth;

  @NonNull
  public final ConstraintLayout containerEighth;

  @NonNull
  public final TextView textTwentySixth;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView textTwentySeventh;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final TextView textTwentyEighth;

  @NonNull
  public final TextView textTwentyNinth;

  @NonNull
  public final TextView textThirtieth;

  @Bindable
  protected PfcGoalViewModel mProgress;

  @Bindable
  protected ObdaTixState mSummary;

  @Bindable
  protected GoalEditViewModel mGoal;

  protected GoalDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageTop, ConstraintLayout containerTop, TextView textFirst,
      ConstraintLayout containerFirst, LinearLayout layoutFirst, TextView textSecond,
      TextView textThird, FrameLayout frameMain, TextView textFourth,
      ConstraintLayout containerSecond, ConstraintLayout containerThird, TextView textFifth,
      ImageView imageSecond, TextView textSixth, TextView textSeventh, TextView textEighth,
      ConstraintLayout containerFourth, TextView textNinth, TextView textTenth,
      LinearLayout layoutSecond, ImageView imageThird, TextView textEleventh, View dividerOne,
      TextView textTwelfth, LinearLayout layoutThird, TextView textThirteenth,
      TextView textFourteenth, ConstraintLayout containerFifth, TextView textFifteenth,
      TextView textSixteenth, ImageView imageFourth, TextView textSeventeenth,
      TextView textEighteenth, TextView textNineteenth, TextView textTwentieth, Space spacer,
      ConstraintLayout containerSixth, TextView textTwentyFirst, TextView textTwentySecond,
      TextView textTwentyThird, ConstraintLayout containerSeventh, View dividerTwo,
      TextView textTwentyFourth, AppCompatButton button, TextView textTwentyFifth,
      ConstraintLayout containerEighth, TextView textTwentySixth, SwipeRefreshLayout swipeRefresh,
      Toolbar toolbar, TextView textTwentySeventh, View dividerThree, TextView textTwentyEighth,
      TextView textTwentyNinth, TextView textThirtieth) {
    // super must run first; _bindingComponent, _root and _localFieldCount go to ViewDataBinding as
    // they are, and this class never reads them again.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageTop = imageTop;
    this.containerTop = containerTop;
    this.textFirst = textFirst;
    this.containerFirst = containerFirst;
    this.layoutFirst = layoutFirst;
    this.textSecond = textSecond;
    this.textThird = textThird;
    this.frameMain = frameMain;
    this.textFourth = textFourth;
    this.containerSecond = containerSecond;
    this.containerThird = containerThird;
    this.textFifth = textFifth;
    this.imageSecond = imageSecond;
    this.textSixth = textSixth;
    this.textSeventh = textSeventh;
    this.textEighth = textEighth;
    this.containerFourth = containerFourth;
    this.textNinth = textNinth;
    this.textTenth = textTenth;
    this.layoutSecond = layoutSecond;
    this.imageThird = imageThird;
    this.textEleventh = textEleventh;
    this.dividerOne = dividerOne;
    this.textTwelfth = textTwelfth;
    this.layoutThird = layoutThird;
    this.textThirteenth = textThirteenth;
    this.textFourteenth = textFourteenth;
    this.containerFifth = containerFifth;
    this.textFifteenth = textFifteenth;
    this.textSixteenth = textSixteenth;
    this.imageFourth = imageFourth;
    this.textSeventeenth = textSeventeenth;
    this.textEighteenth = textEighteenth;
    this.textNineteenth = textNineteenth;
    this.textTwentieth = textTwentieth;
    this.spacer = spacer;
    this.containerSixth = containerSixth;
    this.textTwentyFirst = textTwentyFirst;
    this.textTwentySecond = textTwentySecond;
    this.textTwentyThird = textTwentyThird;
    this.containerSeventh = containerSeventh;
    this.dividerTwo = dividerTwo;
    this.textTwentyFourth = textTwentyFourth;
    this.button = button;
    this.textTwentyFifth = textTwentyFifth;
    this.containerEighth = containerEighth;
    this.textTwentySixth = textTwentySixth;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.textTwentySeventh = textTwentySeventh;
    this.dividerThree = dividerThree;
    this.textTwentyEighth = textTwentyEighth;
    this.textTwentyNinth = textTwentyNinth;
    this.textThirtieth = textThirtieth;
  }

  /**
   * The three setters accept null by signature and have no body here, so what the screen shows for
   * a null value, or whether it refreshes at once, is decided by the implementing subclass.
   */
  public abstract void setProgress(@Nullable PfcGoalViewModel progress);

  public abstract void setSummary(@Nullable ObdaTixState summary);

  public abstract void setGoal(@Nullable GoalEditViewModel goal);

  /**
   * Convenience overload that passes whatever component DataBindingUtil.setDefaultComponent last
   * installed, or null if none was set.
   */
  public static GoalDashboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Still deprecated, but it is the path the one-argument bind takes, so removing it breaks that
   * overload too.
   */
  @Deprecated
  public static GoalDashboardBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the static ViewDataBinding.bind with this screen's layout id; the cast to this
    // type assumes the library returns this layout's binding for the given view.
    return (GoalDashboardBinding)bind(component, view, jp.co.symetec.teltaria.R.layout.fragment_goal_dashboard);
  }
}
