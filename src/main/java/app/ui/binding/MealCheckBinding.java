/*
 * Binds a meal-check dialog whose root is a LinearLayout. It exposes twelve views in four groups
 * of three, a check image, a frame and a text for each meal slot. bind resolves all twelve ids in
 * declaration order and either returns a fully populated instance or throws a NullPointerException
 * naming the first absent id. The caller inflates the layout and then calls bind with its root,
 * since no inflation happens here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * 食事チェックダイアログの ViewBinding クラス。
 */
public final class MealCheckBinding implements ViewBinding {
  /**
   * ルートビューへの参照。
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * 朝食のチェックマーク。
   */
  @NonNull
  public final ImageView checkBreakfast;

  /**
   * 夕食のチェックマーク。
   */
  @NonNull
  public final ImageView checkDinner;

  /**
   * 昼食のチェックマーク。
   */
  @NonNull
  public final ImageView checkLunch;

  /**
   * 間食のチェックマーク。
   */
  @NonNull
  public final ImageView checkSweets;

  /**
   * 朝食のレイアウト。
   */
  @NonNull
  public final FrameLayout frameBreakfast;

  /**
   * 夕食のレイアウト。
   */
  @NonNull
  public final FrameLayout frameDinner;

  /**
   * 昼食のレイアウト。
   */
  @NonNull
  public final FrameLayout frameLunch;

  /**
   * 間食のレイアウト。
   */
  @NonNull
  public final FrameLayout frameSweets;

  /**
   * 「朝食」のテキスト。
   */
  @NonNull
  public final TextView layoutBreakfast;

  /**
   * 「夕食」のテキスト。
   */
  @NonNull
  public final TextView layoutDinner;

  /**
   * 「昼食」のテキスト。
   */
  @NonNull
  public final TextView layoutLunch;

  /**
   * 「間食」のテキスト。
   */
  @NonNull
  public final TextView layoutSnack;

  /**
   * The constructor only stores the references. bind checks all twelve against null first, so
   * every field is non-null when an instance is made through bind.
   */
  private MealCheckBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkBreakfast,
      @NonNull ImageView checkDinner, @NonNull ImageView checkLunch, @NonNull ImageView checkSweets,
      @NonNull FrameLayout frameBreakfast, @NonNull FrameLayout frameDinner,
      @NonNull FrameLayout frameLunch, @NonNull FrameLayout frameSweets,
      @NonNull TextView layoutBreakfast, @NonNull TextView layoutDinner,
      @NonNull TextView layoutLunch, @NonNull TextView layoutSnack) {
    this.rootView = rootView;
    this.checkBreakfast = checkBreakfast;
    this.checkDinner = checkDinner;
    this.checkLunch = checkLunch;
    this.checkSweets = checkSweets;
    this.frameBreakfast = frameBreakfast;
    this.frameDinner = frameDinner;
    this.frameLunch = frameLunch;
    this.frameSweets = frameSweets;
    this.layoutBreakfast = layoutBreakfast;
    this.layoutDinner = layoutDinner;
    this.layoutLunch = layoutLunch;
    this.layoutSnack = layoutSnack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Unlike the other bindings in this package, the root type is LinearLayout, which matches the
    // cast in bind.
    return rootView;
  }

  /**
   * View から MealCheckBinding のインスタンスを生成するメソッド。<br>
   * 必須の View が見つからない場合は NullPointerException を投げる。
   */
  @NonNull
  public static MealCheckBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it holds the id that returned null.
    int id;
    // Leaving this labeled block by break sends control to the error path. Only reaching the
    // return means all twelve views exist.
    missingId: {
      id = R.id.dialog_check_breakfast;
      // Each cast throws ClassCastException, rather than yielding null, if the view under that id
      // is not an ImageView.
      ImageView checkBreakfast = (ImageView) ViewBindings.findChildViewById(rootView,
          R.id.dialog_check_breakfast);
      if (checkBreakfast == null) {
        break missingId;
      }

      id = R.id.dialog_check_dinner;
      ImageView checkDinner = (ImageView) ViewBindings.findChildViewById(rootView,
          R.id.dialog_check_dinner);
      if (checkDinner == null) {
        break missingId;
      }

      id = R.id.dialog_check_lunch;
      ImageView checkLunch = (ImageView) ViewBindings.findChildViewById(rootView,
          R.id.dialog_check_lunch);
      if (checkLunch == null) {
        break missingId;
      }

      id = R.id.dialog_check_sweets;
      ImageView checkSweets = (ImageView) ViewBindings.findChildViewById(rootView,
          R.id.dialog_check_sweets);
      if (checkSweets == null) {
        break missingId;
      }

      // Field names do not follow the ids. The frame fields come from dialog_layout ids, and the
      // layout TextView fields further down come from dialog_txt ids.
      id = R.id.dialog_layout_breakfast;
      FrameLayout frameBreakfast = (FrameLayout) ViewBindings.findChildViewById(rootView,
          R.id.dialog_layout_breakfast);
      if (frameBreakfast == null) {
        break missingId;
      }

      id = R.id.dialog_layout_dinner;
      FrameLayout frameDinner = (FrameLayout) ViewBindings.findChildViewById(rootView,
          R.id.dialog_layout_dinner);
      if (frameDinner == null) {
        break missingId;
      }

      id = R.id.dialog_layout_lunch;
      FrameLayout frameLunch = (FrameLayout) ViewBindings.findChildViewById(rootView,
          R.id.dialog_layout_lunch);
      if (frameLunch == null) {
        break missingId;
      }

      id = R.id.dialog_layout_sweets;
      FrameLayout frameSweets = (FrameLayout) ViewBindings.findChildViewById(rootView,
          R.id.dialog_layout_sweets);
      if (frameSweets == null) {
        break missingId;
      }

      // The id is spelled dialog_txt_breakfaset, and it must match the layout resource exactly.
      // Renaming only one side makes this lookup return null and bind throw.
      id = R.id.dialog_txt_breakfaset;
      TextView layoutBreakfast = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.dialog_txt_breakfaset);
      if (layoutBreakfast == null) {
        break missingId;
      }

      id = R.id.dialog_txt_dinner;
      TextView layoutDinner = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.dialog_txt_dinner);
      if (layoutDinner == null) {
        break missingId;
      }

      id = R.id.dialog_txt_lunch;
      TextView layoutLunch = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.dialog_txt_lunch);
      if (layoutLunch == null) {
        break missingId;
      }

      id = R.id.dialog_txt_sweets;
      // layoutSnack is read from dialog_txt_sweets, which pairs it with checkSweets and
      // frameSweets even though its name differs.
      TextView layoutSnack = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.dialog_txt_sweets);
      if (layoutSnack == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException after all
      // twelve lookups have succeeded.
      return new MealCheckBinding((LinearLayout) rootView, checkBreakfast, checkDinner, checkLunch,
          checkSweets, frameBreakfast, frameDinner, frameLunch, frameSweets, layoutBreakfast,
          layoutDinner, layoutLunch, layoutSnack);
    }
    // getResourceName turns the saved id into a package:type/entry name. A missing
    // dialog_check_lunch, for example, gives a message ending in id/dialog_check_lunch.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view is reported. With every check image missing, the message names
    // dialog_check_breakfast, because it is looked up first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
