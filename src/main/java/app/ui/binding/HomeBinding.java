/*
 * Holds direct references to the views of the home timeline layout, so callers reach them through
 * typed fields instead of repeated id lookups. The static bind method takes an already inflated
 * tree and looks up every required descendant by resource id, in declaration order. It stops at
 * the first id that comes back null and throws a NullPointerException naming it; otherwise it
 * passes all the views to the private constructor. One section is wrapped in its own
 * CourseGoalBinding during that pass. All fields are final, so a binding keeps pointing at the
 * view objects it was built from, and getRoot hands back the top SwipeRefreshLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import jp.co.symetec.teltaria.R;

/**
 * Binding for the home timeline, the layout that the main screen includes as its scrolling
 * content. Its root is the pull-to-refresh layout; every field is found once in bind.
 */
public final class HomeBinding implements ViewBinding {
  /**
   * The top of the bound tree. It is kept private and exposed only through getRoot, as the
   * ViewBinding contract expects. bind casts the view it was given to this type only after every
   * child lookup has succeeded.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * advice, adviceArea and adviceSaleWindow are held as plain View. Visibility and click handling
   * need no cast, but any type-specific call does. For View-typed entries bind checks only that a
   * view with the id exists, never its class.
   */
  @NonNull
  public final View advice;

  @NonNull
  public final View adviceArea;

  @NonNull
  public final View adviceSaleWindow;

  /**
   * bodyGraph, bodySeparator and the other plain-View body entries can be swapped for any view
   * class in the layout without breaking bind, as long as the id stays.
   */
  @NonNull
  public final View bodyGraph;

  @NonNull
  public final View bodySeparator;

  /**
   * Typed as ImageView, so an image can be set without a cast. If the layout ever puts a different
   * view class under this id, bind fails with a ClassCastException at the lookup rather than with
   * the missing-id exception.
   */
  @NonNull
  public final ImageView bottomAd;

  @NonNull
  public final View breakfastPhotoSeparator;

  /**
   * btnBody, btnCloseWelcome, btnDiary, btnPressure and btnWork are plain View references. Click
   * listeners can be set on any View, so no narrower type is needed to wire them.
   */
  @NonNull
  public final View btnBody;

  @NonNull
  public final View btnCloseWelcome;

  @NonNull
  public final View btnDiary;

  @NonNull
  public final View btnPressure;

  @NonNull
  public final View btnWork;

  /**
   * caloriePager, caloriePagerTab and caloriePagerTabSingle are each required on their own. The
   * layout must contain all three, and removing any one from it makes bind throw for that id.
   */
  @NonNull
  public final ViewPager caloriePager;

  @NonNull
  public final TabLayout caloriePagerTab;

  @NonNull
  public final TextView caloriePagerTabSingle;

  @NonNull
  public final View connectDevice;

  /**
   * Holds a nested binding rather than a View. bind finds the container by the courseHeader id and
   * hands it to CourseGoalBinding.bind, so views inside that section are reached through the
   * nested object.
   */
  @NonNull
  public final CourseGoalBinding courseHeader;

  @NonNull
  public final View dinnerPhotoSeparator;

  /**
   * homeWelcomeChara is typed ImageView so an image can be set directly. homeWelcomeShare,
   * btnCloseWelcome and timeLineWelcome, the other welcome entries, are plain View.
   */
  @NonNull
  public final ImageView homeWelcomeChara;

  @NonNull
  public final View homeWelcomeShare;

  @NonNull
  public final View llBodyContent;

  /**
   * The breakfast entries from llBreakfastAddRow to llBreakfastPict follow a seven-view pattern
   * repeated below for dinner, lunch and sweets. Content and Photo are LinearLayout so children
   * can be added with addView or cleared with removeAllViews. PhotoProgress is a
   * ContentLoadingProgressBar, and the rest are plain View. bind checks each id on its own, so
   * code that handles the four meals alike relies on every group having all seven ids.
   */
  @NonNull
  public final View llBreakfastAddRow;

  @NonNull
  public final View llBreakfastBarcode;

  @NonNull
  public final LinearLayout llBreakfastContent;

  @NonNull
  public final LinearLayout llBreakfastPhoto;

  @NonNull
  public final View llBreakfastPhotoArea;

  /**
   * ContentLoadingProgressBar waits a short time before appearing after show and stays visible a
   * minimum time after hide, to avoid flicker. Setting its visibility directly bypasses those
   * delays.
   */
  @NonNull
  public final ContentLoadingProgressBar llBreakfastPhotoProgress;

  @NonNull
  public final View llBreakfastPict;

  /**
   * Dinner group, same pattern as breakfast. These groups are declared breakfast, dinner, lunch,
   * sweets, while the later Cal, Time and plan entries run breakfast, lunch, dinner, sweets.
   * Constructor and bind follow declaration order, so a new entry goes in at the same position in
   * all three places.
   */
  @NonNull
  public final View llDinnerAddRow;

  @NonNull
  public final View llDinnerBarcode;

  @NonNull
  public final LinearLayout llDinnerContent;

  @NonNull
  public final LinearLayout llDinnerPhoto;

  @NonNull
  public final View llDinnerPhotoArea;

  @NonNull
  public final ContentLoadingProgressBar llDinnerPhotoProgress;

  @NonNull
  public final View llDinnerPict;

  /**
   * Lunch group, same seven views and types as breakfast.
   */
  @NonNull
  public final View llLunchAddRow;

  @NonNull
  public final View llLunchBarcode;

  @NonNull
  public final LinearLayout llLunchContent;

  @NonNull
  public final LinearLayout llLunchPhoto;

  @NonNull
  public final View llLunchPhotoArea;

  @NonNull
  public final ContentLoadingProgressBar llLunchPhotoProgress;

  @NonNull
  public final View llLunchPict;

  /**
   * Sweets group, same seven views and types as breakfast. Unlike the advice marks further down,
   * sweets has a full set here.
   */
  @NonNull
  public final View llSweetsAddRow;

  @NonNull
  public final View llSweetsBarcode;

  @NonNull
  public final LinearLayout llSweetsContent;

  @NonNull
  public final LinearLayout llSweetsPhoto;

  @NonNull
  public final View llSweetsPhotoArea;

  @NonNull
  public final ContentLoadingProgressBar llSweetsPhotoProgress;

  @NonNull
  public final View llSweetsPict;

  /**
   * Mixed types: llCondition and llWorkContent are LinearLayout, while llPressureContent is plain
   * View. Code that adds child rows can do so directly only on the two typed ones.
   */
  @NonNull
  public final LinearLayout llCondition;

  @NonNull
  public final View llPressureContent;

  @NonNull
  public final LinearLayout llWorkContent;

  @NonNull
  public final View lunchPhotoSeparator;

  /**
   * Typed TextView so text can be set without a cast.
   */
  @NonNull
  public final TextView mikiMessage;

  @NonNull
  public final View pressureSeparator;

  @NonNull
  public final View recordBody;

  /**
   * The only FrameLayout entry. That type lets callers add or clear child views at run time, which
   * the plain View rl entries below do not allow without a cast.
   */
  @NonNull
  public final FrameLayout rlAd;

