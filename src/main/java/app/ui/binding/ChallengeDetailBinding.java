/*
 * Binds one inflated challenge-detail layout to typed view references. The static bind method
 * looks up each of the twenty-seven required child views by ID, in a fixed order, and only when
 * every lookup succeeds passes them to the private constructor, which stores them in final fields.
 * Callers then read the public fields directly and reach the layout root through getRoot. If any
 * view is absent, bind stops at the first missing ID and throws an exception naming it, so a
 * partly filled instance is never returned.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.co.symetec.teltaria.R;

/**
 * Holds no state of its own beyond view references, and every reference points into the single
 * view tree that was handed to bind.
 */
public final class ChallengeDetailBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout because bind casts the root it receives to that type; it
   * is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView allTaskTitle;

  @NonNull
  public final LinearLayout allTasksLayout;

  @NonNull
  public final ConstraintLayout cardContent;

  /**
   * One of three WebView fields, each with its own NestedScrollView container (caution,
   * description, provider); both members of a pair are looked up separately, so the layout must
   * supply both IDs.
   */
  @NonNull
  public final WebView caution;

  @NonNull
  public final NestedScrollView cautionWebViewContainer;

  @NonNull
  public final TextView challengeEntryEnd;

  @NonNull
  public final ImageView challengeImage;

  @NonNull
  public final View challengeImageUrlContainer;

  @NonNull
  public final MaterialButton challengeNavigateLottery;

  @NonNull
  public final CardView challengeNotice;

  @NonNull
  public final TextView challengeNoticeText;

  @NonNull
  public final TextView challengeTitle;

  @NonNull
  public final AppCompatButton cta;

  @NonNull
  public final WebView description;

  @NonNull
  public final NestedScrollView descriptionWebViewContainer;

  @NonNull
  public final AppCompatButton entry;

  @NonNull
  public final ImageView prizeImage;

  @NonNull
  public final View prizeImageUrlContainer;

  @NonNull
  public final TextView prizeTitle;

  @NonNull
  public final TextView providerName;

  @NonNull
  public final WebView providerWebView;

  @NonNull
  public final NestedScrollView providerWebViewContainer;

  /**
   * These fields are camelCase but are found through the IDs spacer_end and spacer_start; renaming
   * either ID in the layout means changing its lookup in bind as well.
   */
  @NonNull
  public final View spacerEnd;

  @NonNull
  public final View spacerStart;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Guidelines are ordinary child views for lookup purposes, so they are required like every other
   * field and a layout without them fails bind.
   */
  @NonNull
  public final Guideline verticalGuideBegin;

  @NonNull
  public final Guideline verticalGuideEnd;

  /**
   * Only bind calls this constructor, passing arguments positionally in the same order as the
   * parameters; inserting a view means keeping the parameter list, the assignments and the call in
   * bind in step.
   */
  private ChallengeDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView allTaskTitle, @NonNull LinearLayout allTasksLayout,
      @NonNull ConstraintLayout cardContent, @NonNull WebView caution,
      @NonNull NestedScrollView cautionWebViewContainer, @NonNull TextView challengeEntryEnd,
      @NonNull ImageView challengeImage, @NonNull View challengeImageUrlContainer,
      @NonNull MaterialButton challengeNavigateLottery, @NonNull CardView challengeNotice,
      @NonNull TextView challengeNoticeText, @NonNull TextView challengeTitle,
      @NonNull AppCompatButton cta, @NonNull WebView description,
      @NonNull NestedScrollView descriptionWebViewContainer, @NonNull AppCompatButton entry,
      @NonNull ImageView prizeImage, @NonNull View prizeImageUrlContainer,
      @NonNull TextView prizeTitle, @NonNull TextView providerName,
      @NonNull WebView providerWebView, @NonNull NestedScrollView providerWebViewContainer,
      @NonNull View spacerEnd, @NonNull View spacerStart, @NonNull Toolbar toolbar,
      @NonNull Guideline verticalGuideBegin, @NonNull Guideline verticalGuideEnd) {
    this.rootView = rootView;
    this.allTaskTitle = allTaskTitle;
    this.allTasksLayout = allTasksLayout;
    this.cardContent = cardContent;
    this.caution = caution;
    this.cautionWebViewContainer = cautionWebViewContainer;
    this.challengeEntryEnd = challengeEntryEnd;
    this.challengeImage = challengeImage;
    this.challengeImageUrlContainer = challengeImageUrlContainer;
    this.challengeNavigateLottery = challengeNavigateLottery;
    this.challengeNotice = challengeNotice;
    this.challengeNoticeText = challengeNoticeText;
    this.challengeTitle = challengeTitle;
    this.cta = cta;
    this.description = description;
    this.descriptionWebViewContainer = descriptionWebViewContainer;
    this.entry = entry;
    this.prizeImage = prizeImage;
    this.prizeImageUrlContainer = prizeImageUrlContainer;
    this.prizeTitle = prizeTitle;
    this.providerName = providerName;
    this.providerWebView = providerWebView;
    this.providerWebViewContainer = providerWebViewContainer;
    this.spacerEnd = spacerEnd;
    this.spacerStart = spacerStart;
    this.toolbar = toolbar;
    this.verticalGuideBegin = verticalGuideBegin;
    this.verticalGuideEnd = verticalGuideEnd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root view that was passed to bind, not a copy or a newly inflated view.
    return rootView;
  }

  /**
   * Either returns a fully populated binding or throws; it never returns null and never yields an
   * instance with a null field.
   */
  @NonNull
  public static ChallengeDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and reassigned before each lookup, so when the block is
    // left early it still holds the ID that failed, which the error path then reports.
    int id;
    // Each failed check jumps out of this block to the error path below; falling off its end is
    // impossible because the last statement inside it returns.
    missingId: {
      id = R.id.allTaskTitle;
      // ViewBindings.findChildViewById searches the views beneath rootView and returns null when
      // none has this ID, which is what each null check relies on.
      TextView allTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (allTaskTitle == null) {
        break missingId;
      }

      id = R.id.allTasksLayout;
      LinearLayout allTasksLayout = ViewBindings.findChildViewById(rootView, id);
      if (allTasksLayout == null) {
        break missingId;
      }

      id = R.id.cardContent;
      ConstraintLayout cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.caution;
      WebView caution = ViewBindings.findChildViewById(rootView, id);
      if (caution == null) {
        break missingId;
      }

      id = R.id.cautionWebViewContainer;
      NestedScrollView cautionWebViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (cautionWebViewContainer == null) {
        break missingId;
      }

      id = R.id.challengeEntryEnd;
      TextView challengeEntryEnd = ViewBindings.findChildViewById(rootView, id);
      if (challengeEntryEnd == null) {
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

      id = R.id.challengeTitle;
      TextView challengeTitle = ViewBindings.findChildViewById(rootView, id);
      if (challengeTitle == null) {
        break missingId;
      }

      id = R.id.cta;
      AppCompatButton cta = ViewBindings.findChildViewById(rootView, id);
      if (cta == null) {
        break missingId;
      }

      id = R.id.description;
      WebView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.descriptionWebViewContainer;
      NestedScrollView descriptionWebViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionWebViewContainer == null) {
        break missingId;
      }

      id = R.id.entry;
      AppCompatButton entry = ViewBindings.findChildViewById(rootView, id);
      if (entry == null) {
        break missingId;
      }

      id = R.id.prizeImage;
      ImageView prizeImage = ViewBindings.findChildViewById(rootView, id);
      if (prizeImage == null) {
        break missingId;
      }

      id = R.id.prizeImageUrlContainer;
      View prizeImageUrlContainer = ViewBindings.findChildViewById(rootView, id);
      if (prizeImageUrlContainer == null) {
        break missingId;
      }

      id = R.id.prizeTitle;
      TextView prizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (prizeTitle == null) {
        break missingId;
      }

      id = R.id.providerName;
      TextView providerName = ViewBindings.findChildViewById(rootView, id);
      if (providerName == null) {
        break missingId;
      }

      id = R.id.providerWebView;
      WebView providerWebView = ViewBindings.findChildViewById(rootView, id);
      if (providerWebView == null) {
        break missingId;
      }

      id = R.id.providerWebViewContainer;
      NestedScrollView providerWebViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (providerWebViewContainer == null) {
        break missingId;
      }

      // The lookup order decides which ID is reported when several are missing: for example, a
      // layout lacking both spacer_end and toolbar stops here after twenty-two successful lookups
      // and names spacer_end.
      id = R.id.spacer_end;
      View spacerEnd = ViewBindings.findChildViewById(rootView, id);
      if (spacerEnd == null) {
        break missingId;
      }

      id = R.id.spacer_start;
      View spacerStart = ViewBindings.findChildViewById(rootView, id);
      if (spacerStart == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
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

      // The cast assumes the root passed in is a ConstraintLayout; a different root type fails
      // here with a ClassCastException even though every child lookup succeeded.
      return new ChallengeDetailBinding((ConstraintLayout) rootView, allTaskTitle, allTasksLayout,
          cardContent, caution, cautionWebViewContainer, challengeEntryEnd, challengeImage,
          challengeImageUrlContainer, challengeNavigateLottery, challengeNotice,
          challengeNoticeText, challengeTitle, cta, description, descriptionWebViewContainer, entry,
          prizeImage, prizeImageUrlContainer, prizeTitle, providerName, providerWebView,
          providerWebViewContainer, spacerEnd, spacerStart, toolbar, verticalGuideBegin,
          verticalGuideEnd);
    }
    // Converts the numeric ID left in id into its full resource name, so the message identifies
    // the missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name, for example a name ending in
    // id/cta when that button is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
