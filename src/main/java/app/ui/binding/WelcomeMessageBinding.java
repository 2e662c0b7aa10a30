/*
 * Binds a welcome-message layout under a ConstraintLayout root to two images, a date text, a
 * message text and a LinearLayout, messageWrapper. bind looks up the five children in field order
 * and throws a NullPointerException naming the first missing id. Otherwise it hands them to the
 * private constructor, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class WelcomeMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView homeWelcomeChara;

  @NonNull
  public final TextView homeWelcomeDate;

  @NonNull
  public final ImageView homeWelcomeLogo;

  @NonNull
  public final LinearLayout messageWrapper;

  @NonNull
  public final TextView mikiMessage;

  /**
   * Only called from bind once every lookup is non-null, so the fields are never null.
   */
  private WelcomeMessageBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView homeWelcomeChara, @NonNull TextView homeWelcomeDate,
      @NonNull ImageView homeWelcomeLogo, @NonNull LinearLayout messageWrapper,
      @NonNull TextView mikiMessage) {
    this.root = root;
    this.homeWelcomeChara = homeWelcomeChara;
    this.homeWelcomeDate = homeWelcomeDate;
    this.homeWelcomeLogo = homeWelcomeLogo;
    this.messageWrapper = messageWrapper;
    this.mikiMessage = mikiMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WelcomeMessageBinding bind(@NonNull View rootView) {
    // Assigned before each lookup; after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.home_welcome_chara;
      ImageView homeWelcomeChara = ViewBindings.findChildViewById(rootView, id);
      if (homeWelcomeChara == null) {
        break missingId;
      }

      id = R.id.home_welcome_date;
      TextView homeWelcomeDate = ViewBindings.findChildViewById(rootView, id);
      if (homeWelcomeDate == null) {
        break missingId;
      }

      id = R.id.home_welcome_logo;
      ImageView homeWelcomeLogo = ViewBindings.findChildViewById(rootView, id);
      if (homeWelcomeLogo == null) {
        break missingId;
      }

      id = R.id.message_wrapper;
      LinearLayout messageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (messageWrapper == null) {
        break missingId;
      }

      id = R.id.miki_message;
      TextView mikiMessage = ViewBindings.findChildViewById(rootView, id);
      if (mikiMessage == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here rather than the
      // missing-view exception.
      return new WelcomeMessageBinding((ConstraintLayout) rootView, homeWelcomeChara,
          homeWelcomeDate, homeWelcomeLogo, messageWrapper, mikiMessage);
    }
    // For example, if message_wrapper is missing, the three lookups before it succeed, id stays
    // R.id.message_wrapper, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