  /**
   * rlBody through rlWorkAdd are all plain View and all required. The Graph and Add entries sit
   * beside the row they belong to by name, but bind treats each as an independent lookup.
   */
  @NonNull
  public final View rlBody;

  @NonNull
  public final View rlBreakfast;

  @NonNull
  public final View rlBreakfastGraph;

  @NonNull
  public final View rlDiary;

  @NonNull
  public final View rlDiaryAdd;

  @NonNull
  public final View rlDinner;

  @NonNull
  public final View rlDinnerGraph;

  @NonNull
  public final View rlLunch;

  @NonNull
  public final View rlLunchGraph;

  @NonNull
  public final View rlPressure;

  @NonNull
  public final View rlPressureAdd;

  @NonNull
  public final View rlPressureGraph;

  @NonNull
  public final View rlSweets;

  @NonNull
  public final View rlWork;

  @NonNull
  public final View rlWorkAdd;

  /**
   * SwitchMaterial is a CompoundButton, so calling setChecked from code also fires any
   * OnCheckedChangeListener already attached. Detach or guard the listener when restoring a saved
   * state. The paired text is tvGoogleFitStepCount.
   */
  @NonNull
  public final SwitchMaterial swGoogleFitStepCount;

  @NonNull
  public final View sweetsPhotoSeparator;

  @NonNull
  public final View tLineHeader;

  /**
   * Typed NestedScrollView so the scroll position can be read or set, for example with scrollTo or
   * smoothScrollTo, without a cast.
   */
  @NonNull
  public final NestedScrollView tLineLayout;

  @NonNull
  public final View timeLineWelcome;

  /**
   * tvBreakfastCal through tvWorkCal are TextView entries used for text output. All are required,
   * so a layout variant without any one of them fails bind.
   */
  @NonNull
  public final TextView tvBreakfastCal;

  @NonNull
  public final TextView tvBreakfastTime;

  @NonNull
  public final TextView tvDiary;

  @NonNull
  public final TextView tvDinnerCal;

  @NonNull
  public final TextView tvDinnerTime;

  @NonNull
  public final TextView tvFat;

  @NonNull
  public final TextView tvGoogleFitStepCount;

  @NonNull
  public final TextView tvLunchCal;

  @NonNull
  public final TextView tvLunchTime;

  /**
   * Morning and night pressure readings have separate text views. Each is a separate required id.
   */
  @NonNull
  public final TextView tvPressureMorning;

  @NonNull
  public final TextView tvPressureNight;

  @NonNull
  public final TextView tvSleep;

  @NonNull
  public final TextView tvSweetsCal;

  @NonNull
  public final TextView tvSweetsTime;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final TextView tvWorkCal;

  /**
   * The three advice marks are ImageView and the three advice checks plain View. They cover
   * breakfast, lunch and dinner only, with no sweets entry in this set.
   */
  @NonNull
  public final ImageView adviceBreakfastMark;

  @NonNull
  public final ImageView adviceLunchMark;

  @NonNull
  public final ImageView adviceDinnerMark;

  @NonNull
  public final View adviceBreakfastCheck;

  @NonNull
  public final View adviceLunchCheck;

  @NonNull
  public final View adviceDinnerCheck;

  /**
   * adviceLockIcon is an ImageView and adviceLabel a TextView, so both can be updated without
   * casts.
   */
  @NonNull
  public final ImageView adviceLockIcon;

  @NonNull
  public final TextView adviceLabel;

  /**
   * bodyIcon, pressureIcon, workIcon and diaryIcon are ImageView, so their drawables can be
   * swapped directly.
   */
  @NonNull
  public final ImageView bodyIcon;

  @NonNull
  public final ImageView pressureIcon;

  /**
   * Each meal has a PlanLabel TextView, a Plan View and a PhotoAna View, in the order breakfast,
   * lunch, dinner, sweets, giving twelve entries in all.
   */
  @NonNull
  public final TextView breakfastPlanLabel;

  @NonNull
  public final View breakfastPlan;

  @NonNull
  public final View breakfastPhotoAna;

  @NonNull
  public final TextView lunchPlanLabel;

  @NonNull
  public final View lunchPlan;

  @NonNull
  public final View lunchPhotoAna;

  @NonNull
  public final TextView dinnerPlanLabel;

  @NonNull
  public final View dinnerPlan;

  @NonNull
  public final View dinnerPhotoAna;

  @NonNull
  public final TextView sweetsPlanLabel;

  @NonNull
  public final View sweetsPlan;

  @NonNull
  public final View sweetsPhotoAna;

  @NonNull
  public final ImageView workIcon;

  @NonNull
  public final View tLineContent;

  @NonNull
  public final ImageView diaryIcon;

  /**
   * rowIcon1 to rowIcon9 are nine separate ImageView fields with no array form. Code that walks
   * them by number has to list them by hand.
   */
  @NonNull
  public final ImageView rowIcon1;

  @NonNull
  public final ImageView rowIcon2;

  @NonNull
  public final ImageView rowIcon3;

  @NonNull
  public final ImageView rowIcon4;

  @NonNull
  public final ImageView rowIcon5;

  @NonNull
  public final ImageView rowIcon6;

  @NonNull
  public final ImageView rowIcon7;

  @NonNull
  public final ImageView rowIcon8;

  @NonNull
  public final ImageView rowIcon9;

  /**
   * rowLabel1 to rowLabel10 are ten TextView fields, one more than the icons. Pairing icons and
   * labels by index therefore leaves rowLabel10 without a matching icon.
   */
  @NonNull
  public final TextView rowLabel1;

  @NonNull
  public final TextView rowLabel2;

  @NonNull
  public final TextView rowLabel3;

  @NonNull
  public final TextView rowLabel4;

  @NonNull
  public final TextView rowLabel5;

  @NonNull
  public final TextView rowLabel6;

  @NonNull
  public final TextView rowLabel7;

  @NonNull
  public final TextView rowLabel8;

  @NonNull
  public final TextView rowLabel9;

  @NonNull
  public final TextView rowLabel10;

