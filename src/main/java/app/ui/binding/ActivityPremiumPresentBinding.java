/*
 * Ties the views of the activity_premium_present layout to typed fields. inflate builds the view
 * tree and passes it to bind, which looks up the close button, the confetti image and the trial
 * message by id and wraps them together with the root. If any of the three views is missing, bind
 * throws, so every binding it returns holds all three.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * View binding for the premium trial gift screen.
 */
public final class ActivityPremiumPresentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final ImageView confetti;

  @NonNull
  public final TextView trialMessage;

  /**
   * The constructor is private, so the only way to get a binding is through bind, and bind calls
   * it only after all three lookups have succeeded.
   */
  private ActivityPremiumPresentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton close, @NonNull ImageView confetti, @NonNull TextView trialMessage) {
    this.rootView = rootView;
    this.close = close;
    this.confetti = confetti;
    this.trialMessage = trialMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumPresentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumPresentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false and then added by hand, so the root of the
    // layout is what reaches bind. When attachToParent is true, parent must not be null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_premium_present, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumPresentBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block and skips the return, so control reaches
    // the throw with id still holding the missing view's id.
    missingId: {
      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confetti;
      ImageView confetti = ViewBindings.findChildViewById(rootView, id);
      if (confetti == null) {
        break missingId;
      }

      id = R.id.trialMessage;
      TextView trialMessage = ViewBindings.findChildViewById(rootView, id);
      if (trialMessage == null) {
        break missingId;
      }

      // The root is cast only at the end. A root that is not a ConstraintLayout fails with
      // ClassCastException.
      return new ActivityPremiumPresentBinding((ConstraintLayout) rootView, close, confetti, trialMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
