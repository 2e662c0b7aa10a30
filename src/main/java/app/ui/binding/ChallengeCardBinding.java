/*
 * Binds the challenge card item layout, exposing twenty-three child views plus the
 * ConstraintLayout root as final fields so the card can be filled in without repeated lookups.
 * inflate creates the layout from its resource, with an optional parent, and hands the root to
 * bind. bind resolves every child by ID in declaration order, builds the instance only when all
 * are found, and otherwise throws naming the first absent ID. The root, cardRoot and cardContent
 * come from three separate steps, so the layout must hold a MaterialCardView and an inner
 * ConstraintLayout below the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import jp.co.symetec.teltaria.R;

public final class ChallengeCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout allTasksLayout;

  /**
   * Barrier and Guideline are ConstraintLayout helpers that draw nothing, yet they are bound like
   * the other children, and a missing one fails bind just the same.
   */
  @NonNull
  public final Barrier barrierTask;

  /**
   * Found by ID below the root, so this is a different ConstraintLayout from rootView. Bindings
   * that set container from the root itself work differently.
   */
  @NonNull
  public final ConstraintLayout cardContent;

  @NonNull
  public final MaterialCardView cardRoot;

  @NonNull
  public final TextView challengeDescription;

  @NonNull
  public final ImageView challengeImage;

  /**
   * Typed as plain View, so the layout may use any view class under this ID.
   */
  @NonNull
  public final View challengeImageUrlContainer;

  @NonNull
  public final MaterialButton challengeNavigateLottery;

  @NonNull
  public final CardView challengeNotice;

  @NonNull
  public final TextView challengeNoticeText;

  /**
   * Held as the AndroidX core ContentLoadingProgressBar type, so its delayed show and hide methods
   * are available without a cast.
   */
  @NonNull
  public final ContentLoadingProgressBar challengeProgressBar;

  @NonNull
  public final TextView challengeProgressText;

  @NonNull
  public final TextView challengeTitle;

  @NonNull
  public final ImageView entryBtn;

  @NonNull
  public final FrameLayout expandButton;

  /**
   * A plain Space spacer; it draws nothing but bind still requires it.
   */
  @NonNull
  public final Space expandButtonBottomSpaceIfGone;

  /**
   * Also plain View; only its presence under this ID is checked.
   */
  @NonNull
  public final View expandButtonIconResContainer;

  @NonNull
  public final TextView expandButtonLabel;

  @NonNull
  public final TextView providerName;

  @NonNull
  public final TextView showMoreText;

  @NonNull
  public final LinearLayout topTasksLayout;

  /**
   * Both guidelines are required; a layout that drops either one makes bind throw.
   */
  @NonNull
  public final Guideline verticalGuideBegin;

  @NonNull
  public final Guideline verticalGuideEnd;

  /**
   * Private, so instances come only from bind, which reaches this call only after every argument
   * has been found non-null.
   */
  private ChallengeCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout allTasksLayout, @NonNull Barrier barrierTask,
      @NonNull ConstraintLayout cardContent, @NonNull MaterialCardView cardRoot,
      @NonNull TextView challengeDescription, @NonNull ImageView challengeImage,
      @NonNull View challengeImageUrlContainer,
      @NonNull MaterialButton challengeNavigateLottery, @NonNull CardView challengeNotice,
      @NonNull TextView challengeNoticeText,
      @NonNull ContentLoadingProgressBar challengeProgressBar,
      @NonNull TextView challengeProgressText, @NonNull TextView challengeTitle,
      @NonNull ImageView entryBtn, @NonNull FrameLayout expandButton,
      @NonNull Space expandButtonBottomSpaceIfGone, @NonNull View expandButtonIconResContainer,
      @NonNull TextView expandButtonLabel, @NonNull TextView providerName,
      @NonNull TextView showMoreText, @NonNull LinearLayout topTasksLayout,
      @NonNull Guideline verticalGuideBegin, @NonNull Guideline verticalGuideEnd) {
    this.rootView = rootView;
    this.allTasksLayout = allTasksLayout;
    this.barrierTask = barrierTask;
    this.cardContent = cardContent;
    this.cardRoot = cardRoot;
    this.challengeDescription = challengeDescription;
    this.challengeImage = challengeImage;
    this.challengeImageUrlContainer = challengeImageUrlContainer;
    this.challengeNavigateLottery = challengeNavigateLottery;
    this.challengeNotice = challengeNotice;
    this.challengeNoticeText = challengeNoticeText;
    this.challengeProgressBar = challengeProgressBar;
    this.challengeProgressText = challengeProgressText;
    this.challengeTitle = challengeTitle;
    this.entryBtn = entryBtn;
    this.expandButton = expandButton;
    this.expandButtonBottomSpaceIfGone = expandButtonBottomSpaceIfGone;
    this.expandButtonIconResContainer = expandButtonIconResContainer;
    this.expandButtonLabel = expandButtonLabel;
    this.providerName = providerName;
    this.showMoreText = showMoreText;
    this.topTasksLayout = topTasksLayout;
    this.verticalGuideBegin = verticalGuideBegin;
    this.verticalGuideEnd = verticalGuideEnd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload here takes a parent; callers without one pass null and false.
   */
  @NonNull
  public static ChallengeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params. When attachToParent is
    // true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.item_view_challenge_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts an inflated view whose root is a ConstraintLayout containing all twenty-three IDs;
   * findChildViewById searches inside the root's children, not the root itself.
   */
  @NonNull
  public static ChallengeCardBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Each null result breaks out with id holding the ID that failed, which skips the constructor
    // call. The order of checks decides which ID is reported when several are absent. For example,
    // if both barrierTask and verticalGuideEnd are missing, only barrierTask is reported, because
    // the search stops at the second check.
    missingId: {
      id = R.id.allTasksLayout;
      LinearLayout allTasksLayout = ViewBindings.findChildViewById(rootView, id);
      if (allTasksLayout == null) {
        break missingId;
      }

      id = R.id.barrierTask;
      Barrier barrierTask = ViewBindings.findChildViewById(rootView, id);
      if (barrierTask == null) {
        break missingId;
      }

      // A view of the wrong class under this ID is not treated as missing; the assignment throws
      // ClassCastException instead.
      id = R.id.cardContent;
      ConstraintLayout cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.cardRoot;
      MaterialCardView cardRoot = ViewBindings.findChildViewById(rootView, id);
      if (cardRoot == null) {
        break missingId;
      }

      id = R.id.challengeDescription;
      TextView challengeDescription = ViewBindings.findChildViewById(rootView, id);
      if (challengeDescription == null) {
        break missingId;
      }

      id = R.id.challengeImage;
      ImageView challengeImage = ViewBindings.findChildViewById(rootView, id);
      if (challengeImage == null) {
        break missingId;
      }

      id = R.id.challengeImageUrlContainer;
      View challengeImageUrlContainer = ViewBindings.findChildViewById(rootView, id);
      if (challengeImageUrlContainer == null) {
        break missingId;
      }

      id = R.id.challengeNavigateLottery;
      MaterialButton challengeNavigateLottery = ViewBindings.findChildViewById(rootView, id);
      if (challengeNavigateLottery == null) {
        break missingId;
      }

      id = R.id.challengeNotice;
      CardView challengeNotice = ViewBindings.findChildViewById(rootView, id);
      if (challengeNotice == null) {
        break missingId;
      }

      id = R.id.challengeNoticeText;
      TextView challengeNoticeText = ViewBindings.findChildViewById(rootView, id);
      if (challengeNoticeText == null) {
        break missingId;
      }

      id = R.id.challengeProgressBar;
      ContentLoadingProgressBar challengeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (challengeProgressBar == null) {
        break missingId;
      }

      id = R.id.challengeProgressText;
      TextView challengeProgressText = ViewBindings.findChildViewById(rootView, id);
      if (challengeProgressText == null) {
        break missingId;
      }

      id = R.id.challengeTitle;
      TextView challengeTitle = ViewBindings.findChildViewById(rootView, id);
      if (challengeTitle == null) {
        break missingId;
      }

      id = R.id.entryBtn;
      ImageView entryBtn = ViewBindings.findChildViewById(rootView, id);
      if (entryBtn == null) {
        break missingId;
      }

      id = R.id.expandButton;
      FrameLayout expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.expandButtonBottomSpaceIfGone;
      Space expandButtonBottomSpaceIfGone = ViewBindings.findChildViewById(rootView, id);
      if (expandButtonBottomSpaceIfGone == null) {
        break missingId;
      }

      id = R.id.expandButtonIconResContainer;
      View expandButtonIconResContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandButtonIconResContainer == null) {
        break missingId;
      }

      id = R.id.expandButtonLabel;
      TextView expandButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (expandButtonLabel == null) {
        break missingId;
      }

      id = R.id.providerName;
      TextView providerName = ViewBindings.findChildViewById(rootView, id);
      if (providerName == null) {
        break missingId;
      }

      id = R.id.showMoreText;
      TextView showMoreText = ViewBindings.findChildViewById(rootView, id);
      if (showMoreText == null) {
        break missingId;
      }

      id = R.id.topTasksLayout;
      LinearLayout topTasksLayout = ViewBindings.findChildViewById(rootView, id);
      if (topTasksLayout == null) {
        break missingId;
      }

      id = R.id.verticalGuideBegin;
      Guideline verticalGuideBegin = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideBegin == null) {
        break missingId;
      }

      id = R.id.verticalGuideEnd;
      Guideline verticalGuideEnd = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideEnd == null) {
        break missingId;
      }

      // The root cast is the last check: a root that is not a ConstraintLayout but has every child
      // present throws ClassCastException here.
      return new ChallengeCardBinding((ConstraintLayout) rootView, allTasksLayout, barrierTask,
          cardContent, cardRoot, challengeDescription, challengeImage, challengeImageUrlContainer,
          challengeNavigateLottery, challengeNotice, challengeNoticeText, challengeProgressBar,
          challengeProgressText, challengeTitle, entryBtn, expandButton,
          expandButtonBottomSpaceIfGone, expandButtonIconResContainer, expandButtonLabel,
          providerName, showMoreText, topTasksLayout, verticalGuideBegin, verticalGuideEnd);
    }
    // id still holds the value set just before the failed lookup, and getResourceName renders it
    // in package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
