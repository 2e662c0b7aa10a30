/*
 * Inflates or binds a ConstraintLayout list item with a link button and a name text, both exposed
 * as typed fields. inflate builds the view from its layout resource, optionally adds it to the
 * parent, and passes the root to bind. bind looks up link and then name, and throws naming the
 * first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class WorkSearchEmptyItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button linkButton;

  @NonNull
  public final TextView nameText;

  private WorkSearchEmptyItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button linkButton, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.linkButton = linkButton;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkSearchEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but never attaches. The explicit addView does
    // that only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.view_work_search_result_child_empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkSearchEmptyItemBinding bind(@NonNull View rootView) {
    // Holds the current lookup's ID so that, after a break, the throw names that view; with both
    // children absent only link is reported.
    int id;
    missingId: {
      id = R.id.link;
      Button linkButton = ViewBindings.findChildViewById(rootView, id);
      if (linkButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The item's root must itself be a ConstraintLayout for this cast to succeed.
      return new WorkSearchEmptyItemBinding((ConstraintLayout) rootView, linkButton, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
