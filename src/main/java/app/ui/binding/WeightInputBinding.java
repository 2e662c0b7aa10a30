/*
 * Binds a weight input form whose age, height, weight and health point parts are included layouts,
 * each wrapped in its own nested binding, plus a radio group, a radio button and a submit button.
 * bind finds each child by id in order; for an include it finds the include's root view and passes
 * it to that part's bind, so callers reach nested views through fields such as age. A missing id
 * stops the search with an exception naming it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class WeightInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RangeInputBinding age;

  @NonNull
  public final TypeValueBinding healthPoint;

  @NonNull
  public final RangeInputBinding height;

  @NonNull
  public final TypeValueBinding minusWeight;

  @NonNull
  public final RangeInputBinding nowWeight;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbIsNickname;

  @NonNull
  public final RangeInputBinding startWeight;

  @NonNull
  public final ImageButton submit;

  private WeightInputBinding(@NonNull LinearLayout root, @NonNull RangeInputBinding age,
      @NonNull TypeValueBinding healthPoint, @NonNull RangeInputBinding height,
      @NonNull TypeValueBinding minusWeight, @NonNull RangeInputBinding nowWeight,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton rbIsNickname,
      @NonNull RangeInputBinding startWeight, @NonNull ImageButton submit) {
    this.root = root;
    this.age = age;
    this.healthPoint = healthPoint;
    this.height = height;
    this.minusWeight = minusWeight;
    this.nowWeight = nowWeight;
    this.radioGroup = radioGroup;
    this.rbIsNickname = rbIsNickname;
    this.startWeight = startWeight;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WeightInputBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is updated before each lookup, including the include roots, so after a break it names the
    // absent view; if radioGroup is missing, id is R.id.radioGroup even though five nested
    // bindings were already built, and they are then dropped.
    missingId: {
      id = R.id.age;
      View age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }
      // Built right after its view is found, before later ids are checked; any exception from
      // RangeInputBinding.bind propagates from here, not through the missing-id branch below.
      RangeInputBinding binding_age = RangeInputBinding.bind(age);

      id = R.id.healthPoint;
      View healthPoint = ViewBindings.findChildViewById(rootView, id);
      if (healthPoint == null) {
        break missingId;
      }
      // healthPoint and minusWeight use TypeValueBinding, while the other four includes use
      // RangeInputBinding, matching their field types.
      TypeValueBinding binding_healthPoint = TypeValueBinding.bind(healthPoint);

      id = R.id.height;
      View height = ViewBindings.findChildViewById(rootView, id);
      if (height == null) {
        break missingId;
      }
      RangeInputBinding binding_height = RangeInputBinding.bind(height);

      id = R.id.minusWeight;
      View minusWeight = ViewBindings.findChildViewById(rootView, id);
      if (minusWeight == null) {
        break missingId;
      }
      TypeValueBinding binding_minusWeight = TypeValueBinding.bind(minusWeight);

      id = R.id.nowWeight;
      View nowWeight = ViewBindings.findChildViewById(rootView, id);
      if (nowWeight == null) {
        break missingId;
      }
      RangeInputBinding binding_nowWeight = RangeInputBinding.bind(nowWeight);

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rbIsNickname;
      RadioButton rbIsNickname = ViewBindings.findChildViewById(rootView, id);
      if (rbIsNickname == null) {
        break missingId;
      }

      id = R.id.startWeight;
      View startWeight = ViewBindings.findChildViewById(rootView, id);
      if (startWeight == null) {
        break missingId;
      }
      RangeInputBinding binding_startWeight = RangeInputBinding.bind(startWeight);

      id = R.id.submit;
      ImageButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // Hands over the nested bindings, not the raw include views; the root must be a LinearLayout
      // or the cast throws ClassCastException.
      return new WeightInputBinding((LinearLayout) rootView, binding_age, binding_healthPoint,
          binding_height, binding_minusWeight, binding_nowWeight, radioGroup, rbIsNickname,
          binding_startWeight, submit);
    }
    // getResourceName gives the full resource name of the last tried id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
