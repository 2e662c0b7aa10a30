/*
 * Gives typed access to thirteen required children of an already inflated ConstraintLayout. These
 * are three RelativeLayout buttons with matching icons, two texts, a lock icon, a Material switch,
 * a separator, a graph container and a TabLayout. Only bind is provided, so the caller supplies a
 * view inflated from the matching layout. bind looks up each child by id in a fixed order and
 * either returns a binding with all fields set or throws a NullPointerException naming the first
 * id absent from the tree.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;

import jp.co.symetec.teltaria.R;

public final class NutritionGraphBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout facebookButton;

  @NonNull
  public final RelativeLayout lineButton;

  @NonNull
  public final RelativeLayout twitterButton;

  @NonNull
  public final ImageView facebookIcon;

  @NonNull
  public final ImageView lineIcon;

  @NonNull
  public final ImageView twitterIcon;

  @NonNull
  public final TextView tutorialText;

  @NonNull
  public final ImageView numericLockIcon;

  /**
   * The view under this id must be a SwitchMaterial or a subclass of it, or the lookup assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchMaterial nutritionSwitch;

  @NonNull
  public final TextView helpText;

  /**
   * Declared as plain View, so any view class under this id is accepted without a cast failure.
   */
  @NonNull
  public final View pagerSeparatorView;

  @NonNull
  public final RelativeLayout graphLayout;

  @NonNull
  public final TabLayout graphTabs;

  /**
   * Private, so instances only come from bind after every lookup has succeeded.
   */
  private NutritionGraphBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout facebookButton, @NonNull RelativeLayout lineButton,
      @NonNull RelativeLayout twitterButton, @NonNull ImageView facebookIcon,
      @NonNull ImageView lineIcon, @NonNull ImageView twitterIcon, @NonNull TextView tutorialText,
      @NonNull ImageView numericLockIcon, @NonNull SwitchMaterial nutritionSwitch,
      @NonNull TextView helpText, @NonNull View pagerSeparatorView,
      @NonNull RelativeLayout graphLayout, @NonNull TabLayout graphTabs) {
    this.rootView = rootView;
    this.facebookButton = facebookButton;
    this.lineButton = lineButton;
    this.twitterButton = twitterButton;
    this.facebookIcon = facebookIcon;
    this.lineIcon = lineIcon;
    this.twitterIcon = twitterIcon;
    this.tutorialText = tutorialText;
    this.numericLockIcon = numericLockIcon;
    this.nutritionSwitch = nutritionSwitch;
    this.helpText = helpText;
    this.pagerSeparatorView = pagerSeparatorView;
    this.graphLayout = graphLayout;
    this.graphTabs = graphTabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NutritionGraphBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run buttons first, then icons, then the remaining views. If ivLine and tabGraph are
    // both absent, the message names ivLine because the block exits at the first null.
    missingId: {
      // The id is recorded before searching so the error path knows which view failed.
      id = R.id.btnFacebook;
      RelativeLayout facebookButton = ViewBindings.findChildViewById(rootView, R.id.btnFacebook);
      if (facebookButton == null) {
        break missingId;
      }

      id = R.id.btnLine;
      RelativeLayout lineButton = ViewBindings.findChildViewById(rootView, R.id.btnLine);
      if (lineButton == null) {
        break missingId;
      }

      id = R.id.btnTwitter;
      RelativeLayout twitterButton = ViewBindings.findChildViewById(rootView, R.id.btnTwitter);
      if (twitterButton == null) {
        break missingId;
      }

      id = R.id.ivFacebook;
      ImageView facebookIcon = ViewBindings.findChildViewById(rootView, R.id.ivFacebook);
      if (facebookIcon == null) {
        break missingId;
      }

      id = R.id.ivLine;
      ImageView lineIcon = ViewBindings.findChildViewById(rootView, R.id.ivLine);
      if (lineIcon == null) {
        break missingId;
      }

      id = R.id.ivTwitter;
      ImageView twitterIcon = ViewBindings.findChildViewById(rootView, R.id.ivTwitter);
      if (twitterIcon == null) {
        break missingId;
      }

      id = R.id.nutritionDetailTutorial;
      TextView tutorialText = ViewBindings.findChildViewById(rootView, R.id.nutritionDetailTutorial);
      if (tutorialText == null) {
        break missingId;
      }

      id = R.id.nutritionNumericLock;
      ImageView numericLockIcon = ViewBindings.findChildViewById(rootView, R.id.nutritionNumericLock);
      if (numericLockIcon == null) {
        break missingId;
      }

      id = R.id.nutritionSwitch;
      SwitchMaterial nutritionSwitch = ViewBindings.findChildViewById(rootView, R.id.nutritionSwitch);
      if (nutritionSwitch == null) {
        break missingId;
      }

      id = R.id.nutritionalHelp;
      TextView helpText = ViewBindings.findChildViewById(rootView, R.id.nutritionalHelp);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.pagerSeparator;
      View pagerSeparatorView = ViewBindings.findChildViewById(rootView, R.id.pagerSeparator);
      if (pagerSeparatorView == null) {
        break missingId;
      }

      id = R.id.rlGraph;
      RelativeLayout graphLayout = ViewBindings.findChildViewById(rootView, R.id.rlGraph);
      if (graphLayout == null) {
        break missingId;
      }

      id = R.id.tabGraph;
      TabLayout graphTabs = ViewBindings.findChildViewById(rootView, R.id.tabGraph);
      if (graphTabs == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order exactly. Several arguments
      // share a type, so swapping two RelativeLayouts or ImageViews would compile but bind the
      // wrong views.
      return new NutritionGraphBinding((ConstraintLayout) rootView, facebookButton, lineButton,
          twitterButton, facebookIcon, lineIcon, twitterIcon, tutorialText, numericLockIcon,
          nutritionSwitch, helpText, pagerSeparatorView, graphLayout, graphTabs);
    }
    // getResourceName itself throws Resources.NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
