/*
 * Holds typed references to the views of one search screen layout so callers do not repeat
 * findViewById calls. The static bind method is the only way to build an instance. It looks up
 * each required child of a given root view by resource ID and wraps two included sub-layouts in
 * their own binding objects. It then passes everything to the private constructor, which stores
 * each reference in a public final field. If any lookup fails, bind stops at that point and
 * throws, so every view field of a returned binding refers to a view found under the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import jp.co.symetec.teltaria.R;

/**
 * Implements ViewBinding, whose contract is only getRoot. All other access goes through the public
 * fields, which are final and so cannot be re-pointed after bind returns.
 */
public final class MainSearchBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the same object passed to bind, after the
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names do not always follow the layout IDs. This one is filled from R.id.btnCancel1, and
   * cancelButton2 to cancelButton10 likewise come from btnCancel2 to btnCancel10.
   */
  @NonNull
  public final ImageButton cancelButton1;

  @NonNull
  public final ImageButton cancelButton10;

  @NonNull
  public final ImageButton cancelButton2;

  @NonNull
  public final ImageButton cancelButton3;

  @NonNull
  public final ImageButton cancelButton4;

  @NonNull
  public final ImageButton cancelButton5;

  @NonNull
  public final ImageButton cancelButton6;

  @NonNull
  public final ImageButton cancelButton7;

  @NonNull
  public final ImageButton cancelButton8;

  @NonNull
  public final ImageButton cancelButton9;

  /**
   * Typed as TextView although its ID is R.id.btnCheck, so only TextView methods are available on
   * it without a cast.
   */
  @NonNull
  public final TextView checkButton;

  /**
   * Filled from R.id.buttonSearch, and the only AppCompatButton field in this binding.
   */
  @NonNull
  public final AppCompatButton searchButton;

  @NonNull
  public final FrameLayout challengeMenu;

  /**
   * The ten EditText fields et1 to et10 map directly to IDs of the same names.
   */
  @NonNull
  public final EditText et1;

  @NonNull
  public final EditText et10;

  @NonNull
  public final EditText et2;

  @NonNull
  public final EditText et3;

  @NonNull
  public final EditText et4;

  @NonNull
  public final EditText et5;

  @NonNull
  public final EditText et6;

  @NonNull
  public final EditText et7;

  @NonNull
  public final EditText et8;

  @NonNull
  public final EditText et9;

  /**
   * Filled from R.id.buttonBarcode, as cameraButton is from R.id.buttonCamera.
   */
  @NonNull
  public final ImageButton barcodeButton;

  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final View footerShadow;

  @NonNull
  public final Space footerSpace;

  @NonNull
  public final LinearLayout layoutMenu;

  /**
   * myItemButton, myRecipeButton, mySetButton and shashokuButton are FrameLayouts filled from
   * btnMyItem, btnMyRecipe, btnMySet and btnShashoku. noEatButton is a TextView from btnNoEat.
   */
  @NonNull
  public final FrameLayout myItemButton;

  @NonNull
  public final FrameLayout myRecipeButton;

  @NonNull
  public final FrameLayout mySetButton;

  @NonNull
  public final TextView noEatButton;

  /**
   * Holds a nested binding rather than the View itself, built in bind from the view with ID
   * R.id.menuCount. That view's children are reached through this object.
   */
  @NonNull
  public final MenuCountBinding2 menuCount;

  /**
   * Also a nested binding, built from the view with ID R.id.multi_search_help, whose snake-case ID
   * differs from the camel-case field name.
   */
  @NonNull
  public final TipsBinding multiSearchHelp;

  @NonNull
  public final ConstraintLayout multipleSearch;

  @NonNull
  public final LinearLayout otherKeywordsLayout;

  @NonNull
  public final ConstraintLayout searchField;

  /**
   * Keeps the same name as its ID, R.id.buttonKeyword, unlike most other button fields here.
   */
  @NonNull
  public final TextView buttonKeyword;

  @NonNull
  public final ConstraintLayout searchTop;

  @NonNull
  public final View shadowMaskHeader;

  @NonNull
  public final View shadowMaskSearchText;

  @NonNull
  public final FrameLayout shashokuButton;

  @NonNull
  public final ViewSwitcher switcher;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ImageView toggleSearch;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View touchMask;

  @NonNull
  public final ViewPager viewPager;

  private MainSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton cancelButton1,
      @NonNull ImageButton cancelButton10, @NonNull ImageButton cancelButton2,
      @NonNull ImageButton cancelButton3, @NonNull ImageButton cancelButton4,
      @NonNull ImageButton cancelButton5, @NonNull ImageButton cancelButton6,
      @NonNull ImageButton cancelButton7, @NonNull ImageButton cancelButton8,
      @NonNull ImageButton cancelButton9, @NonNull TextView checkButton,
      @NonNull AppCompatButton searchButton, @NonNull FrameLayout challengeMenu,
      @NonNull EditText et1, @NonNull EditText et10, @NonNull EditText et2, @NonNull EditText et3,
      @NonNull EditText et4, @NonNull EditText et5, @NonNull EditText et6, @NonNull EditText et7,
      @NonNull EditText et8, @NonNull EditText et9, @NonNull ImageButton barcodeButton,
      @NonNull ImageButton cameraButton, @NonNull ConstraintLayout footer,
      @NonNull View footerShadow, @NonNull Space footerSpace, @NonNull LinearLayout layoutMenu,
      @NonNull FrameLayout myItemButton, @NonNull FrameLayout myRecipeButton,
      @NonNull FrameLayout mySetButton, @NonNull TextView noEatButton,
      @NonNull MenuCountBinding2 menuCount, @NonNull TipsBinding multiSearchHelp,
      @NonNull ConstraintLayout multipleSearch, @NonNull LinearLayout otherKeywordsLayout,
      @NonNull ConstraintLayout searchField, @NonNull TextView buttonKeyword,
      @NonNull ConstraintLayout searchTop, @NonNull View shadowMaskHeader,
      @NonNull View shadowMaskSearchText, @NonNull FrameLayout shashokuButton,
      @NonNull ViewSwitcher switcher, @NonNull TabLayout tabLayout, @NonNull ImageView toggleSearch,
      @NonNull Toolbar toolbar, @NonNull View touchMask, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.cancelButton1 = cancelButton1;
    this.cancelButton10 = cancelButton10;
    this.cancelButton2 = cancelButton2;
    this.cancelButton3 = cancelButton3;
    this.cancelButton4 = cancelButton4;
    this.cancelButton5 = cancelButton5;
    this.cancelButton6 = cancelButton6;
    this.cancelButton7 = cancelButton7;
    this.cancelButton8 = cancelButton8;
    this.cancelButton9 = cancelButton9;
    this.checkButton = checkButton;
    this.searchButton = searchButton;
    this.challengeMenu = challengeMenu;
    this.et1 = et1;
    this.et10 = et10;
    this.et2 = et2;
    this.et3 = et3;
    this.et4 = et4;
    this.et5 = et5;
    this.et6 = et6;
    this.et7 = et7;
    this.et8 = et8;
    this.et9 = et9;
    this.barcodeButton = barcodeButton;
    this.cameraButton = cameraButton;
    this.footer = footer;
    this.footerShadow = footerShadow;
    this.footerSpace = footerSpace;
    this.layoutMenu = layoutMenu;
    this.myItemButton = myItemButton;
    this.myRecipeButton = myRecipeButton;
    this.mySetButton = mySetButton;
    this.noEatButton = noEatButton;
    this.menuCount = menuCount;
    this.multiSearchHelp = multiSearchHelp;
    this.multipleSearch = multipleSearch;
    this.otherKeywordsLayout = otherKeywordsLayout;
    this.searchField = searchField;
    this.buttonKeyword = buttonKeyword;
    this.searchTop = searchTop;
    this.shadowMaskHeader = shadowMaskHeader;
    this.shadowMaskSearchText = shadowMaskSearchText;
    this.shashokuButton = shashokuButton;
    this.switcher = switcher;
    this.tabLayout = tabLayout;
    this.toggleSearch = toggleSearch;
    this.toolbar = toolbar;
    this.touchMask = touchMask;
    this.viewPager = viewPager;
  }

  /**
   * Returns the same root view that bind received, typed as ConstraintLayout. The field is final,
   * so this value never changes for an instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Requires rootView to be the inflated search layout itself. Children are searched for under
   * rootView. The final cast throws ClassCastException if rootView is not a ConstraintLayout, and
   * that happens even after every lookup has succeeded.
   */
  @NonNull
  public static MainSearchBinding bind(@NonNull View rootView) {
    // Looks up every required child in turn; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump to the error code after it with a single
    // break, while id still holds the ID that failed. The only normal exit is the return inside.
    // For example, if et3 is absent, et1, et10 and et2 are found, id is set to R.id.et3, the
    // lookup returns null, and control reaches the throw with R.id.et3.
    missingId: {
      // Lookups run in lexicographic order of ID name (btnCancel1, btnCancel10, btnCancel2, ...),
      // not in field order. When several views are missing, only the first in this sequence is
      // reported.
      id = R.id.btnCancel1;
      // Each findChildViewById result is assigned to the declared type without a visible cast. A
      // view with this ID but another type would fail here with ClassCastException, not with the
      // missing-view error.
      ImageButton cancelButton1 = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton1 == null) {
        break missingId;
      }

      id = R.id.btnCancel10;
      ImageButton cancelButton10 = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton10 == null) {
        break missingId;
      }

      id = R.id.btnCancel2;
      ImageButton cancelButton2 = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton2 == null) {
        break missingId;
      }

      id = R.id.btnCancel3;
      ImageButton cancelButton3 = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton3 == null) {
        break missingId;
      }

      id = R.id.btnCancel4;
      ImageButton cancelButton4 = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton4 == null) {
        break missingId;
      }

      id = R.id.btnCancel5;
      ImageButton cancelButton5 = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton5 == null) {
        break missingId;
      }

      id = R.id.btnCancel6;
      ImageButton cancelButton6 = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton6 == null) {
        break missingId;
      }

      id = R.id.btnCancel7;
      ImageButton cancelButton7 = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton7 == null) {
        break missingId;
      }

      id = R.id.btnCancel8;
      ImageButton cancelButton8 = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton8 == null) {
        break missingId;
      }

      id = R.id.btnCancel9;
      ImageButton cancelButton9 = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton9 == null) {
        break missingId;
      }

      id = R.id.btnCheck;
      TextView checkButton = ViewBindings.findChildViewById(rootView, id);
      if (checkButton == null) {
        break missingId;
      }

      id = R.id.btnMyItem;
      FrameLayout myItemButton = ViewBindings.findChildViewById(rootView, id);
      if (myItemButton == null) {
        break missingId;
      }

      id = R.id.btnMyRecipe;
      FrameLayout myRecipeButton = ViewBindings.findChildViewById(rootView, id);
      if (myRecipeButton == null) {
        break missingId;
      }

      id = R.id.btnMySet;
      FrameLayout mySetButton = ViewBindings.findChildViewById(rootView, id);
      if (mySetButton == null) {
        break missingId;
      }

      id = R.id.btnNoEat;
      TextView noEatButton = ViewBindings.findChildViewById(rootView, id);
      if (noEatButton == null) {
        break missingId;
      }

      id = R.id.btnShashoku;
      FrameLayout shashokuButton = ViewBindings.findChildViewById(rootView, id);
      if (shashokuButton == null) {
        break missingId;
      }

      id = R.id.buttonBarcode;
      ImageButton barcodeButton = ViewBindings.findChildViewById(rootView, id);
      if (barcodeButton == null) {
        break missingId;
      }

      id = R.id.buttonCamera;
      ImageButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.buttonKeyword;
      TextView buttonKeyword = ViewBindings.findChildViewById(rootView, id);
      if (buttonKeyword == null) {
        break missingId;
      }

      id = R.id.buttonSearch;
      AppCompatButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.challengeMenu;
      FrameLayout challengeMenu = ViewBindings.findChildViewById(rootView, id);
      if (challengeMenu == null) {
        break missingId;
      }

      id = R.id.et1;
      EditText et1 = ViewBindings.findChildViewById(rootView, id);
      if (et1 == null) {
        break missingId;
      }

      id = R.id.et10;
      EditText et10 = ViewBindings.findChildViewById(rootView, id);
      if (et10 == null) {
        break missingId;
      }

      id = R.id.et2;
      EditText et2 = ViewBindings.findChildViewById(rootView, id);
      if (et2 == null) {
        break missingId;
      }

      id = R.id.et3;
      EditText et3 = ViewBindings.findChildViewById(rootView, id);
      if (et3 == null) {
        break missingId;
      }

      id = R.id.et4;
      EditText et4 = ViewBindings.findChildViewById(rootView, id);
      if (et4 == null) {
        break missingId;
      }

      id = R.id.et5;
      EditText et5 = ViewBindings.findChildViewById(rootView, id);
      if (et5 == null) {
        break missingId;
      }

      id = R.id.et6;
      EditText et6 = ViewBindings.findChildViewById(rootView, id);
      if (et6 == null) {
        break missingId;
      }

      id = R.id.et7;
      EditText et7 = ViewBindings.findChildViewById(rootView, id);
      if (et7 == null) {
        break missingId;
      }

      id = R.id.et8;
      EditText et8 = ViewBindings.findChildViewById(rootView, id);
      if (et8 == null) {
        break missingId;
      }

      id = R.id.et9;
      EditText et9 = ViewBindings.findChildViewById(rootView, id);
      if (et9 == null) {
        break missingId;
      }

      id = R.id.footer;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.footerShadow;
      View footerShadow = ViewBindings.findChildViewById(rootView, id);
      if (footerShadow == null) {
        break missingId;
      }

      id = R.id.footerSpace;
      Space footerSpace = ViewBindings.findChildViewById(rootView, id);
      if (footerSpace == null) {
        break missingId;
      }

      id = R.id.layoutMenu;
      LinearLayout layoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenu == null) {
        break missingId;
      }

      id = R.id.menuCount;
      // Looked up as a plain View. Only the nested binding built from it is stored, not this view.
      View menuCount = ViewBindings.findChildViewById(rootView, id);
      if (menuCount == null) {
        break missingId;
      }
      // Built right away, before the remaining lookups. Anything MenuCountBinding2.bind throws
      // propagates out of this method unchanged.
      MenuCountBinding2 binding_menuCount = MenuCountBinding2.bind(menuCount);

      id = R.id.multi_search_help;
      View multiSearchHelp = ViewBindings.findChildViewById(rootView, id);
      if (multiSearchHelp == null) {
        break missingId;
      }
      // Same pattern for the view with ID R.id.multi_search_help, wrapped as a TipsBinding.
      TipsBinding binding_multiSearchHelp = TipsBinding.bind(multiSearchHelp);

      id = R.id.multipleSearch;
      ConstraintLayout multipleSearch = ViewBindings.findChildViewById(rootView, id);
      if (multipleSearch == null) {
        break missingId;
      }

      id = R.id.otherKeywordsLayout;
      LinearLayout otherKeywordsLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherKeywordsLayout == null) {
        break missingId;
      }

      id = R.id.searchField;
      ConstraintLayout searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.searchTop;
      ConstraintLayout searchTop = ViewBindings.findChildViewById(rootView, id);
      if (searchTop == null) {
        break missingId;
      }

      id = R.id.shadowMaskHeader;
      View shadowMaskHeader = ViewBindings.findChildViewById(rootView, id);
      if (shadowMaskHeader == null) {
        break missingId;
      }

      id = R.id.shadowMaskSearchText;
      View shadowMaskSearchText = ViewBindings.findChildViewById(rootView, id);
      if (shadowMaskSearchText == null) {
        break missingId;
      }

      id = R.id.switcher;
      ViewSwitcher switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toggleSearch;
      ImageView toggleSearch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSearch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.touchMask;
      View touchMask = ViewBindings.findChildViewById(rootView, id);
      if (touchMask == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. Arguments follow the constructor's parameter order,
      // which differs from the lookup order above, and the two nested bindings are passed in place
      // of their raw views.
      return new MainSearchBinding((ConstraintLayout) rootView, cancelButton1, cancelButton10,
          cancelButton2, cancelButton3, cancelButton4, cancelButton5, cancelButton6, cancelButton7,
          cancelButton8, cancelButton9, checkButton, searchButton, challengeMenu, et1, et10, et2,
          et3, et4, et5, et6, et7, et8, et9, barcodeButton, cameraButton, footer, footerShadow,
          footerSpace, layoutMenu, myItemButton, myRecipeButton, mySetButton, noEatButton,
          binding_menuCount, binding_multiSearchHelp, multipleSearch, otherKeywordsLayout,
          searchField, buttonKeyword, searchTop, shadowMaskHeader, shadowMaskSearchText,
          shashokuButton, switcher, tabLayout, toggleSearch, toolbar, touchMask, viewPager);
    }
    // Reached only through break, with id holding the failed lookup. getResourceName returns the
    // full package:type/entry form, so a missing et3 yields a message ending in :id/et3. The local
    // variable may reuse the label's name because Java keeps labels and variables in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that want to catch a layout mismatch must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
