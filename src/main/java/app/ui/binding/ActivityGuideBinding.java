/*
 * Inflates or wraps the guide screen layout and exposes its two buttons, image, two labels and
 * spacer as typed fields. Both inflate overloads end in bind. bind looks up each required view by
 * ID in a fixed order, then either builds the binding or throws, naming the first missing ID. The
 * root must be a ConstraintLayout, since bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class ActivityGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton loginButton;

  @NonNull
  public final AppCompatButton newButton;

  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final TextView mikiLabel;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final TextView welcomeLabel;

  private ActivityGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton loginButton, @NonNull AppCompatButton newButton,
      @NonNull ImageView guideImage, @NonNull TextView mikiLabel, @NonNull Space topSpace,
      @NonNull TextView welcomeLabel) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.newButton = newButton;
    this.guideImage = guideImage;
    this.mikiLabel = mikiLabel;
    this.topSpace = topSpace;
    this.welcomeLabel = welcomeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout parameters from a
    // parent and the caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the new root itself rather than the parent,
    // which is what bind needs. When parent is non-null, its layout parameters are still applied
    // to the root.
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the view that was not found.
    int id;
    missingId: {
      id = R.id.btnGuideLogin;
      AppCompatButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.btnGuideNew;
      AppCompatButton newButton = ViewBindings.findChildViewById(rootView, id);
      if (newButton == null) {
        break missingId;
      }

      id = R.id.ivGuide;
      ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.mikiLabel;
      TextView mikiLabel = ViewBindings.findChildViewById(rootView, id);
      if (mikiLabel == null) {
        break missingId;
      }

      id = R.id.topSpace;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.welcomeLabel;
      TextView welcomeLabel = ViewBindings.findChildViewById(rootView, id);
      if (welcomeLabel == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityGuideBinding((ConstraintLayout) rootView, loginButton, newButton,
          guideImage, mikiLabel, topSpace, welcomeLabel);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. For
    // example, a missing btnGuideNew is reported by a name ending in id/btnGuideNew.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
