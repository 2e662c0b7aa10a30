/*
 * Binds one list row of the event log layout, holding its ConstraintLayout root and two text
 * views, dump and timestamp. inflate creates the row, optionally under a parent, and bind requires
 * both text views to be present before building the instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class FirebaseEventLogItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dump;

  @NonNull
  public final TextView timestamp;

  private FirebaseEventLogItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dump,
      @NonNull TextView timestamp) {
    this.rootView = rootView;
    this.dump = dump;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirebaseEventLogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Passing attachToParent as true with a null parent
    // makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.list_item_firebase_event_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirebaseEventLogItemBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // If dump is missing, the block exits before timestamp is checked, so the message names dump
    // even when both are absent.
    missingId: {
      id = R.id.dump;
      TextView dump = ViewBindings.findChildViewById(rootView, id);
      if (dump == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the row root is not a ConstraintLayout.
      return new FirebaseEventLogItemBinding((ConstraintLayout) rootView, dump, timestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