  /**
   * Private, so only bind creates instances, and bind calls it only after every lookup has
   * returned a non-null view; that is what backs the NonNull marks on the fields. The parameter
   * list must stay in the same order as the argument list in bind. Most parameters share the type
   * View, so swapping two would still compile and quietly store one view in the other's field.
   */
  private HomeBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull View advice,
      @NonNull View adviceArea,
      @NonNull View adviceSaleWindow,
      @NonNull View bodyGraph,
      @NonNull View bodySeparator,
      @NonNull ImageView bottomAd,
      @NonNull View breakfastPhotoSeparator,
      @NonNull View btnBody,
      @NonNull View btnCloseWelcome,
      @NonNull View btnDiary,
      @NonNull View btnPressure,
      @NonNull View btnWork,
      @NonNull ViewPager caloriePager,
      @NonNull TabLayout caloriePagerTab,
      @NonNull TextView caloriePagerTabSingle,
      @NonNull View connectDevice,
      @NonNull CourseGoalBinding courseHeader,
      @NonNull View dinnerPhotoSeparator,
      @NonNull ImageView homeWelcomeChara,
      @NonNull View homeWelcomeShare,
      @NonNull View llBodyContent,
      @NonNull View llBreakfastAddRow,
      @NonNull View llBreakfastBarcode,
      @NonNull LinearLayout llBreakfastContent,
      @NonNull LinearLayout llBreakfastPhoto,
      @NonNull View llBreakfastPhotoArea,
      @NonNull ContentLoadingProgressBar llBreakfastPhotoProgress,
      @NonNull View llBreakfastPict,
      @NonNull View llDinnerAddRow,
      @NonNull View llDinnerBarcode,
      @NonNull LinearLayout llDinnerContent,
      @NonNull LinearLayout llDinnerPhoto,
      @NonNull View llDinnerPhotoArea,
      @NonNull ContentLoadingProgressBar llDinnerPhotoProgress,
      @NonNull View llDinnerPict,
      @NonNull View llLunchAddRow,
      @NonNull View llLunchBarcode,
      @NonNull LinearLayout llLunchContent,
      @NonNull LinearLayout llLunchPhoto,
      @NonNull View llLunchPhotoArea,
      @NonNull ContentLoadingProgressBar llLunchPhotoProgress,
      @NonNull View llLunchPict,
      @NonNull View llSweetsAddRow,
      @NonNull View llSweetsBarcode,
      @NonNull LinearLayout llSweetsContent,
      @NonNull LinearLayout llSweetsPhoto,
      @NonNull View llSweetsPhotoArea,
      @NonNull ContentLoadingProgressBar llSweetsPhotoProgress,
      @NonNull View llSweetsPict,
      @NonNull LinearLayout llCondition,
      @NonNull View llPressureContent,
      @NonNull LinearLayout llWorkContent,
      @NonNull View lunchPhotoSeparator,
      @NonNull TextView mikiMessage,
      @NonNull View pressureSeparator,
      @NonNull View recordBody,
      @NonNull FrameLayout rlAd,
      @NonNull View rlBody,
      @NonNull View rlBreakfast,
      @NonNull View rlBreakfastGraph,
      @NonNull View rlDiary,
      @NonNull View rlDiaryAdd,
      @NonNull View rlDinner,
      @NonNull View rlDinnerGraph,
      @NonNull View rlLunch,
      @NonNull View rlLunchGraph,
      @NonNull View rlPressure,
      @NonNull View rlPressureAdd,
      @NonNull View rlPressureGraph,
      @NonNull View rlSweets,
      @NonNull View rlWork,
      @NonNull View rlWorkAdd,
      @NonNull SwitchMaterial swGoogleFitStepCount,
      @NonNull View sweetsPhotoSeparator,
      @NonNull View tLineHeader,
      @NonNull NestedScrollView tLineLayout,
      @NonNull View timeLineWelcome,
      @NonNull TextView tvBreakfastCal,
      @NonNull TextView tvBreakfastTime,
      @NonNull TextView tvDiary,
      @NonNull TextView tvDinnerCal,
      @NonNull TextView tvDinnerTime,
      @NonNull TextView tvFat,
      @NonNull TextView tvGoogleFitStepCount,
      @NonNull TextView tvLunchCal,
      @NonNull TextView tvLunchTime,
      @NonNull TextView tvPressureMorning,
      @NonNull TextView tvPressureNight,
      @NonNull TextView tvSleep,
      @NonNull TextView tvSweetsCal,
      @NonNull TextView tvSweetsTime,
      @NonNull TextView tvWeight,
      @NonNull TextView tvWorkCal,
      @NonNull ImageView adviceBreakfastMark,
      @NonNull ImageView adviceLunchMark,
      @NonNull ImageView adviceDinnerMark,
      @NonNull View adviceBreakfastCheck,
      @NonNull View adviceLunchCheck,
      @NonNull View adviceDinnerCheck,
      @NonNull ImageView adviceLockIcon,
      @NonNull TextView adviceLabel,
      @NonNull ImageView bodyIcon,
      @NonNull ImageView pressureIcon,
      @NonNull TextView breakfastPlanLabel,
      @NonNull View breakfastPlan,
      @NonNull View breakfastPhotoAna,
      @NonNull TextView lunchPlanLabel,
      @NonNull View lunchPlan,
      @NonNull View lunchPhotoAna,
      @NonNull TextView dinnerPlanLabel,
      @NonNull View dinnerPlan,
      @NonNull View dinnerPhotoAna,
      @NonNull TextView sweetsPlanLabel,
      @NonNull View sweetsPlan,
      @NonNull View sweetsPhotoAna,
      @NonNull ImageView workIcon,
      @NonNull View tLineContent,
      @NonNull ImageView diaryIcon,
      @NonNull ImageView rowIcon1,
      @NonNull ImageView rowIcon2,
      @NonNull ImageView rowIcon3,
      @NonNull ImageView rowIcon4,
      @NonNull ImageView rowIcon5,
      @NonNull ImageView rowIcon6,
      @NonNull ImageView rowIcon7,
      @NonNull ImageView rowIcon8,
      @NonNull ImageView rowIcon9,
      @NonNull TextView rowLabel1,
      @NonNull TextView rowLabel2,
      @NonNull TextView rowLabel3,
      @NonNull TextView rowLabel4,
      @NonNull TextView rowLabel5,
      @NonNull TextView rowLabel6,
      @NonNull TextView rowLabel7,
      @NonNull TextView rowLabel8,
      @NonNull TextView rowLabel9,
      @NonNull TextView rowLabel10) {
    // Plain field stores with no checks. The fields refer to the very view objects found in the
    // tree passed to bind, so changes made through them show on screen.
    this.rootView = rootView;
    this.advice = advice;
    this.adviceArea = adviceArea;
    this.adviceSaleWindow = adviceSaleWindow;
    this.bodyGraph = bodyGraph;
    this.bodySeparator = bodySeparator;
    this.bottomAd = bottomAd;
    this.breakfastPhotoSeparator = breakfastPhotoSeparator;
    this.btnBody = btnBody;
    this.btnCloseWelcome = btnCloseWelcome;
    this.btnDiary = btnDiary;
    this.btnPressure = btnPressure;
    this.btnWork = btnWork;
    this.caloriePager = caloriePager;
    this.caloriePagerTab = caloriePagerTab;
    this.caloriePagerTabSingle = caloriePagerTabSingle;
    this.connectDevice = connectDevice;
    // Stores the nested binding built in bind; the container view found by the courseHeader id is
    // not kept as a separate field.
    this.courseHeader = courseHeader;
    this.dinnerPhotoSeparator = dinnerPhotoSeparator;
    this.homeWelcomeChara = homeWelcomeChara;
    this.homeWelcomeShare = homeWelcomeShare;
    this.llBodyContent = llBodyContent;
    this.llBreakfastAddRow = llBreakfastAddRow;
    this.llBreakfastBarcode = llBreakfastBarcode;
    this.llBreakfastContent = llBreakfastContent;
    this.llBreakfastPhoto = llBreakfastPhoto;
    this.llBreakfastPhotoArea = llBreakfastPhotoArea;
    this.llBreakfastPhotoProgress = llBreakfastPhotoProgress;
    this.llBreakfastPict = llBreakfastPict;
    this.llDinnerAddRow = llDinnerAddRow;
    this.llDinnerBarcode = llDinnerBarcode;
    this.llDinnerContent = llDinnerContent;
    this.llDinnerPhoto = llDinnerPhoto;
    this.llDinnerPhotoArea = llDinnerPhotoArea;
    this.llDinnerPhotoProgress = llDinnerPhotoProgress;
    this.llDinnerPict = llDinnerPict;
    this.llLunchAddRow = llLunchAddRow;
    this.llLunchBarcode = llLunchBarcode;
    this.llLunchContent = llLunchContent;
    this.llLunchPhoto = llLunchPhoto;
    this.llLunchPhotoArea = llLunchPhotoArea;
    this.llLunchPhotoProgress = llLunchPhotoProgress;
    this.llLunchPict = llLunchPict;
    this.llSweetsAddRow = llSweetsAddRow;
    this.llSweetsBarcode = llSweetsBarcode;
    this.llSweetsContent = llSweetsContent;
    this.llSweetsPhoto = llSweetsPhoto;
    this.llSweetsPhotoArea = llSweetsPhotoArea;
    this.llSweetsPhotoProgress = llSweetsPhotoProgress;
    this.llSweetsPict = llSweetsPict;
    this.llCondition = llCondition;
    this.llPressureContent = llPressureContent;
    this.llWorkContent = llWorkContent;
    this.lunchPhotoSeparator = lunchPhotoSeparator;
    this.mikiMessage = mikiMessage;
    this.pressureSeparator = pressureSeparator;
    this.recordBody = recordBody;
    this.rlAd = rlAd;
    this.rlBody = rlBody;
    this.rlBreakfast = rlBreakfast;
    this.rlBreakfastGraph = rlBreakfastGraph;
    this.rlDiary = rlDiary;
    this.rlDiaryAdd = rlDiaryAdd;
    this.rlDinner = rlDinner;
    this.rlDinnerGraph = rlDinnerGraph;
    this.rlLunch = rlLunch;
    this.rlLunchGraph = rlLunchGraph;
    this.rlPressure = rlPressure;
    this.rlPressureAdd = rlPressureAdd;
    this.rlPressureGraph = rlPressureGraph;
    this.rlSweets = rlSweets;
    this.rlWork = rlWork;
    this.rlWorkAdd = rlWorkAdd;
    this.swGoogleFitStepCount = swGoogleFitStepCount;
    this.sweetsPhotoSeparator = sweetsPhotoSeparator;
    this.tLineHeader = tLineHeader;
    this.tLineLayout = tLineLayout;
    this.timeLineWelcome = timeLineWelcome;
    this.tvBreakfastCal = tvBreakfastCal;
    this.tvBreakfastTime = tvBreakfastTime;
    this.tvDiary = tvDiary;
    this.tvDinnerCal = tvDinnerCal;
    this.tvDinnerTime = tvDinnerTime;
    this.tvFat = tvFat;
    this.tvGoogleFitStepCount = tvGoogleFitStepCount;
    this.tvLunchCal = tvLunchCal;
    this.tvLunchTime = tvLunchTime;
    this.tvPressureMorning = tvPressureMorning;
    this.tvPressureNight = tvPressureNight;
    this.tvSleep = tvSleep;
    this.tvSweetsCal = tvSweetsCal;
    this.tvSweetsTime = tvSweetsTime;
    this.tvWeight = tvWeight;
    this.tvWorkCal = tvWorkCal;
    this.adviceBreakfastMark = adviceBreakfastMark;
    this.adviceLunchMark = adviceLunchMark;
    this.adviceDinnerMark = adviceDinnerMark;
    this.adviceBreakfastCheck = adviceBreakfastCheck;
    this.adviceLunchCheck = adviceLunchCheck;
    this.adviceDinnerCheck = adviceDinnerCheck;
    this.adviceLockIcon = adviceLockIcon;
    this.adviceLabel = adviceLabel;
    this.bodyIcon = bodyIcon;
    this.pressureIcon = pressureIcon;
    this.breakfastPlanLabel = breakfastPlanLabel;
    this.breakfastPlan = breakfastPlan;
    this.breakfastPhotoAna = breakfastPhotoAna;
    this.lunchPlanLabel = lunchPlanLabel;
    this.lunchPlan = lunchPlan;
    this.lunchPhotoAna = lunchPhotoAna;
    this.dinnerPlanLabel = dinnerPlanLabel;
    this.dinnerPlan = dinnerPlan;
    this.dinnerPhotoAna = dinnerPhotoAna;
    this.sweetsPlanLabel = sweetsPlanLabel;
    this.sweetsPlan = sweetsPlan;
    this.sweetsPhotoAna = sweetsPhotoAna;
    this.workIcon = workIcon;
    this.tLineContent = tLineContent;
    this.diaryIcon = diaryIcon;
    this.rowIcon1 = rowIcon1;
    this.rowIcon2 = rowIcon2;
    this.rowIcon3 = rowIcon3;
    this.rowIcon4 = rowIcon4;
    this.rowIcon5 = rowIcon5;
    this.rowIcon6 = rowIcon6;
    this.rowIcon7 = rowIcon7;
    this.rowIcon8 = rowIcon8;
    this.rowIcon9 = rowIcon9;
    this.rowLabel1 = rowLabel1;
    this.rowLabel2 = rowLabel2;
    this.rowLabel3 = rowLabel3;
    this.rowLabel4 = rowLabel4;
    this.rowLabel5 = rowLabel5;
    this.rowLabel6 = rowLabel6;
    this.rowLabel7 = rowLabel7;
    this.rowLabel8 = rowLabel8;
    this.rowLabel9 = rowLabel9;
    this.rowLabel10 = rowLabel10;
  }

  /**
   * Returns the same SwipeRefreshLayout that bind received, with no wrapper. The typed return lets
   * callers use methods such as setRefreshing or setOnRefreshListener without a cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Expects a tree already inflated from the matching layout, with a SwipeRefreshLayout at the
   * top. It looks up each required id among that root's descendants in declaration order and stops
   * at the first failure. On success it builds the binding; on failure it throws. Nothing is
   * cached, so binding the same tree twice gives two objects that share the same views.
   */
  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress and is reassigned before each one. When a break
    // leaves the block, it still names the id that came back null, which the error below turns
    // into a resource name.
    int id;
    // Labeled block: every null check breaks out of it, which skips the return at its end and
    // falls through to the exception after it. Only the success path returns, so the method never
    // hands back a partly filled binding.
    missingId: {
      id = R.id.advice;
      // findChildViewById searches the root's children in order and returns the first match in
      // their subtrees, or null when none has the id. It does not test the root itself. A root
      // that is not a ViewGroup finds nothing, so bind would throw for advice, the first id.
      View advice = ViewBindings.findChildViewById(rootView, id);
      // Each null check below has this form. If the advice view is absent, the pass ends here with
      // id still equal to R.id.advice, and no later id is searched.
      if (advice == null) {
        break missingId;
      }

      id = R.id.adviceArea;
      View adviceArea = ViewBindings.findChildViewById(rootView, id);
      if (adviceArea == null) {
        break missingId;
      }

      id = R.id.adviceSaleWindow;
      View adviceSaleWindow = ViewBindings.findChildViewById(rootView, id);
      if (adviceSaleWindow == null) {
        break missingId;
      }

      id = R.id.bodyGraph;
      View bodyGraph = ViewBindings.findChildViewById(rootView, id);
      if (bodyGraph == null) {
        break missingId;
      }

      id = R.id.bodySeparator;
      View bodySeparator = ViewBindings.findChildViewById(rootView, id);
      if (bodySeparator == null) {
        break missingId;
      }

      id = R.id.bottomAd;
      // With a typed local such as ImageView, a view that has this id but another class causes a
      // ClassCastException at this assignment. The null check only catches absence.
      ImageView bottomAd = ViewBindings.findChildViewById(rootView, id);
      if (bottomAd == null) {
        break missingId;
      }

      id = R.id.breakfastPhotoSeparator;
      View breakfastPhotoSeparator = ViewBindings.findChildViewById(rootView, id);
      if (breakfastPhotoSeparator == null) {
        break missingId;
      }

      id = R.id.btnBody;
      // Plain View locals like this one never fail on class, only on absence.
      View btnBody = ViewBindings.findChildViewById(rootView, id);
      if (btnBody == null) {
        break missingId;
      }

      id = R.id.btnCloseWelcome;
      View btnCloseWelcome = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseWelcome == null) {
        break missingId;
      }

      id = R.id.btnDiary;
      View btnDiary = ViewBindings.findChildViewById(rootView, id);
      if (btnDiary == null) {
        break missingId;
      }

      id = R.id.btnPressure;
      View btnPressure = ViewBindings.findChildViewById(rootView, id);
      if (btnPressure == null) {
        break missingId;
      }

      id = R.id.btnWork;
      View btnWork = ViewBindings.findChildViewById(rootView, id);
      if (btnWork == null) {
        break missingId;
      }

      id = R.id.caloriePager;
      // The three calorie views are looked up one after another. A layout missing both
      // caloriePager and caloriePagerTab fails here and reports only caloriePager, because the
      // error always names the earliest missing id in this order.
      ViewPager caloriePager = ViewBindings.findChildViewById(rootView, id);
      if (caloriePager == null) {
        break missingId;
      }

      id = R.id.caloriePagerTab;
      TabLayout caloriePagerTab = ViewBindings.findChildViewById(rootView, id);
      if (caloriePagerTab == null) {
        break missingId;
      }

      id = R.id.caloriePagerTabSingle;
      TextView caloriePagerTabSingle = ViewBindings.findChildViewById(rootView, id);
      if (caloriePagerTabSingle == null) {
        break missingId;
      }

      id = R.id.connectDevice;
      View connectDevice = ViewBindings.findChildViewById(rootView, id);
      if (connectDevice == null) {
        break missingId;
      }

      id = R.id.courseHeader;
      // Found as a plain View first, so the null check runs before the nested binding is built.
      View courseHeader = ViewBindings.findChildViewById(rootView, id);
      if (courseHeader == null) {
        break missingId;
      }
      // Built at once, inside the labeled block, so whatever CourseGoalBinding.bind does when its
      // own views are missing happens here, before any later id is searched. Only this binding,
      // not the container View, goes to the constructor.
      CourseGoalBinding binding_courseHeader = CourseGoalBinding.bind(courseHeader);

      id = R.id.dinnerPhotoSeparator;
      View dinnerPhotoSeparator = ViewBindings.findChildViewById(rootView, id);
      if (dinnerPhotoSeparator == null) {
        break missingId;
      }

      id = R.id.homeWelcomeChara;
      ImageView homeWelcomeChara = ViewBindings.findChildViewById(rootView, id);
      if (homeWelcomeChara == null) {
        break missingId;
      }

      id = R.id.homeWelcomeShare;
      View homeWelcomeShare = ViewBindings.findChildViewById(rootView, id);
      if (homeWelcomeShare == null) {
        break missingId;
      }

      id = R.id.llBodyContent;
      View llBodyContent = ViewBindings.findChildViewById(rootView, id);
      if (llBodyContent == null) {
        break missingId;
      }

      id = R.id.llBreakfastAddRow;
      View llBreakfastAddRow = ViewBindings.findChildViewById(rootView, id);
      if (llBreakfastAddRow == null) {
        break missingId;
      }

      id = R.id.llBreakfastBarcode;
      View llBreakfastBarcode = ViewBindings.findChildViewById(rootView, id);
      if (llBreakfastBarcode == null) {
        break missingId;
      }

      id = R.id.llBreakfastContent;
      LinearLayout llBreakfastContent = ViewBindings.findChildViewById(rootView, id);
      if (llBreakfastContent == null) {
        break missingId;
      }

      id = R.id.llBreakfastPhoto;
      LinearLayout llBreakfastPhoto = ViewBindings.findChildViewById(rootView, id);
      if (llBreakfastPhoto == null) {
        break missingId;
      }

      id = R.id.llBreakfastPhotoArea;
      View llBreakfastPhotoArea = ViewBindings.findChildViewById(rootView, id);
      if (llBreakfastPhotoArea == null) {
        break missingId;
      }

      id = R.id.llBreakfastPhotoProgress;
      // Typed lookup: a plain ProgressBar under this id would pass the null check but fail the
      // cast to ContentLoadingProgressBar.
      ContentLoadingProgressBar llBreakfastPhotoProgress = ViewBindings.findChildViewById(rootView, id);
      if (llBreakfastPhotoProgress == null) {
        break missingId;
      }

      id = R.id.llBreakfastPict;
      View llBreakfastPict = ViewBindings.findChildViewById(rootView, id);
      if (llBreakfastPict == null) {
        break missingId;
      }

      id = R.id.llDinnerAddRow;
      View llDinnerAddRow = ViewBindings.findChildViewById(rootView, id);
      if (llDinnerAddRow == null) {
        break missingId;
      }

      id = R.id.llDinnerBarcode;
      View llDinnerBarcode = ViewBindings.findChildViewById(rootView, id);
      if (llDinnerBarcode == null) {
        break missingId;
      }

      id = R.id.llDinnerContent;
      LinearLayout llDinnerContent = ViewBindings.findChildViewById(rootView, id);
      if (llDinnerContent == null) {
        break missingId;
      }

      id = R.id.llDinnerPhoto;
      LinearLayout llDinnerPhoto = ViewBindings.findChildViewById(rootView, id);
      if (llDinnerPhoto == null) {
        break missingId;
      }

      id = R.id.llDinnerPhotoArea;
      View llDinnerPhotoArea = ViewBindings.findChildViewById(rootView, id);
      if (llDinnerPhotoArea == null) {
        break missingId;
      }

      id = R.id.llDinnerPhotoProgress;
      ContentLoadingProgressBar llDinnerPhotoProgress = ViewBindings.findChildViewById(rootView, id);
      if (llDinnerPhotoProgress == null) {
        break missingId;
      }

      id = R.id.llDinnerPict;
      View llDinnerPict = ViewBindings.findChildViewById(rootView, id);
      if (llDinnerPict == null) {
        break missingId;
      }

      id = R.id.llLunchAddRow;
      View llLunchAddRow = ViewBindings.findChildViewById(rootView, id);
      if (llLunchAddRow == null) {
        break missingId;
      }

      id = R.id.llLunchBarcode;
      View llLunchBarcode = ViewBindings.findChildViewById(rootView, id);
      if (llLunchBarcode == null) {
        break missingId;
      }

      id = R.id.llLunchContent;
      LinearLayout llLunchContent = ViewBindings.findChildViewById(rootView, id);
      if (llLunchContent == null) {
        break missingId;
      }

      id = R.id.llLunchPhoto;
      LinearLayout llLunchPhoto = ViewBindings.findChildViewById(rootView, id);
      if (llLunchPhoto == null) {
        break missingId;
      }

      id = R.id.llLunchPhotoArea;
      View llLunchPhotoArea = ViewBindings.findChildViewById(rootView, id);
      if (llLunchPhotoArea == null) {
        break missingId;
      }

      id = R.id.llLunchPhotoProgress;
      ContentLoadingProgressBar llLunchPhotoProgress = ViewBindings.findChildViewById(rootView, id);
      if (llLunchPhotoProgress == null) {
        break missingId;
      }

      id = R.id.llLunchPict;
      View llLunchPict = ViewBindings.findChildViewById(rootView, id);
      if (llLunchPict == null) {
        break missingId;
      }

      id = R.id.llSweetsAddRow;
      View llSweetsAddRow = ViewBindings.findChildViewById(rootView, id);
      if (llSweetsAddRow == null) {
        break missingId;
      }

      id = R.id.llSweetsBarcode;
      View llSweetsBarcode = ViewBindings.findChildViewById(rootView, id);
      if (llSweetsBarcode == null) {
        break missingId;
      }

      id = R.id.llSweetsContent;
      LinearLayout llSweetsContent = ViewBindings.findChildViewById(rootView, id);
      if (llSweetsContent == null) {
        break missingId;
      }

      id = R.id.llSweetsPhoto;
      LinearLayout llSweetsPhoto = ViewBindings.findChildViewById(rootView, id);
      if (llSweetsPhoto == null) {
        break missingId;
      }

      id = R.id.llSweetsPhotoArea;
      View llSweetsPhotoArea = ViewBindings.findChildViewById(rootView, id);
      if (llSweetsPhotoArea == null) {
        break missingId;
      }

      id = R.id.llSweetsPhotoProgress;
      ContentLoadingProgressBar llSweetsPhotoProgress = ViewBindings.findChildViewById(rootView, id);
      if (llSweetsPhotoProgress == null) {
        break missingId;
      }

      id = R.id.llSweetsPict;
      View llSweetsPict = ViewBindings.findChildViewById(rootView, id);
      if (llSweetsPict == null) {
        break missingId;
      }

      id = R.id.llCondition;
      // llCondition is looked up as LinearLayout while llPressureContent, next, is only View. That
      // matches the field types, so neither can be changed here alone without changing the field.
      LinearLayout llCondition = ViewBindings.findChildViewById(rootView, id);
      if (llCondition == null) {
        break missingId;
      }

      id = R.id.llPressureContent;
      View llPressureContent = ViewBindings.findChildViewById(rootView, id);
      if (llPressureContent == null) {
        break missingId;
      }

      id = R.id.llWorkContent;
      LinearLayout llWorkContent = ViewBindings.findChildViewById(rootView, id);
      if (llWorkContent == null) {
        break missingId;
      }

      id = R.id.lunchPhotoSeparator;
      View lunchPhotoSeparator = ViewBindings.findChildViewById(rootView, id);
      if (lunchPhotoSeparator == null) {
        break missingId;
      }

      id = R.id.mikiMessage;
      TextView mikiMessage = ViewBindings.findChildViewById(rootView, id);
      if (mikiMessage == null) {
        break missingId;
      }

      id = R.id.pressureSeparator;
      View pressureSeparator = ViewBindings.findChildViewById(rootView, id);
      if (pressureSeparator == null) {
        break missingId;
      }

      id = R.id.recordBody;
      View recordBody = ViewBindings.findChildViewById(rootView, id);
      if (recordBody == null) {
        break missingId;
      }

      id = R.id.rlAd;
      // Typed as FrameLayout. Another container class under this id, even another ViewGroup, fails
      // the cast here.
      FrameLayout rlAd = ViewBindings.findChildViewById(rootView, id);
      if (rlAd == null) {
        break missingId;
      }

      id = R.id.rlBody;
      View rlBody = ViewBindings.findChildViewById(rootView, id);
      if (rlBody == null) {
        break missingId;
      }

      id = R.id.rlBreakfast;
      View rlBreakfast = ViewBindings.findChildViewById(rootView, id);
      if (rlBreakfast == null) {
        break missingId;
      }

      id = R.id.rlBreakfastGraph;
      View rlBreakfastGraph = ViewBindings.findChildViewById(rootView, id);
      if (rlBreakfastGraph == null) {
        break missingId;
      }

      id = R.id.rlDiary;
      View rlDiary = ViewBindings.findChildViewById(rootView, id);
      if (rlDiary == null) {
        break missingId;
      }

      id = R.id.rlDiaryAdd;
      View rlDiaryAdd = ViewBindings.findChildViewById(rootView, id);
      if (rlDiaryAdd == null) {
        break missingId;
      }

      id = R.id.rlDinner;
      View rlDinner = ViewBindings.findChildViewById(rootView, id);
      if (rlDinner == null) {
        break missingId;
      }

      id = R.id.rlDinnerGraph;
      View rlDinnerGraph = ViewBindings.findChildViewById(rootView, id);
      if (rlDinnerGraph == null) {
        break missingId;
      }

      id = R.id.rlLunch;
      View rlLunch = ViewBindings.findChildViewById(rootView, id);
      if (rlLunch == null) {
        break missingId;
      }

      id = R.id.rlLunchGraph;
      View rlLunchGraph = ViewBindings.findChildViewById(rootView, id);
      if (rlLunchGraph == null) {
        break missingId;
      }

      id = R.id.rlPressure;
      View rlPressure = ViewBindings.findChildViewById(rootView, id);
      if (rlPressure == null) {
        break missingId;
      }

      id = R.id.rlPressureAdd;
      View rlPressureAdd = ViewBindings.findChildViewById(rootView, id);
      if (rlPressureAdd == null) {
        break missingId;
      }

      id = R.id.rlPressureGraph;
      View rlPressureGraph = ViewBindings.findChildViewById(rootView, id);
      if (rlPressureGraph == null) {
        break missingId;
      }

      id = R.id.rlSweets;
      View rlSweets = ViewBindings.findChildViewById(rootView, id);
      if (rlSweets == null) {
        break missingId;
      }

      id = R.id.rlWork;
      View rlWork = ViewBindings.findChildViewById(rootView, id);
      if (rlWork == null) {
        break missingId;
      }

      id = R.id.rlWorkAdd;
      View rlWorkAdd = ViewBindings.findChildViewById(rootView, id);
      if (rlWorkAdd == null) {
        break missingId;
      }

      id = R.id.swGoogleFitStepCount;
      // Typed lookup. A plain Switch or other CompoundButton under this id fails the cast to
      // SwitchMaterial.
      SwitchMaterial swGoogleFitStepCount = ViewBindings.findChildViewById(rootView, id);
      if (swGoogleFitStepCount == null) {
        break missingId;
      }

      id = R.id.sweetsPhotoSeparator;
      View sweetsPhotoSeparator = ViewBindings.findChildViewById(rootView, id);
      if (sweetsPhotoSeparator == null) {
        break missingId;
      }

      id = R.id.tLineHeader;
      View tLineHeader = ViewBindings.findChildViewById(rootView, id);
      if (tLineHeader == null) {
        break missingId;
      }

      id = R.id.tLineLayout;
      // Typed lookup. Another scrolling container class under this id fails the cast to
      // NestedScrollView.
      NestedScrollView tLineLayout = ViewBindings.findChildViewById(rootView, id);
      if (tLineLayout == null) {
        break missingId;
      }

      id = R.id.timeLineWelcome;
      View timeLineWelcome = ViewBindings.findChildViewById(rootView, id);
      if (timeLineWelcome == null) {
        break missingId;
      }

      id = R.id.tvBreakfastCal;
      TextView tvBreakfastCal = ViewBindings.findChildViewById(rootView, id);
      if (tvBreakfastCal == null) {
        break missingId;
      }

      id = R.id.tvBreakfastTime;
      TextView tvBreakfastTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBreakfastTime == null) {
        break missingId;
      }

      id = R.id.tvDiary;
      TextView tvDiary = ViewBindings.findChildViewById(rootView, id);
      if (tvDiary == null) {
        break missingId;
      }

      id = R.id.tvDinnerCal;
      TextView tvDinnerCal = ViewBindings.findChildViewById(rootView, id);
      if (tvDinnerCal == null) {
        break missingId;
      }

      id = R.id.tvDinnerTime;
      TextView tvDinnerTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDinnerTime == null) {
        break missingId;
      }

      id = R.id.tvFat;
      TextView tvFat = ViewBindings.findChildViewById(rootView, id);
      if (tvFat == null) {
        break missingId;
      }

      id = R.id.tvGoogleFitStepCount;
      TextView tvGoogleFitStepCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogleFitStepCount == null) {
        break missingId;
      }

      id = R.id.tvLunchCal;
      TextView tvLunchCal = ViewBindings.findChildViewById(rootView, id);
      if (tvLunchCal == null) {
        break missingId;
      }

      id = R.id.tvLunchTime;
      TextView tvLunchTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLunchTime == null) {
        break missingId;
      }

      id = R.id.tvPressureMorning;
      TextView tvPressureMorning = ViewBindings.findChildViewById(rootView, id);
      if (tvPressureMorning == null) {
        break missingId;
      }

      id = R.id.tvPressureNight;
      TextView tvPressureNight = ViewBindings.findChildViewById(rootView, id);
      if (tvPressureNight == null) {
        break missingId;
      }

      id = R.id.tvSleep;
      TextView tvSleep = ViewBindings.findChildViewById(rootView, id);
      if (tvSleep == null) {
        break missingId;
      }

      id = R.id.tvSweetsCal;
      TextView tvSweetsCal = ViewBindings.findChildViewById(rootView, id);
      if (tvSweetsCal == null) {
        break missingId;
      }

      id = R.id.tvSweetsTime;
      TextView tvSweetsTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSweetsTime == null) {
        break missingId;
      }

      id = R.id.tvWeight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      id = R.id.tvWorkCal;
      TextView tvWorkCal = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkCal == null) {
        break missingId;
      }

      id = R.id.adviceBreakfastMark;
      ImageView adviceBreakfastMark = ViewBindings.findChildViewById(rootView, id);
      if (adviceBreakfastMark == null) {
        break missingId;
      }

      id = R.id.adviceLunchMark;
      ImageView adviceLunchMark = ViewBindings.findChildViewById(rootView, id);
      if (adviceLunchMark == null) {
        break missingId;
      }

      id = R.id.adviceDinnerMark;
      ImageView adviceDinnerMark = ViewBindings.findChildViewById(rootView, id);
      if (adviceDinnerMark == null) {
        break missingId;
      }

      id = R.id.adviceBreakfastCheck;
      View adviceBreakfastCheck = ViewBindings.findChildViewById(rootView, id);
      if (adviceBreakfastCheck == null) {
        break missingId;
      }

      id = R.id.adviceLunchCheck;
      View adviceLunchCheck = ViewBindings.findChildViewById(rootView, id);
      if (adviceLunchCheck == null) {
        break missingId;
      }

      id = R.id.adviceDinnerCheck;
      View adviceDinnerCheck = ViewBindings.findChildViewById(rootView, id);
      if (adviceDinnerCheck == null) {
        break missingId;
      }

      id = R.id.adviceLockIcon;
      ImageView adviceLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (adviceLockIcon == null) {
        break missingId;
      }

      id = R.id.adviceLabel;
      TextView adviceLabel = ViewBindings.findChildViewById(rootView, id);
      if (adviceLabel == null) {
        break missingId;
      }

      id = R.id.bodyIcon;
      ImageView bodyIcon = ViewBindings.findChildViewById(rootView, id);
      if (bodyIcon == null) {
        break missingId;
      }

      id = R.id.pressureIcon;
      ImageView pressureIcon = ViewBindings.findChildViewById(rootView, id);
      if (pressureIcon == null) {
        break missingId;
      }

      id = R.id.breakfastPlanLabel;
      TextView breakfastPlanLabel = ViewBindings.findChildViewById(rootView, id);
      if (breakfastPlanLabel == null) {
        break missingId;
      }

      id = R.id.breakfastPlan;
      View breakfastPlan = ViewBindings.findChildViewById(rootView, id);
      if (breakfastPlan == null) {
        break missingId;
      }

      id = R.id.breakfastPhotoAna;
      View breakfastPhotoAna = ViewBindings.findChildViewById(rootView, id);
      if (breakfastPhotoAna == null) {
        break missingId;
      }

      id = R.id.lunchPlanLabel;
      TextView lunchPlanLabel = ViewBindings.findChildViewById(rootView, id);
      if (lunchPlanLabel == null) {
        break missingId;
      }

      id = R.id.lunchPlan;
      View lunchPlan = ViewBindings.findChildViewById(rootView, id);
      if (lunchPlan == null) {
        break missingId;
      }

      id = R.id.lunchPhotoAna;
      View lunchPhotoAna = ViewBindings.findChildViewById(rootView, id);
      if (lunchPhotoAna == null) {
        break missingId;
      }

      id = R.id.dinnerPlanLabel;
      TextView dinnerPlanLabel = ViewBindings.findChildViewById(rootView, id);
      if (dinnerPlanLabel == null) {
        break missingId;
      }

      id = R.id.dinnerPlan;
      View dinnerPlan = ViewBindings.findChildViewById(rootView, id);
      if (dinnerPlan == null) {
        break missingId;
      }

      id = R.id.dinnerPhotoAna;
      View dinnerPhotoAna = ViewBindings.findChildViewById(rootView, id);
      if (dinnerPhotoAna == null) {
        break missingId;
      }

      id = R.id.sweetsPlanLabel;
      TextView sweetsPlanLabel = ViewBindings.findChildViewById(rootView, id);
      if (sweetsPlanLabel == null) {
        break missingId;
      }

      id = R.id.sweetsPlan;
      View sweetsPlan = ViewBindings.findChildViewById(rootView, id);
      if (sweetsPlan == null) {
        break missingId;
      }

      id = R.id.sweetsPhotoAna;
      View sweetsPhotoAna = ViewBindings.findChildViewById(rootView, id);
      if (sweetsPhotoAna == null) {
        break missingId;
      }

      id = R.id.workIcon;
      ImageView workIcon = ViewBindings.findChildViewById(rootView, id);
      if (workIcon == null) {
        break missingId;
      }

      id = R.id.tLineContent;
      View tLineContent = ViewBindings.findChildViewById(rootView, id);
      if (tLineContent == null) {
        break missingId;
      }

      id = R.id.diaryIcon;
      ImageView diaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (diaryIcon == null) {
        break missingId;
      }

      id = R.id.rowIcon1;
      // Row icons and labels are looked up one by one, icons 1 to 9 and then labels 1 to 10. A
      // layout that drops rowIcon5 fails with that name even if every label is present.
      ImageView rowIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon1 == null) {
        break missingId;
      }

      id = R.id.rowIcon2;
      ImageView rowIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon2 == null) {
        break missingId;
      }

      id = R.id.rowIcon3;
      ImageView rowIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon3 == null) {
        break missingId;
      }

      id = R.id.rowIcon4;
      ImageView rowIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon4 == null) {
        break missingId;
      }

      id = R.id.rowIcon5;
      ImageView rowIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon5 == null) {
        break missingId;
      }

      id = R.id.rowIcon6;
      ImageView rowIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon6 == null) {
        break missingId;
      }

      id = R.id.rowIcon7;
      ImageView rowIcon7 = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon7 == null) {
        break missingId;
      }

      id = R.id.rowIcon8;
      ImageView rowIcon8 = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon8 == null) {
        break missingId;
      }

      id = R.id.rowIcon9;
      ImageView rowIcon9 = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon9 == null) {
        break missingId;
      }

      id = R.id.rowLabel1;
      TextView rowLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (rowLabel1 == null) {
        break missingId;
      }

      id = R.id.rowLabel2;
      TextView rowLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (rowLabel2 == null) {
        break missingId;
      }

      id = R.id.rowLabel3;
      TextView rowLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (rowLabel3 == null) {
        break missingId;
      }

      id = R.id.rowLabel4;
      TextView rowLabel4 = ViewBindings.findChildViewById(rootView, id);
      if (rowLabel4 == null) {
        break missingId;
      }

      id = R.id.rowLabel5;
      TextView rowLabel5 = ViewBindings.findChildViewById(rootView, id);
      if (rowLabel5 == null) {
        break missingId;
      }

      id = R.id.rowLabel6;
      TextView rowLabel6 = ViewBindings.findChildViewById(rootView, id);
      if (rowLabel6 == null) {
        break missingId;
      }

      id = R.id.rowLabel7;
      TextView rowLabel7 = ViewBindings.findChildViewById(rootView, id);
      if (rowLabel7 == null) {
        break missingId;
      }

      id = R.id.rowLabel8;
      TextView rowLabel8 = ViewBindings.findChildViewById(rootView, id);
      if (rowLabel8 == null) {
        break missingId;
      }

      id = R.id.rowLabel9;
      TextView rowLabel9 = ViewBindings.findChildViewById(rootView, id);
      if (rowLabel9 == null) {
        break missingId;
      }

      id = R.id.rowLabel10;
      // The last lookup. Passing this check means every required id was found, including the
      // nested CourseGoalBinding step.
      TextView rowLabel10 = ViewBindings.findChildViewById(rootView, id);
      if (rowLabel10 == null) {
        break missingId;
      }

      // The cast of rootView to SwipeRefreshLayout happens only here. A root of another ViewGroup
      // type first completes every search and then fails with a ClassCastException instead of the
      // missing-id exception. The argument order mirrors the constructor and the field
      // declarations, with binding_courseHeader in the courseHeader slot.
      return new HomeBinding((SwipeRefreshLayout) rootView, advice, adviceArea, adviceSaleWindow, bodyGraph, bodySeparator, bottomAd, breakfastPhotoSeparator, btnBody, btnCloseWelcome, btnDiary, btnPressure, btnWork, caloriePager, caloriePagerTab, caloriePagerTabSingle, connectDevice, binding_courseHeader, dinnerPhotoSeparator, homeWelcomeChara, homeWelcomeShare, llBodyContent, llBreakfastAddRow, llBreakfastBarcode, llBreakfastContent, llBreakfastPhoto, llBreakfastPhotoArea, llBreakfastPhotoProgress, llBreakfastPict, llDinnerAddRow, llDinnerBarcode, llDinnerContent, llDinnerPhoto, llDinnerPhotoArea, llDinnerPhotoProgress, llDinnerPict, llLunchAddRow, llLunchBarcode, llLunchContent, llLunchPhoto, llLunchPhotoArea, llLunchPhotoProgress, llLunchPict, llSweetsAddRow, llSweetsBarcode, llSweetsContent, llSweetsPhoto, llSweetsPhotoArea, llSweetsPhotoProgress, llSweetsPict, llCondition, llPressureContent, llWorkContent, lunchPhotoSeparator, mikiMessage, pressureSeparator, recordBody, rlAd, rlBody, rlBreakfast, rlBreakfastGraph, rlDiary, rlDiaryAdd, rlDinner, rlDinnerGraph, rlLunch, rlLunchGraph, rlPressure, rlPressureAdd, rlPressureGraph, rlSweets, rlWork, rlWorkAdd, swGoogleFitStepCount, sweetsPhotoSeparator, tLineHeader, tLineLayout, timeLineWelcome, tvBreakfastCal, tvBreakfastTime, tvDiary, tvDinnerCal, tvDinnerTime, tvFat, tvGoogleFitStepCount, tvLunchCal, tvLunchTime, tvPressureMorning, tvPressureNight, tvSleep, tvSweetsCal, tvSweetsTime, tvWeight, tvWorkCal, adviceBreakfastMark, adviceLunchMark, adviceDinnerMark, adviceBreakfastCheck, adviceLunchCheck, adviceDinnerCheck, adviceLockIcon, adviceLabel, bodyIcon, pressureIcon, breakfastPlanLabel, breakfastPlan, breakfastPhotoAna, lunchPlanLabel, lunchPlan, lunchPhotoAna, dinnerPlanLabel, dinnerPlan, dinnerPhotoAna, sweetsPlanLabel, sweetsPlan, sweetsPhotoAna, workIcon, tLineContent, diaryIcon, rowIcon1, rowIcon2, rowIcon3, rowIcon4, rowIcon5, rowIcon6, rowIcon7, rowIcon8, rowIcon9, rowLabel1, rowLabel2, rowLabel3, rowLabel4, rowLabel5, rowLabel6, rowLabel7, rowLabel8, rowLabel9, rowLabel10);
    }
    // Reached only through a break, with id still holding the failing lookup. getResourceName
    // gives the package:type/entry form, so a missing advice view yields a message ending in
    // id/advice.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is the plain NullPointerException, so code that needs to recognise this
    // case must look at the message, which is the only place the missing id is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
