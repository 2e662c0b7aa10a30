/*
 * Binds one top item of a work search list. It holds category, exercise set and my exercise image
 * buttons, labels for the latter two, and a keyword label. inflate creates the item from its
 * layout and passes it to bind. bind looks up the six children in a fixed order and returns a
 * holder only when every one is found; otherwise it throws, naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class WorkSearchTopItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * The three buttons are AppCompatImageButton, so they show an image rather than button text.
   * Their labels, where present, are the separate TextViews.
   */
  @NonNull
  public final AppCompatImageButton categoryButton;

  @NonNull
  public final AppCompatImageButton exerciseSetButton;

  @NonNull
  public final TextView exerciseSetText;

  @NonNull
  public final TextView keywordText;

  @NonNull
  public final AppCompatImageButton myExerciseButton;

  @NonNull
  public final TextView myExerciseText;

  private WorkSearchTopItemBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageButton categoryButton,
      @NonNull AppCompatImageButton exerciseSetButton, @NonNull TextView exerciseSetText,
      @NonNull TextView keywordText, @NonNull AppCompatImageButton myExerciseButton,
      @NonNull TextView myExerciseText) {
    this.root = root;
    this.categoryButton = categoryButton;
    this.exerciseSetButton = exerciseSetButton;
    this.exerciseSetText = exerciseSetText;
    this.keywordText = keywordText;
    this.myExerciseButton = myExerciseButton;
    this.myExerciseText = myExerciseText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WorkSearchTopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only borrows the parent for layout parameters. When
    // attachToParent is true, the root is added explicitly, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_work_search_top_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkSearchTopItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Lookup order follows the fields: category, exercise_set, exercise_set_text, keyword,
    // my_exercise, my_exercise_text. If exercise_set_text and keyword are both missing, id holds
    // exercise_set_text at the break, so only that entry is reported.
    missingId: {
      id = R.id.category;
      AppCompatImageButton categoryButton = ViewBindings.findChildViewById(rootView, id);
      if (categoryButton == null) {
        break missingId;
      }

      id = R.id.exercise_set;
      AppCompatImageButton exerciseSetButton = ViewBindings.findChildViewById(rootView, id);
      if (exerciseSetButton == null) {
        break missingId;
      }

      id = R.id.exercise_set_text;
      TextView exerciseSetText = ViewBindings.findChildViewById(rootView, id);
      if (exerciseSetText == null) {
        break missingId;
      }

      id = R.id.keyword;
      TextView keywordText = ViewBindings.findChildViewById(rootView, id);
      if (keywordText == null) {
        break missingId;
      }

      id = R.id.my_exercise;
      AppCompatImageButton myExerciseButton = ViewBindings.findChildViewById(rootView, id);
      if (myExerciseButton == null) {
        break missingId;
      }

      id = R.id.my_exercise_text;
      TextView myExerciseText = ViewBindings.findChildViewById(rootView, id);
      if (myExerciseText == null) {
        break missingId;
      }

      return new WorkSearchTopItemBinding((ConstraintLayout) rootView, categoryButton,
          exerciseSetButton, exerciseSetText, keywordText, myExerciseButton, myExerciseText);
    }
    // The name is resolved through the root's Resources, so id must be known there. The message
    // then reads "Missing required view with ID:" followed by a package:id/entry form name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
