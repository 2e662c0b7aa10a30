/*
 * Binds the menu-check screen. `inflate` builds the layout with or without a parent; `bind` then
 * looks up thirteen child views in a fixed order and packs them, together with the
 * `ConstraintLayout` root, into an immutable holder. The root appears twice: as the private
 * `rootView` returned by `getRoot`, and as the public `container` field. The first child that
 * cannot be found stops binding with a `NullPointerException` naming its resource. A found view of
 * the wrong class fails with `ClassCastException` at its own lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.co.symetec.teltaria.R;

public final class MyMenuCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as `RelativeLayout`, so callers get `ViewGroup` behaviour rather than button methods.
   * Its text is reached separately through `btnAddText`.
   */
  @NonNull
  public final RelativeLayout btnAdd;

  @NonNull
  public final TextView btnAddText;

  @NonNull
  public final Button btnRight;

  /**
   * Same object as `rootView`; `bind` passes the root for both.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText etName;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final TextView nameTitle;

  /**
   * A Material Components `MaterialButton`. The view under this id must be that class or a
   * subclass, or the lookup in `bind` throws `ClassCastException`.
   */
  @NonNull
  public final MaterialButton servingCalc;

  /**
   * Held as a plain `View`, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View servingDivider;

  @NonNull
  public final TextView servingHelp;

  @NonNull
  public final Space space;

  @NonNull
  public final Toolbar tb;

  @NonNull
  public final TextView tvCal;

  @NonNull
  public final TextView tvSum;

  /**
   * `bind` passes the same root object as both `rootView` and `container`. Every other argument is
   * a distinct view found under the root.
   */
  private MyMenuCheckBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout btnAdd,
      @NonNull TextView btnAddText, @NonNull Button btnRight,
      @NonNull ConstraintLayout container, @NonNull EditText etName, @NonNull LinearLayout ll,
      @NonNull TextView nameTitle, @NonNull MaterialButton servingCalc,
      @NonNull View servingDivider, @NonNull TextView servingHelp, @NonNull Space space,
      @NonNull Toolbar tb, @NonNull TextView tvCal, @NonNull TextView tvSum) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnAddText = btnAddText;
    this.btnRight = btnRight;
    this.container = container;
    this.etName = etName;
    this.ll = ll;
    this.nameTitle = nameTitle;
    this.servingCalc = servingCalc;
    this.servingDivider = servingDivider;
    this.servingHelp = servingHelp;
    this.space = space;
    this.tb = tb;
    this.tvCal = tvCal;
    this.tvSum = tvSum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The layout attributes on the XML root are
   * therefore not resolved against any parent.
   */
  @NonNull
  public static MyMenuCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMenuCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned view is the layout root itself. Attaching, when
    // asked for, is done separately by the `addView` call below.
    View root = inflater.inflate(R.layout.activity_my_menu_check, parent, false);
    // `attachToParent` true with a null parent ends in a `NullPointerException` from `addView`.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMenuCheckBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnAdd;
      RelativeLayout btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnAddText;
      TextView btnAddText = ViewBindings.findChildViewById(rootView, id);
      if (btnAddText == null) {
        break missingId;
      }

      id = R.id.btnRight;
      Button btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.nameTitle;
      TextView nameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nameTitle == null) {
        break missingId;
      }

      // The cast sits between the `nameTitle` and `servingCalc` lookups. A missing view among the
      // first six is reported before a wrong root class fails here; a missing view among the last
      // seven is never reached in that case.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.servingCalc;
      MaterialButton servingCalc = ViewBindings.findChildViewById(rootView, id);
      if (servingCalc == null) {
        break missingId;
      }

      // Underscore ids such as `serving_divider` and `serving_help` map to camel-case fields, so
      // searching for the field name will not find these ids.
      id = R.id.serving_divider;
      View servingDivider = ViewBindings.findChildViewById(rootView, id);
      if (servingDivider == null) {
        break missingId;
      }

      id = R.id.serving_help;
      TextView servingHelp = ViewBindings.findChildViewById(rootView, id);
      if (servingHelp == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar tb = ViewBindings.findChildViewById(rootView, id);
      if (tb == null) {
        break missingId;
      }

      id = R.id.tvCal;
      TextView tvCal = ViewBindings.findChildViewById(rootView, id);
      if (tvCal == null) {
        break missingId;
      }

      id = R.id.tvSum;
      TextView tvSum = ViewBindings.findChildViewById(rootView, id);
      if (tvSum == null) {
        break missingId;
      }

      // `container` appears twice, filling both `rootView` and the `container` field. The
      // remaining arguments follow constructor order, and because several are `TextView`s, a swap
      // among them would still compile.
      return new MyMenuCheckBinding(container, btnAdd, btnAddText, btnRight,
          container, etName, ll, nameTitle, servingCalc, servingDivider, servingHelp, space, tb,
          tvCal, tvSum);
    }
    // At this point `id` names the failed lookup. For example, it is `R.id.tvSum` when every view
    // except `tvSum` was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
