/*
 * Holds typed references to the views of a goal entry screen: buttons, two text inputs, images, a
 * progress bar, a scroll view, a toolbar, labels and an inner constraint layout. Only bind creates
 * it, and there is no inflate here, so the caller inflates the layout and passes its root in. bind
 * resolves sixteen child IDs one by one in a fixed order. It calls the private constructor only
 * once all of them are found, so every public field of an instance is non-null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class GoalInputBinding implements ViewBinding {
  /**
   * The root is kept private and exposed through getRoot, typed as ConstraintLayout rather than
   * plain View.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatButton keepButton;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final AppCompatButton rightButton;

  /**
   * A ConstraintLayout found below the root under R.id.cl, separate from the root object itself.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * goalInput and currentInput come from R.id.etGoal and R.id.etNow. This holder does nothing with
   * their text beyond exposing the views.
   */
  @NonNull
  public final EditText goalInput;

  @NonNull
  public final EditText currentInput;

  @NonNull
  public final AppCompatButton pregnantButton;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  /**
   * ContentLoadingProgressBar is the AndroidX bar whose show and hide calls are delayed so that
   * very short loads do not flash it on screen.
   */
  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView topText;

  private GoalInputBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton keepButton,
      @NonNull AppCompatButton nextButton, @NonNull AppCompatButton rightButton,
      @NonNull ConstraintLayout constraintLayout, @NonNull EditText goalInput,
      @NonNull EditText currentInput, @NonNull AppCompatButton pregnantButton,
      @NonNull ImageView image1, @NonNull ImageView image2,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull ScrollView scrollView,
      @NonNull Toolbar toolbar, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull TextView text4, @NonNull TextView topText) {
    this.root = root;
    this.keepButton = keepButton;
    this.nextButton = nextButton;
    this.rightButton = rightButton;
    this.constraintLayout = constraintLayout;
    this.goalInput = goalInput;
    this.currentInput = currentInput;
    this.pregnantButton = pregnantButton;
    this.image1 = image1;
    this.image2 = image2;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.topText = topText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Each lookup reassigns id before searching, so on a break id names the view that failed, and
   * later IDs are never searched. For example, if R.id.etNow is missing, the five views before it
   * are found and then discarded, and the exception names the etNow entry.
   */
  @NonNull
  public static GoalInputBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.btnKeep;
      AppCompatButton keepButton = ViewBindings.findChildViewById(rootView, id);
      if (keepButton == null) {
        break missingId;
      }

      id = R.id.btnNext;
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.btnRight;
      AppCompatButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.cl;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.etGoal;
      EditText goalInput = ViewBindings.findChildViewById(rootView, id);
      if (goalInput == null) {
        break missingId;
      }

      id = R.id.etNow;
      EditText currentInput = ViewBindings.findChildViewById(rootView, id);
      if (currentInput == null) {
        break missingId;
      }

      id = R.id.forPregnant;
      AppCompatButton pregnantButton = ViewBindings.findChildViewById(rootView, id);
      if (pregnantButton == null) {
        break missingId;
      }

      id = R.id.iv1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.iv2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.pb;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sv;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.tvTop;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      // The cast succeeds only if the given root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all sixteen lookups have passed.
      return new GoalInputBinding((ConstraintLayout) rootView, keepButton, nextButton, rightButton,
          constraintLayout, goalInput, currentInput, pregnantButton, image1, image2, progressBar,
          scrollView, toolbar, text2, text3, text4, topText);
    }
    // getResourceName returns the full package:type/entry name, so the message identifies the
    // exact layout ID that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
