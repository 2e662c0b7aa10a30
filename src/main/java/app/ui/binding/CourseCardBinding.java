/*
 * Holds direct references to the thirteen required child views of a course card layout, plus its
 * ConstraintLayout root. bind() is the only way to get an instance. It looks up each child by id
 * in a fixed order, then passes all of them to the private constructor, or throws naming the first
 * id it could not find. The object keeps no state beyond these final references, and getRoot()
 * hands back the root it was bound to.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class CourseCardBinding implements ViewBinding {
  /**
   * The view passed to bind; private so callers reach it through getRoot(), which returns it as a
   * ConstraintLayout rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatButton detailButton;

  @NonNull
  public final ConstraintLayout cardFrame;

  /**
   * Typed as a plain View, so whatever view carries this id in the layout is accepted without a
   * narrower type check.
   */
  @NonNull
  public final View courseImagePosition;

  @NonNull
  public final TextView courseNameText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView courseImage;

  @NonNull
  public final ImageView courseSubTitleLogo;

  @NonNull
  public final ImageView optionImage;

  @NonNull
  public final ImageView recommendIcon;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView recommendText;

  @NonNull
  public final TextView topText;

  /**
   * Private so every instance comes from bind(), which only calls it after every lookup has
   * returned a non-null view.
   */
  private CourseCardBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatButton detailButton, @NonNull ConstraintLayout cardFrame,
      @NonNull View courseImagePosition, @NonNull TextView courseNameText,
      @NonNull View dividerView, @NonNull ImageView courseImage,
      @NonNull ImageView courseSubTitleLogo, @NonNull ImageView optionImage,
      @NonNull ImageView recommendIcon, @NonNull ConstraintLayout mainLayout,
      @NonNull TextView descText, @NonNull TextView recommendText, @NonNull TextView topText) {
    this.rootLayout = rootLayout;
    this.detailButton = detailButton;
    this.cardFrame = cardFrame;
    this.courseImagePosition = courseImagePosition;
    this.courseNameText = courseNameText;
    this.dividerView = dividerView;
    this.courseImage = courseImage;
    this.courseSubTitleLogo = courseSubTitleLogo;
    this.optionImage = optionImage;
    this.recommendIcon = recommendIcon;
    this.mainLayout = mainLayout;
    this.descText = descText;
    this.recommendText = recommendText;
    this.topText = topText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Binds to an already inflated view tree; the lookups below run in declaration order and stop at
   * the first failure.
   */
  @NonNull
  public static CourseCardBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still names the view that was
    // not found.
    int id;
    // Any failed lookup leaves this block early and falls through to the throw; only when all
    // thirteen succeed does the return inside it run.
    missingId: {
      id = R.id.btnDetail;
      // findChildViewById searches among the children of rootView, not rootView itself; its result
      // is cast to the local's type here, so a view of another class under this id throws
      // ClassCastException at this call.
      AppCompatButton detailButton = ViewBindings.findChildViewById(rootView, id);
      if (detailButton == null) {
        break missingId;
      }

      id = R.id.cardFrame;
      ConstraintLayout cardFrame = ViewBindings.findChildViewById(rootView, id);
      if (cardFrame == null) {
        break missingId;
      }

      id = R.id.courseImagePosition;
      View courseImagePosition = ViewBindings.findChildViewById(rootView, id);
      if (courseImagePosition == null) {
        break missingId;
      }

      id = R.id.courseName;
      TextView courseNameText = ViewBindings.findChildViewById(rootView, id);
      if (courseNameText == null) {
        break missingId;
      }

      id = R.id.divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.ivCourse;
      ImageView courseImage = ViewBindings.findChildViewById(rootView, id);
      if (courseImage == null) {
        break missingId;
      }

      id = R.id.ivCourseSubTitleLogo;
      ImageView courseSubTitleLogo = ViewBindings.findChildViewById(rootView, id);
      if (courseSubTitleLogo == null) {
        break missingId;
      }

      id = R.id.ivOption;
      ImageView optionImage = ViewBindings.findChildViewById(rootView, id);
      if (optionImage == null) {
        break missingId;
      }

      id = R.id.ivRecommendIcon;
      ImageView recommendIcon = ViewBindings.findChildViewById(rootView, id);
      if (recommendIcon == null) {
        break missingId;
      }

      id = R.id.layoutMain;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tvRecommend;
      TextView recommendText = ViewBindings.findChildViewById(rootView, id);
      if (recommendText == null) {
        break missingId;
      }

      id = R.id.tvTop;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      // rootView is only cast here, so a layout whose root is not a ConstraintLayout fails at this
      // point even when every child was found.
      return new CourseCardBinding((ConstraintLayout) rootView, detailButton, cardFrame,
          courseImagePosition, courseNameText, dividerView, courseImage, courseSubTitleLogo,
          optionImage, recommendIcon, mainLayout, descText, recommendText, topText);
    }
    // Example: if btnDetail and cardFrame are found but courseImagePosition is not, id still holds
    // R.id.courseImagePosition and the message ends with its full name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
