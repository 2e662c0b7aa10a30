/*
 * Binds a tab bar made of four image buttons, two badge views and two guidelines, with the root
 * LinearLayout exposed twice: as the private root and as the public tabBar field. bind looks up
 * eight children by id in order and throws with the first missing id; tabBar needs no lookup and
 * so never causes that failure.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.readystatesoftware.viewbadger.BadgeView;

import jp.co.symetec.teltaria.R;

public final class TabBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final BadgeView challengeBadge;

  @NonNull
  public final BadgeView infoBadge;

  /**
   * Same object as root; code holding either reference sees the same view.
   */
  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final ImageButton tabChallenge;

  @NonNull
  public final ImageButton tabDiary;

  @NonNull
  public final ImageButton tabHome;

  @NonNull
  public final ImageButton tabInfo;

  @NonNull
  public final Guideline verticalGuideLineChallenge;

  @NonNull
  public final Guideline verticalGuideLineInfo;

  private TabBarBinding(@NonNull LinearLayout root, @NonNull BadgeView challengeBadge,
      @NonNull BadgeView infoBadge, @NonNull LinearLayout tabBar,
      @NonNull ImageButton tabChallenge, @NonNull ImageButton tabDiary,
      @NonNull ImageButton tabHome, @NonNull ImageButton tabInfo,
      @NonNull Guideline verticalGuideLineChallenge, @NonNull Guideline verticalGuideLineInfo) {
    this.root = root;
    this.challengeBadge = challengeBadge;
    this.infoBadge = infoBadge;
    this.tabBar = tabBar;
    this.tabChallenge = tabChallenge;
    this.tabDiary = tabDiary;
    this.tabHome = tabHome;
    this.tabInfo = tabInfo;
    this.verticalGuideLineChallenge = verticalGuideLineChallenge;
    this.verticalGuideLineInfo = verticalGuideLineInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TabBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup first stores its id, so after a break id names the missing view; for example, a
    // missing badgeInfo leaves id as R.id.badgeInfo and skips every later step, including the
    // tabBar cast.
    missingId: {
      // The field challengeBadge comes from the id badgeChallenge, and infoBadge from badgeInfo;
      // the word order in the id differs from the field name.
      id = R.id.badgeChallenge;
      BadgeView challengeBadge = ViewBindings.findChildViewById(rootView, id);
      if (challengeBadge == null) {
        break missingId;
      }

      id = R.id.badgeInfo;
      BadgeView infoBadge = ViewBindings.findChildViewById(rootView, id);
      if (infoBadge == null) {
        break missingId;
      }

      // The root itself is used as tabBar instead of being searched for; a root that is not a
      // LinearLayout throws ClassCastException here, before the remaining lookups.
      LinearLayout tabBar = (LinearLayout) rootView;

      id = R.id.tabChallenge;
      ImageButton tabChallenge = ViewBindings.findChildViewById(rootView, id);
      if (tabChallenge == null) {
        break missingId;
      }

      id = R.id.tabDiary;
      ImageButton tabDiary = ViewBindings.findChildViewById(rootView, id);
      if (tabDiary == null) {
        break missingId;
      }

      id = R.id.tabHome;
      ImageButton tabHome = ViewBindings.findChildViewById(rootView, id);
      if (tabHome == null) {
        break missingId;
      }

      id = R.id.tabInfo;
      ImageButton tabInfo = ViewBindings.findChildViewById(rootView, id);
      if (tabInfo == null) {
        break missingId;
      }

      id = R.id.verticalGuideLineChallenge;
      Guideline verticalGuideLineChallenge = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideLineChallenge == null) {
        break missingId;
      }

      id = R.id.verticalGuideLineInfo;
      Guideline verticalGuideLineInfo = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideLineInfo == null) {
        break missingId;
      }

      // root and tabBar both receive the same rootView.
      return new TabBarBinding((LinearLayout) rootView, challengeBadge, infoBadge, tabBar,
          tabChallenge, tabDiary, tabHome, tabInfo, verticalGuideLineChallenge,
          verticalGuideLineInfo);
    }
    // Reached only through a break; the numeric id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
