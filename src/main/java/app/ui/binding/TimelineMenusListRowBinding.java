/*
 * Gives typed access to a row layout with a LinearLayout root and three TextViews. inflate builds
 * R.layout.timeline_menus_list_row detached, adds it to parent on request and hands it to bind.
 * bind finds menu_amount, menu_calorie and menu_name in that order. The instance is built only
 * when all three are found; otherwise a NullPointerException names the first absent id.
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
 * Binds one eaten-food row of the home timeline: its name, amount and calories.
 */
public final class TimelineMenusListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView menuAmount;

  @NonNull
  public final TextView menuCalorie;

  @NonNull
  public final TextView menuName;

  private TimelineMenusListRowBinding(@NonNull LinearLayout rootView, @NonNull TextView menuAmount, @NonNull TextView menuCalorie, @NonNull TextView menuName) {
    this.rootView = rootView;
    this.menuAmount = menuAmount;
    this.menuCalorie = menuCalorie;
    this.menuName = menuName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimelineMenusListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent lends its layout params here without the view being attached; with attachToParent
    // true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.timeline_menus_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineMenusListRowBinding bind(@NonNull View rootView) {
    // id keeps the lookup in progress, so if menu_amount is found but menu_calorie is not, the
    // message names menu_calorie.
    int id;
    missingId: {
      id = R.id.menu_amount;
      TextView menuAmount = ViewBindings.findChildViewById(rootView, id);
      if (menuAmount == null) {
        break missingId;
      }

      id = R.id.menu_calorie;
      TextView menuCalorie = ViewBindings.findChildViewById(rootView, id);
      if (menuCalorie == null) {
        break missingId;
      }

      id = R.id.menu_name;
      TextView menuName = ViewBindings.findChildViewById(rootView, id);
      if (menuName == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new TimelineMenusListRowBinding((LinearLayout) rootView, menuAmount, menuCalorie, menuName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
