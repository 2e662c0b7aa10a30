package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * Binding for view_work_my_exercise_filter_keyword: a cancel button, a keyword field and a search
 * icon, each required. The field names differ from their ids (cancel, keyword, search).
 */
public final class ExerciseFilterKeywordBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final EditText keywordInput;

  @NonNull
  public final ImageView searchIcon;

  private ExerciseFilterKeywordBinding2(@NonNull ConstraintLayout root,
      @NonNull ImageButton cancelButton, @NonNull EditText keywordInput,
      @NonNull ImageView searchIcon) {
    this.root = root;
    this.cancelButton = cancelButton;
    this.keywordInput = keywordInput;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ExerciseFilterKeywordBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so bind receives the new view. With attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.view_work_my_exercise_filter_keyword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExerciseFilterKeywordBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Views are checked in the order cancel, keyword, search, and only the first missing one is
    // reported.
    missingId: {
      id = R.id.cancel;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.keyword;
      EditText keywordInput = ViewBindings.findChildViewById(rootView, id);
      if (keywordInput == null) {
        break missingId;
      }

      id = R.id.search;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      // This throws ClassCastException unless the root is a ConstraintLayout.
      return new ExerciseFilterKeywordBinding2((ConstraintLayout) rootView, cancelButton,
          keywordInput, searchIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
