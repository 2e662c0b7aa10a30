/*
 * Gives typed access to the 33 required child views of a settings form whose root is a
 * ConstraintLayout: a toolbar, a background, eight dividers, three groups of switches with labels
 * and titles, and a group of two spinners with their backgrounds, error texts and labels. bind
 * finds each child by id in a fixed order and stops at the first that is absent, naming it in a
 * NullPointerException. Once all are found, the private constructor stores them in final fields.
 * getRoot returns the object passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import jp.co.symetec.teltaria.R;

public final class SettingsFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Typed as plain View, so any view class under R.id.background3 satisfies the lookup. The same
   * holds for the eight dividers and the two rejectTime background views.
   */
  @NonNull
  public final View background;

  /**
   * commentAddSwitch1 and commentAddSwitch2 are bound from R.id.comment_comment_add_switch1 and
   * R.id.comment_comment_add_switch2. Field names and ids differ, so renaming a field here does
   * not change which id bind uses.
   */
  @NonNull
  public final SwitchMaterial commentAddSwitch1;

  @NonNull
  public final SwitchMaterial commentAddSwitch2;

  @NonNull
  public final TextView commentAddText1;

  @NonNull
  public final TextView commentAddText2;

  @NonNull
  public final TextView commentAddTitle;

  /**
   * The diaryCommentAdd fields follow the same shape as the commentAdd and favoriteAdd groups: two
   * SwitchMaterial controls, two TextViews and a title TextView, each found by its own id.
   */
  @NonNull
  public final SwitchMaterial diaryCommentAddSwitch1;

  @NonNull
  public final SwitchMaterial diaryCommentAddSwitch2;

  @NonNull
  public final TextView diaryCommentAddText1;

  @NonNull
  public final TextView diaryCommentAddText2;

  @NonNull
  public final TextView diaryCommentAddTitle;

  /**
   * divider1 to divider8 are found by ids of the same names, in numeric order. A missing
   * lower-numbered divider is reported before any higher one.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider6;

  @NonNull
  public final View divider7;

  @NonNull
  public final View divider8;

  @NonNull
  public final SwitchMaterial favoriteAddSwitch1;

  @NonNull
  public final SwitchMaterial favoriteAddSwitch2;

  @NonNull
  public final TextView favoriteAddText1;

  @NonNull
  public final TextView favoriteAddText2;

  @NonNull
  public final TextView favoriteAddTitle;

  /**
   * The rejectTime fields hold two AppCompatSpinner controls, start and end, each with its own
   * background View and error TextView, plus a center and a title TextView. All eight are
   * required.
   */
  @NonNull
  public final TextView rejectTimeCenter;

  @NonNull
  public final AppCompatSpinner rejectTimeEnd;

  @NonNull
  public final View rejectTimeEndBackground;

  @NonNull
  public final TextView rejectTimeEndError;

  @NonNull
  public final AppCompatSpinner rejectTimeStart;

  @NonNull
  public final View rejectTimeStartBackground;

  @NonNull
  public final TextView rejectTimeStartError;

  @NonNull
  public final TextView rejectTimeTitle;

  /**
   * Typed as the AppCompat Toolbar, so a platform android.widget.Toolbar under R.id.tb would fail
   * the implicit cast in bind with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes the root plus 33 children, and bind must pass them in exactly this order. Many
   * neighbouring parameters share a type, so a swap such as commentAddText1 with commentAddText2
   * would still compile and bind the wrong view to the field.
   */
  private SettingsFormBinding(@NonNull ConstraintLayout root, @NonNull View background,
      @NonNull SwitchMaterial commentAddSwitch1, @NonNull SwitchMaterial commentAddSwitch2,
      @NonNull TextView commentAddText1, @NonNull TextView commentAddText2,
      @NonNull TextView commentAddTitle, @NonNull SwitchMaterial diaryCommentAddSwitch1,
      @NonNull SwitchMaterial diaryCommentAddSwitch2, @NonNull TextView diaryCommentAddText1,
      @NonNull TextView diaryCommentAddText2, @NonNull TextView diaryCommentAddTitle,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3, @NonNull View divider4,
      @NonNull View divider5, @NonNull View divider6, @NonNull View divider7, @NonNull View divider8,
      @NonNull SwitchMaterial favoriteAddSwitch1, @NonNull SwitchMaterial favoriteAddSwitch2,
      @NonNull TextView favoriteAddText1, @NonNull TextView favoriteAddText2,
      @NonNull TextView favoriteAddTitle, @NonNull TextView rejectTimeCenter,
      @NonNull AppCompatSpinner rejectTimeEnd, @NonNull View rejectTimeEndBackground,
      @NonNull TextView rejectTimeEndError, @NonNull AppCompatSpinner rejectTimeStart,
      @NonNull View rejectTimeStartBackground, @NonNull TextView rejectTimeStartError,
      @NonNull TextView rejectTimeTitle, @NonNull Toolbar toolbar) {
    this.root = root;
    this.background = background;
    this.commentAddSwitch1 = commentAddSwitch1;
    this.commentAddSwitch2 = commentAddSwitch2;
    this.commentAddText1 = commentAddText1;
    this.commentAddText2 = commentAddText2;
    this.commentAddTitle = commentAddTitle;
    this.diaryCommentAddSwitch1 = diaryCommentAddSwitch1;
    this.diaryCommentAddSwitch2 = diaryCommentAddSwitch2;
    this.diaryCommentAddText1 = diaryCommentAddText1;
    this.diaryCommentAddText2 = diaryCommentAddText2;
    this.diaryCommentAddTitle = diaryCommentAddTitle;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.divider7 = divider7;
    this.divider8 = divider8;
    this.favoriteAddSwitch1 = favoriteAddSwitch1;
    this.favoriteAddSwitch2 = favoriteAddSwitch2;
    this.favoriteAddText1 = favoriteAddText1;
    this.favoriteAddText2 = favoriteAddText2;
    this.favoriteAddTitle = favoriteAddTitle;
    this.rejectTimeCenter = rejectTimeCenter;
    this.rejectTimeEnd = rejectTimeEnd;
    this.rejectTimeEndBackground = rejectTimeEndBackground;
    this.rejectTimeEndError = rejectTimeEndError;
    this.rejectTimeStart = rejectTimeStart;
    this.rejectTimeStartBackground = rejectTimeStartBackground;
    this.rejectTimeStartError = rejectTimeStartError;
    this.rejectTimeTitle = rejectTimeTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SettingsFormBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing is reported by its resource name.
    int id;
    // id is reassigned before each of the 33 lookups, so after a break it names the child that
    // failed. The lookups run in the listed order, so when several children are missing only the
    // first is reported.
    missingId: {
      id = R.id.background3;
      // A View result needs no narrower cast, so this lookup fails only when the id is absent. The
      // typed lookups below can also throw ClassCastException when the found view is of another
      // class.
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.comment_comment_add_switch1;
      SwitchMaterial commentAddSwitch1 = ViewBindings.findChildViewById(rootView, id);
      if (commentAddSwitch1 == null) {
        break missingId;
      }

      id = R.id.comment_comment_add_switch2;
      SwitchMaterial commentAddSwitch2 = ViewBindings.findChildViewById(rootView, id);
      if (commentAddSwitch2 == null) {
        break missingId;
      }

      id = R.id.comment_comment_add_text1;
      TextView commentAddText1 = ViewBindings.findChildViewById(rootView, id);
      if (commentAddText1 == null) {
        break missingId;
      }

      id = R.id.comment_comment_add_text2;
      TextView commentAddText2 = ViewBindings.findChildViewById(rootView, id);
      if (commentAddText2 == null) {
        break missingId;
      }

      id = R.id.comment_comment_add_title;
      TextView commentAddTitle = ViewBindings.findChildViewById(rootView, id);
      if (commentAddTitle == null) {
        break missingId;
      }

      id = R.id.diary_comment_add_switch1;
      SwitchMaterial diaryCommentAddSwitch1 = ViewBindings.findChildViewById(rootView, id);
      if (diaryCommentAddSwitch1 == null) {
        break missingId;
      }

      id = R.id.diary_comment_add_switch2;
      SwitchMaterial diaryCommentAddSwitch2 = ViewBindings.findChildViewById(rootView, id);
      if (diaryCommentAddSwitch2 == null) {
        break missingId;
      }

      id = R.id.diary_comment_add_text1;
      TextView diaryCommentAddText1 = ViewBindings.findChildViewById(rootView, id);
      if (diaryCommentAddText1 == null) {
        break missingId;
      }

      id = R.id.diary_comment_add_text2;
      TextView diaryCommentAddText2 = ViewBindings.findChildViewById(rootView, id);
      if (diaryCommentAddText2 == null) {
        break missingId;
      }

      id = R.id.diary_comment_add_title;
      TextView diaryCommentAddTitle = ViewBindings.findChildViewById(rootView, id);
      if (diaryCommentAddTitle == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.divider6;
      View divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.divider7;
      View divider7 = ViewBindings.findChildViewById(rootView, id);
      if (divider7 == null) {
        break missingId;
      }

      id = R.id.divider8;
      View divider8 = ViewBindings.findChildViewById(rootView, id);
      if (divider8 == null) {
        break missingId;
      }

      id = R.id.favorite_add_switch1;
      SwitchMaterial favoriteAddSwitch1 = ViewBindings.findChildViewById(rootView, id);
      if (favoriteAddSwitch1 == null) {
        break missingId;
      }

      id = R.id.favorite_add_switch2;
      SwitchMaterial favoriteAddSwitch2 = ViewBindings.findChildViewById(rootView, id);
      if (favoriteAddSwitch2 == null) {
        break missingId;
      }

      id = R.id.favorite_add_text1;
      TextView favoriteAddText1 = ViewBindings.findChildViewById(rootView, id);
      if (favoriteAddText1 == null) {
        break missingId;
      }

      id = R.id.favorite_add_text2;
      TextView favoriteAddText2 = ViewBindings.findChildViewById(rootView, id);
      if (favoriteAddText2 == null) {
        break missingId;
      }

      id = R.id.favorite_add_title;
      TextView favoriteAddTitle = ViewBindings.findChildViewById(rootView, id);
      if (favoriteAddTitle == null) {
        break missingId;
      }

      id = R.id.reject_time_center;
      TextView rejectTimeCenter = ViewBindings.findChildViewById(rootView, id);
      if (rejectTimeCenter == null) {
        break missingId;
      }

      id = R.id.reject_time_end;
      // A plain android.widget.Spinner under this id is not an AppCompatSpinner, so the implicit
      // cast throws rather than returning null.
      AppCompatSpinner rejectTimeEnd = ViewBindings.findChildViewById(rootView, id);
      if (rejectTimeEnd == null) {
        break missingId;
      }

      id = R.id.reject_time_end_background;
      View rejectTimeEndBackground = ViewBindings.findChildViewById(rootView, id);
      if (rejectTimeEndBackground == null) {
        break missingId;
      }

      id = R.id.reject_time_end_error;
      TextView rejectTimeEndError = ViewBindings.findChildViewById(rootView, id);
      if (rejectTimeEndError == null) {
        break missingId;
      }

      id = R.id.reject_time_start;
      AppCompatSpinner rejectTimeStart = ViewBindings.findChildViewById(rootView, id);
      if (rejectTimeStart == null) {
        break missingId;
      }

      id = R.id.reject_time_start_background;
      View rejectTimeStartBackground = ViewBindings.findChildViewById(rootView, id);
      if (rejectTimeStartBackground == null) {
        break missingId;
      }

      id = R.id.reject_time_start_error;
      TextView rejectTimeStartError = ViewBindings.findChildViewById(rootView, id);
      if (rejectTimeStartError == null) {
        break missingId;
      }

      id = R.id.reject_time_title;
      TextView rejectTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (rejectTimeTitle == null) {
        break missingId;
      }

      // R.id.tb is the last lookup, so a missing toolbar is reported only when all 32 earlier
      // children are present.
      id = R.id.tb;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all 33 lookups return non-null. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout, and only after every lookup has run.
      return new SettingsFormBinding((ConstraintLayout) rootView, background, commentAddSwitch1,
          commentAddSwitch2, commentAddText1, commentAddText2, commentAddTitle, diaryCommentAddSwitch1,
          diaryCommentAddSwitch2, diaryCommentAddText1, diaryCommentAddText2, diaryCommentAddTitle,
          divider1, divider2, divider3, divider4, divider5, divider6, divider7, divider8,
          favoriteAddSwitch1, favoriteAddSwitch2, favoriteAddText1, favoriteAddText2,
          favoriteAddTitle, rejectTimeCenter, rejectTimeEnd, rejectTimeEndBackground,
          rejectTimeEndError, rejectTimeStart, rejectTimeStartBackground, rejectTimeStartError,
          rejectTimeTitle, toolbar);
    }
    // Example: if R.id.divider5 is absent, the break leaves id equal to R.id.divider5, and
    // getResourceName supplies its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind either returns a binding with every field set
    // or fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
