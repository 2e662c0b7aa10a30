/*
 * Wraps a row layout with a LinearLayout root and three TextViews in typed, final fields. inflate
 * creates R.layout.timeline_work_list_row without attaching it, attaches it only when asked, then
 * delegates to bind. bind checks work_amount, work_calorie and work_name in turn and stops at the
 * first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * Binds one exercise row of the home timeline: its name, amount and calories.
 */
public final class TimelineWorkListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView workAmount;

  @NonNull
  public final TextView workCalorie;

  @NonNull
  public final TextView workName;

  private TimelineWorkListRowBinding(@NonNull LinearLayout rootView, @NonNull TextView workAmount, @NonNull TextView workCalorie, @NonNull TextView workName) {
    this.rootView = rootView;
    this.workAmount = workAmount;
    this.workCalorie = workCalorie;
    this.workName = workName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimelineWorkListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachment is left to the next step; a null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.timeline_work_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineWorkListRowBinding bind(@NonNull View rootView) {
    // The labeled block exits with id still set to the failed lookup; e.g. a row lacking only
    // work_name reaches the throw with id equal to R.id.work_name.
    int id;
    missingId: {
      id = R.id.work_amount;
      TextView workAmount = ViewBindings.findChildViewById(rootView, id);
      if (workAmount == null) {
        break missingId;
      }

      id = R.id.work_calorie;
      TextView workCalorie = ViewBindings.findChildViewById(rootView, id);
      if (workCalorie == null) {
        break missingId;
      }

      id = R.id.work_name;
      TextView workName = ViewBindings.findChildViewById(rootView, id);
      if (workName == null) {
        break missingId;
      }

      // Reached only when all three views exist; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new TimelineWorkListRowBinding((LinearLayout) rootView, workAmount, workCalorie, workName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
