/*
 * Binds an already inflated screen layout to a typed holder with a ConstraintLayout root and
 * twenty-nine required child views: buttons, text views, images, layouts, a grid, a progress bar
 * and a toolbar. Only bind is offered, so the caller inflates the view tree and passes its root
 * in. bind looks up each child by id in a fixed order and jumps to a single error path at the
 * first one that is absent. Otherwise it hands all views to the private constructor, after which
 * callers read the public final fields and getRoot without further searching.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.co.symetec.teltaria.R;

public final class MealCheckBinding2 implements ViewBinding {
  /**
   * Private root returned by getRoot; typed as ConstraintLayout because bind casts the given root
   * to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton advice;

  @NonNull
  public final MaterialButton advice2;

  @NonNull
  public final FrameLayout bannerLayout;

  @NonNull
  public final ImageButton btnAddMenu;

  @NonNull
  public final LinearLayout btnAddMenuLayout;

  @NonNull
  public final RelativeLayout btnFacebook;

  @NonNull
  public final RelativeLayout btnLine;

  @NonNull
  public final RelativeLayout btnTwitter;

  /**
   * bind only checks that this TableLayout exists under its id; rows inside it are not looked up
   * or validated.
   */
  @NonNull
  public final TableLayout chkMenuList;

  @NonNull
  public final MaterialButton complete;

  @NonNull
  public final MaterialButton convertPlan;

  @NonNull
  public final TextView eatTime;

  @NonNull
  public final TextView eatTimeStr;

  @NonNull
  public final TextView eatTotalCalorie;

  @NonNull
  public final ImageView ivBannerAds;

  @NonNull
  public final ImageView ivFacebook;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivSaleBanner;

  @NonNull
  public final ImageView ivTwitter;

  @NonNull
  public final ImageView ivTwitterBanner;

  @NonNull
  public final RelativeLayout layoutAd;

  /**
   * listBase and topBase are typed as plain View, so their lookups accept a view of any class
   * under those ids; every other field requires the exact class declared, or a subclass.
   */
  @NonNull
  public final View listBase;

  @NonNull
  public final GridLayout photoGridLayout;

  @NonNull
  public final ContentLoadingProgressBar photoProgress;

  @NonNull
  public final TextView planHelp;

  @NonNull
  public final MaterialButton savePlan;

  @NonNull
  public final ConstraintLayout snsTarget;

  /**
   * This is the androidx.appcompat Toolbar, not the platform one; a platform Toolbar under id tb
   * would fail the cast when bind assigns it.
   */
  @NonNull
  public final Toolbar tb;

  @NonNull
  public final View topBase;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument is
   * non-null before calling it.
   */
  private MealCheckBinding2(@NonNull ConstraintLayout rootView, @NonNull MaterialButton advice,
      @NonNull MaterialButton advice2, @NonNull FrameLayout bannerLayout,
      @NonNull ImageButton btnAddMenu, @NonNull LinearLayout btnAddMenuLayout,
      @NonNull RelativeLayout btnFacebook, @NonNull RelativeLayout btnLine,
      @NonNull RelativeLayout btnTwitter, @NonNull TableLayout chkMenuList,
      @NonNull MaterialButton complete, @NonNull MaterialButton convertPlan,
      @NonNull TextView eatTime, @NonNull TextView eatTimeStr,
      @NonNull TextView eatTotalCalorie, @NonNull ImageView ivBannerAds,
      @NonNull ImageView ivFacebook, @NonNull ImageView ivLine,
      @NonNull ImageView ivSaleBanner, @NonNull ImageView ivTwitter,
      @NonNull ImageView ivTwitterBanner, @NonNull RelativeLayout layoutAd,
      @NonNull View listBase, @NonNull GridLayout photoGridLayout,
      @NonNull ContentLoadingProgressBar photoProgress, @NonNull TextView planHelp,
      @NonNull MaterialButton savePlan, @NonNull ConstraintLayout snsTarget, @NonNull Toolbar tb,
      @NonNull View topBase) {
    this.rootView = rootView;
    this.advice = advice;
    this.advice2 = advice2;
    this.bannerLayout = bannerLayout;
    this.btnAddMenu = btnAddMenu;
    this.btnAddMenuLayout = btnAddMenuLayout;
    this.btnFacebook = btnFacebook;
    this.btnLine = btnLine;
    this.btnTwitter = btnTwitter;
    this.chkMenuList = chkMenuList;
    this.complete = complete;
    this.convertPlan = convertPlan;
    this.eatTime = eatTime;
    this.eatTimeStr = eatTimeStr;
    this.eatTotalCalorie = eatTotalCalorie;
    this.ivBannerAds = ivBannerAds;
    this.ivFacebook = ivFacebook;
    this.ivLine = ivLine;
    this.ivSaleBanner = ivSaleBanner;
    this.ivTwitter = ivTwitter;
    this.ivTwitterBanner = ivTwitterBanner;
    this.layoutAd = layoutAd;
    this.listBase = listBase;
    this.photoGridLayout = photoGridLayout;
    this.photoProgress = photoProgress;
    this.planHelp = planHelp;
    this.savePlan = savePlan;
    this.snsTarget = snsTarget;
    this.tb = tb;
    this.topBase = topBase;
  }

  /**
   * Satisfies ViewBinding by returning the same object that bind received, already cast to
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming the first absent id, or ClassCastException when a found
   * view or the root has an unexpected class. Nothing is cached, so each call searches the tree
   * again and returns a new holder.
   */
  @NonNull
  public static MealCheckBinding2 bind(@NonNull View rootView) {
    // Declared outside the label so that the error path after the block can still read the id
    // whose lookup failed.
    int id;
    // Every failed check breaks to the code after this block; reaching the return at its end means
    // all twenty-nine views were found.
    missingId: {
      id = R.id.advice;
      // findChildViewById searches beneath rootView, and its generic result is cast to the
      // declared local type on assignment, so a wrong view class fails here rather than at later
      // use.
      MaterialButton advice = ViewBindings.findChildViewById(rootView, id);
      if (advice == null) {
        break missingId;
      }

      id = R.id.advice2;
      MaterialButton advice2 = ViewBindings.findChildViewById(rootView, id);
      if (advice2 == null) {
        break missingId;
      }

      id = R.id.banner_layout;
      FrameLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.btn_add_menu;
      ImageButton btnAddMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMenu == null) {
        break missingId;
      }

      id = R.id.btn_add_menu_layout;
      LinearLayout btnAddMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMenuLayout == null) {
        break missingId;
      }

      // Ids mix naming styles (btnFacebook beside btn_add_menu); each constant must match the
      // layout's id exactly, since the R.id fields are resolved when this class is compiled.
      id = R.id.btnFacebook;
      RelativeLayout btnFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnFacebook == null) {
        break missingId;
      }

      id = R.id.btnLine;
      RelativeLayout btnLine = ViewBindings.findChildViewById(rootView, id);
      if (btnLine == null) {
        break missingId;
      }

      id = R.id.btnTwitter;
      RelativeLayout btnTwitter = ViewBindings.findChildViewById(rootView, id);
      if (btnTwitter == null) {
        break missingId;
      }

      id = R.id.chk_menu_list;
      TableLayout chkMenuList = ViewBindings.findChildViewById(rootView, id);
      if (chkMenuList == null) {
        break missingId;
      }

      id = R.id.complete;
      MaterialButton complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
        break missingId;
      }

      id = R.id.convert_plan;
      MaterialButton convertPlan = ViewBindings.findChildViewById(rootView, id);
      if (convertPlan == null) {
        break missingId;
      }

      id = R.id.eat_time;
      TextView eatTime = ViewBindings.findChildViewById(rootView, id);
      if (eatTime == null) {
        break missingId;
      }

      id = R.id.eat_time_str;
      TextView eatTimeStr = ViewBindings.findChildViewById(rootView, id);
      if (eatTimeStr == null) {
        break missingId;
      }

      id = R.id.eat_total_calorie;
      TextView eatTotalCalorie = ViewBindings.findChildViewById(rootView, id);
      if (eatTotalCalorie == null) {
        break missingId;
      }

      id = R.id.ivBannerAds;
      ImageView ivBannerAds = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerAds == null) {
        break missingId;
      }

      id = R.id.ivFacebook;
      ImageView ivFacebook = ViewBindings.findChildViewById(rootView, id);
      if (ivFacebook == null) {
        break missingId;
      }

      id = R.id.ivLine;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.ivSaleBanner;
      ImageView ivSaleBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivSaleBanner == null) {
        break missingId;
      }

      id = R.id.ivTwitter;
      ImageView ivTwitter = ViewBindings.findChildViewById(rootView, id);
      if (ivTwitter == null) {
        break missingId;
      }

      id = R.id.ivTwitterBanner;
      ImageView ivTwitterBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivTwitterBanner == null) {
        break missingId;
      }

      id = R.id.layoutAd;
      RelativeLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      // Any view class passes this lookup; it only has to exist under list_base.
      id = R.id.list_base;
      View listBase = ViewBindings.findChildViewById(rootView, id);
      if (listBase == null) {
        break missingId;
      }

      id = R.id.photo_grid_layout;
      GridLayout photoGridLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoGridLayout == null) {
        break missingId;
      }

      id = R.id.photoProgress;
      ContentLoadingProgressBar photoProgress = ViewBindings.findChildViewById(rootView, id);
      if (photoProgress == null) {
        break missingId;
      }

      id = R.id.plan_help;
      TextView planHelp = ViewBindings.findChildViewById(rootView, id);
      if (planHelp == null) {
        break missingId;
      }

      id = R.id.save_plan;
      MaterialButton savePlan = ViewBindings.findChildViewById(rootView, id);
      if (savePlan == null) {
        break missingId;
      }

      id = R.id.sns_target;
      ConstraintLayout snsTarget = ViewBindings.findChildViewById(rootView, id);
      if (snsTarget == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar tb = ViewBindings.findChildViewById(rootView, id);
      if (tb == null) {
        break missingId;
      }

      // Last lookup; if only topBase is absent, all twenty-eight earlier views are found and then
      // dropped when the break skips the return.
      id = R.id.topBase;
      View topBase = ViewBindings.findChildViewById(rootView, id);
      if (topBase == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly; six ImageViews and five
      // MaterialButtons share types, so swapping two of them would still compile but bind the
      // wrong views to the fields.
      return new MealCheckBinding2((ConstraintLayout) rootView, advice, advice2, bannerLayout,
          btnAddMenu, btnAddMenuLayout, btnFacebook, btnLine, btnTwitter, chkMenuList, complete,
          convertPlan, eatTime, eatTimeStr, eatTotalCalorie, ivBannerAds, ivFacebook, ivLine,
          ivSaleBanner, ivTwitter, ivTwitterBanner, layoutAd, listBase, photoGridLayout,
          photoProgress, planHelp, savePlan, snsTarget, tb, topBase);
    }
    // Reached only through a break; getResourceName turns the stored id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout that lacks a required view is reported at bind time, before any
    // caller dereferences a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
