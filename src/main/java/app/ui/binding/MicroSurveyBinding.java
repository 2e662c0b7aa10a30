/*
 * Wraps the micro_survey layout, which holds a title and subtitle, positive and negative end
 * labels, a radio group of five rating buttons, a comment field with a word label, and submit and
 * cancel buttons. inflate builds the tree and passes it to bind. bind looks up all fourteen
 * children by id in a fixed order and constructs the binding only if every lookup succeeds. The
 * binding only holds references; it has no code that reads the chosen rating or the comment text.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * Binding for micro_survey: the rating sheet's title, the five ratings, the comment and its buttons.
 */
public final class MicroSurveyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvPositive;

  @NonNull
  public final TextView tvNegative;

  /**
   * The group and its five buttons are found independently from the root. The buttons therefore
   * need only be somewhere under the root for bind to succeed, and the group's checked state is
   * not read here.
   */
  @NonNull
  public final RadioGroup rgEvaluation;

  @NonNull
  public final RadioButton rbEvaluation1;

  @NonNull
  public final RadioButton rbEvaluation2;

  @NonNull
  public final RadioButton rbEvaluation3;

  @NonNull
  public final RadioButton rbEvaluation4;

  @NonNull
  public final RadioButton rbEvaluation5;

  @NonNull
  public final EditText etEvaluation;

  @NonNull
  public final TextView tvWords;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final Button btnCancel;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private MicroSurveyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title,
      @NonNull TextView tvSubTitle,
      @NonNull TextView tvPositive,
      @NonNull TextView tvNegative,
      @NonNull RadioGroup rgEvaluation,
      @NonNull RadioButton rbEvaluation1,
      @NonNull RadioButton rbEvaluation2,
      @NonNull RadioButton rbEvaluation3,
      @NonNull RadioButton rbEvaluation4,
      @NonNull RadioButton rbEvaluation5,
      @NonNull EditText etEvaluation,
      @NonNull TextView tvWords,
      @NonNull Button btnSubmit,
      @NonNull Button btnCancel) {
    this.rootView = rootView;
    this.title = title;
    this.tvSubTitle = tvSubTitle;
    this.tvPositive = tvPositive;
    this.tvNegative = tvNegative;
    this.rgEvaluation = rgEvaluation;
    this.rbEvaluation1 = rbEvaluation1;
    this.rbEvaluation2 = rbEvaluation2;
    this.rbEvaluation3 = rbEvaluation3;
    this.rbEvaluation4 = rbEvaluation4;
    this.rbEvaluation5 = rbEvaluation5;
    this.etEvaluation = etEvaluation;
    this.tvWords = tvWords;
    this.btnSubmit = btnSubmit;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, since the view is added to it after
   * inflating with attach set to false.
   */
  @NonNull
  public static MicroSurveyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.micro_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MicroSurveyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and stop at the first miss, and id keeps the id that failed for
    // the code after the block to report. Reordering the lookups changes which id is named when
    // several views are absent.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvPositive;
      TextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }

      id = R.id.tvNegative;
      TextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }

      id = R.id.rgEvaluation;
      RadioGroup rgEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (rgEvaluation == null) {
        break missingId;
      }

      id = R.id.rbEvaluation1;
      RadioButton rbEvaluation1 = ViewBindings.findChildViewById(rootView, id);
      if (rbEvaluation1 == null) {
        break missingId;
      }

      id = R.id.rbEvaluation2;
      RadioButton rbEvaluation2 = ViewBindings.findChildViewById(rootView, id);
      if (rbEvaluation2 == null) {
        break missingId;
      }

      id = R.id.rbEvaluation3;
      RadioButton rbEvaluation3 = ViewBindings.findChildViewById(rootView, id);
      if (rbEvaluation3 == null) {
        break missingId;
      }

      id = R.id.rbEvaluation4;
      RadioButton rbEvaluation4 = ViewBindings.findChildViewById(rootView, id);
      if (rbEvaluation4 == null) {
        break missingId;
      }

      id = R.id.rbEvaluation5;
      RadioButton rbEvaluation5 = ViewBindings.findChildViewById(rootView, id);
      if (rbEvaluation5 == null) {
        break missingId;
      }

      id = R.id.etEvaluation;
      EditText etEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (etEvaluation == null) {
        break missingId;
      }

      id = R.id.tvWords;
      TextView tvWords = ViewBindings.findChildViewById(rootView, id);
      if (tvWords == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type throws ClassCastException
      // rather than the missing-view exception.
      return new MicroSurveyBinding((LinearLayout) rootView, title, tvSubTitle, tvPositive, tvNegative, rgEvaluation, rbEvaluation1, rbEvaluation2, rbEvaluation3, rbEvaluation4, rbEvaluation5, etEvaluation, tvWords, btnSubmit, btnCancel);
    }
    // This line is reached only through a break, so id is always the first missing one.
    // getResourceName throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
