/*
 * Maps layout resource ids and view tags to binding objects for the data binding library. A layout
 * resource id is first turned into a small local id (1 to 19) through INTERNAL_LAYOUT_ID_LOOKUP.
 * getDataBinder then switches on that local id, checks the root view's tag against the one tag
 * string expected for that layout, and builds the matching binding class. getLayoutId works in the
 * reverse direction, from a tag string to a layout resource id, and convertBrIdToString turns
 * binding variable ids into their names. All lookup tables are static and filled once in static
 * initializers, so the instance methods only read them.
 */
package jp.co.symetec.teltaria;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.binding.PfcGraphHomeBinding;
import app.ui.binding.PhotoPreviewBinding;
import app.ui.binding.ActionProgressBinding;
import app.ui.binding.ModalSheetBinding;
import app.ui.binding.SingleTextBindingImpl;
import app.ui.binding.ModalSlidableBinding;
import app.ui.binding.PfcGraphBinding;
import app.ui.binding.RecipeMenuDataBinding;
import app.ui.binding.MenuReqTakePicturesBindingImpl;
import app.ui.binding.GoalSettingBinding;
import app.ui.binding.MealSummaryBinding;
import app.ui.binding.GoalDashboardBindingImpl;
import app.ui.binding.NutritionBarBinding;
import app.ui.binding.ChoiceScreenBinding;
import app.ui.binding.BarStatusBinding;
import app.ui.binding.RadioListWithToolbarBinding;
import app.ui.binding.RadioButtonListBinding;
import app.ui.binding.PfcSettingsBinding;
import app.ui.binding.PfcCustomSettingBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 upward with no gaps. 0 is left unused because a SparseIntArray lookup
   * yields 0 for an absent key, so any id above 0 means a layout this mapper knows.
   */
  private static final int LAYOUT_FRAGMENTADVICEGRAPHPFC = 1;

  private static final int LAYOUT_FRAGMENTGOALDAILYSUMMARY = 2;

  private static final int LAYOUT_FRAGMENTGOALDASHBOARD = 3;

  private static final int LAYOUT_FRAGMENTGOALEDITPACE = 4;

  private static final int LAYOUT_FRAGMENTGOALEDITPHYSICALACTIVITYLEVEL = 5;

  private static final int LAYOUT_FRAGMENTGOALEDITSTYLE = 6;

  private static final int LAYOUT_FRAGMENTHOMEGRAPHPFC = 7;

  private static final int LAYOUT_FRAGMENTMENUREQTAKEPICTURES = 8;

  private static final int LAYOUT_FRAGMENTPFCSETTING = 9;

  private static final int LAYOUT_FRAGMENTPFCSETTINGSLIDER = 10;

  private static final int LAYOUT_ITEMVIEWCHALLENGECARDTASK = 11;

  private static final int LAYOUT_MODALDIALOGIMAGE = 12;

  private static final int LAYOUT_MODALDIALOGMESSAGE = 13;

  private static final int LAYOUT_MODALDIALOGSELECTCREATEFOODACTION = 14;

  private static final int LAYOUT_PFCBALANCESETTINGITEM = 15;

  private static final int LAYOUT_PFCGRAPHITEMADVICE = 16;

  private static final int LAYOUT_PFCGRAPHITEMHOME = 17;

  private static final int LAYOUT_VIEWMENUREQTAKEPICTURESCARD = 18;

  private static final int LAYOUT_VIEWMENUREQTAKEPICTURESRETAKELABEL = 19;

  /**
   * Sized for the 19 layouts registered below. Keys are layout resource ids and values are the
   * local ids above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Each put pairs one layout with one local id. Adding a layout needs four things: an entry
    // here, a new constant, a switch case in getDataBinder and a tag entry in InnerLayoutIdLookup.
    // Without the entry here, getDataBinder treats the layout as unknown and returns null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_advice_graph_pfc, LAYOUT_FRAGMENTADVICEGRAPHPFC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_goal_daily_summary, LAYOUT_FRAGMENTGOALDAILYSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_goal_dashboard, LAYOUT_FRAGMENTGOALDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_goal_edit_pace, LAYOUT_FRAGMENTGOALEDITPACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_goal_edit_physical_activity_level, LAYOUT_FRAGMENTGOALEDITPHYSICALACTIVITYLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_goal_edit_style, LAYOUT_FRAGMENTGOALEDITSTYLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_graph_pfc, LAYOUT_FRAGMENTHOMEGRAPHPFC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_menu_req_take_pictures, LAYOUT_FRAGMENTMENUREQTAKEPICTURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pfc_setting, LAYOUT_FRAGMENTPFCSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pfc_setting_slider, LAYOUT_FRAGMENTPFCSETTINGSLIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_challenge_card_task, LAYOUT_ITEMVIEWCHALLENGECARDTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.modal_dialog_image, LAYOUT_MODALDIALOGIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.modal_dialog_message, LAYOUT_MODALDIALOGMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.modal_dialog_select_create_food_action, LAYOUT_MODALDIALOGSELECTCREATEFOODACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pfc_balance_setting_item, LAYOUT_PFCBALANCESETTINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pfc_graph_item_advice, LAYOUT_PFCGRAPHITEMADVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pfc_graph_item_home, LAYOUT_PFCGRAPHITEMHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_menu_req_take_pictures_card, LAYOUT_VIEWMENUREQTAKEPICTURESCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_menu_req_take_pictures_retake_label, LAYOUT_VIEWMENUREQTAKEPICTURESRETAKELABEL);
  }

  /**
   * Returns the mappers of other modules so that layouts not listed here can be resolved by them;
   * this mapper itself answers only for its own 19 layouts.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds four mappers: the base adapter mapper from the AndroidX data binding library plus
    // three from other packages of the app. Each one is created anew on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.evrerix.teltaria.domain.services.DataBinderMapperImpl());
    result.add(new com.evrerix.teltaria.ui.challenge.tutorial7days.DataBinderMapperImpl());
    result.add(new com.evrerix.teltaria.ui.views.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view. Returns null when layoutId is not one of the 19
   * layouts here. For a known layout it either returns a new binding or throws, and never returns
   * null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown resource id comes back as 0 from SparseIntArray.get, fails the check below and
    // falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked before the switch, so a known layout with an untagged root throws
      // RuntimeException before any binding type is chosen.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each of the 19 local ids has a case, and each case ends in a return or a throw, so control
      // never leaves the switch for a known id; there is no default branch.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTADVICEGRAPHPFC: {
          // The expected tag is "layout/" plus the layout name plus "_0". equals is called on the
          // literal, so a non-String tag simply fails the match instead of needing a cast.
          // Example: a root of fragment_advice_graph_pfc tagged
          // "layout/fragment_advice_graph_pfc_0" yields a PfcGraphBinding.
          if ("layout/fragment_advice_graph_pfc_0".equals(tag)) {
            return new PfcGraphBinding(component, view);
          }
          // A tag that belongs to some other layout, or any other value, lands here. The message
          // includes the received tag to show what the view actually had.
          throw new IllegalArgumentException("The tag for fragment_advice_graph_pfc is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGOALDAILYSUMMARY: {
          if ("layout/fragment_goal_daily_summary_0".equals(tag)) {
            return new GoalSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_goal_daily_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGOALDASHBOARD: {
          if ("layout/fragment_goal_dashboard_0".equals(tag)) {
            return new GoalDashboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_goal_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGOALEDITPACE: {
          if ("layout/fragment_goal_edit_pace_0".equals(tag)) {
            return new ChoiceScreenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_goal_edit_pace is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGOALEDITPHYSICALACTIVITYLEVEL: {
          if ("layout/fragment_goal_edit_physical_activity_level_0".equals(tag)) {
            return new RadioListWithToolbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_goal_edit_physical_activity_level is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGOALEDITSTYLE: {
          if ("layout/fragment_goal_edit_style_0".equals(tag)) {
            return new RadioButtonListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_goal_edit_style is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEGRAPHPFC: {
          if ("layout/fragment_home_graph_pfc_0".equals(tag)) {
            return new PfcGraphHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_graph_pfc is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMENUREQTAKEPICTURES: {
          if ("layout/fragment_menu_req_take_pictures_0".equals(tag)) {
            return new MenuReqTakePicturesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu_req_take_pictures is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPFCSETTING: {
          if ("layout/fragment_pfc_setting_0".equals(tag)) {
            return new PfcSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pfc_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPFCSETTINGSLIDER: {
          if ("layout/fragment_pfc_setting_slider_0".equals(tag)) {
            return new PfcCustomSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pfc_setting_slider is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWCHALLENGECARDTASK: {
          if ("layout/item_view_challenge_card_task_0".equals(tag)) {
            return new ActionProgressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_challenge_card_task is invalid. Received: " + tag);
        }
        case  LAYOUT_MODALDIALOGIMAGE: {
          if ("layout/modal_dialog_image_0".equals(tag)) {
            return new ModalSheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for modal_dialog_image is invalid. Received: " + tag);
        }
        case  LAYOUT_MODALDIALOGMESSAGE: {
          if ("layout/modal_dialog_message_0".equals(tag)) {
            return new ModalSlidableBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for modal_dialog_message is invalid. Received: " + tag);
        }
        case  LAYOUT_MODALDIALOGSELECTCREATEFOODACTION: {
          if ("layout/modal_dialog_select_create_food_action_0".equals(tag)) {
            return new RecipeMenuDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for modal_dialog_select_create_food_action is invalid. Received: " + tag);
        }
        case  LAYOUT_PFCBALANCESETTINGITEM: {
          if ("layout/pfc_balance_setting_item_0".equals(tag)) {
            return new MealSummaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pfc_balance_setting_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PFCGRAPHITEMADVICE: {
          if ("layout/pfc_graph_item_advice_0".equals(tag)) {
            return new NutritionBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pfc_graph_item_advice is invalid. Received: " + tag);
        }
        case  LAYOUT_PFCGRAPHITEMHOME: {
          if ("layout/pfc_graph_item_home_0".equals(tag)) {
            return new BarStatusBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pfc_graph_item_home is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMENUREQTAKEPICTURESCARD: {
          if ("layout/view_menu_req_take_pictures_card_0".equals(tag)) {
            return new PhotoPreviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_menu_req_take_pictures_card is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMENUREQTAKEPICTURESRETAKELABEL: {
          if ("layout/view_menu_req_take_pictures_retake_label_0".equals(tag)) {
            return new SingleTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_menu_req_take_pictures_retake_label is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view tag to its layout resource id through InnerLayoutIdLookup. A
   * result of 0 means the tag is unknown.
   */
  @Override
  public int getLayoutId(String tag) {
    // A missing tag returns 0 up front, the same result as a tag that is not found below.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/modal_dialog_image_0" gives R.layout.modal_dialog_image, while
    // "layout/modal_dialog_image_1" or any unlisted string gives null here and so 0. tmpVal is
    // unboxed only after the null check.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variant for a binding spread over several root views. It returns null when views is null or
   * empty, and for unknown layouts. For a known layout it only requires the first view to have a
   * tag and then also returns null, because no case here builds a multi-view binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // The empty check must come before views[0] is read below, or an empty array would throw
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the tags of the other views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns the variable name for a binding variable id, or null for any id outside 0 to 5, since
   * SparseArray.get yields null for missing keys. Example: 4 gives "uiModel".
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holds the six binding variable names keyed by their ids. The table is filled the first time
   * convertBrIdToString reads sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // Id 0 is the "_all" entry. The other names follow in alphabetical order as ids 1 to 5.
      sKeys.put(0, "_all");
      sKeys.put(1, "clickListener");
      sKeys.put(2, "mainLabel");
      sKeys.put(3, "pfcNavViewModel");
      sKeys.put(4, "uiModel");
      sKeys.put(5, "viewModel");
    }
  }

  /**
   * Tag-to-layout table for getLayoutId, holding the same 19 layouts as INTERNAL_LAYOUT_ID_LOOKUP.
   * Its tag strings must match the literals checked in getDataBinder exactly, or a tag accepted
   * there would map to 0 here.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Initial capacity 19 matches the 19 entries put below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      // Each key is the tag that getDataBinder expects on the root view of that layout. Keys must
      // stay unique, since a repeated put would replace the earlier layout id.
      sKeys.put("layout/fragment_advice_graph_pfc_0", R.layout.fragment_advice_graph_pfc);
      sKeys.put("layout/fragment_goal_daily_summary_0", R.layout.fragment_goal_daily_summary);
      sKeys.put("layout/fragment_goal_dashboard_0", R.layout.fragment_goal_dashboard);
      sKeys.put("layout/fragment_goal_edit_pace_0", R.layout.fragment_goal_edit_pace);
      sKeys.put("layout/fragment_goal_edit_physical_activity_level_0", R.layout.fragment_goal_edit_physical_activity_level);
      sKeys.put("layout/fragment_goal_edit_style_0", R.layout.fragment_goal_edit_style);
      sKeys.put("layout/fragment_home_graph_pfc_0", R.layout.fragment_home_graph_pfc);
      sKeys.put("layout/fragment_menu_req_take_pictures_0", R.layout.fragment_menu_req_take_pictures);
      sKeys.put("layout/fragment_pfc_setting_0", R.layout.fragment_pfc_setting);
      sKeys.put("layout/fragment_pfc_setting_slider_0", R.layout.fragment_pfc_setting_slider);
      sKeys.put("layout/item_view_challenge_card_task_0", R.layout.item_view_challenge_card_task);
      sKeys.put("layout/modal_dialog_image_0", R.layout.modal_dialog_image);
      sKeys.put("layout/modal_dialog_message_0", R.layout.modal_dialog_message);
      sKeys.put("layout/modal_dialog_select_create_food_action_0", R.layout.modal_dialog_select_create_food_action);
      sKeys.put("layout/pfc_balance_setting_item_0", R.layout.pfc_balance_setting_item);
      sKeys.put("layout/pfc_graph_item_advice_0", R.layout.pfc_graph_item_advice);
      sKeys.put("layout/pfc_graph_item_home_0", R.layout.pfc_graph_item_home);
      sKeys.put("layout/view_menu_req_take_pictures_card_0", R.layout.view_menu_req_take_pictures_card);
      sKeys.put("layout/view_menu_req_take_pictures_retake_label_0", R.layout.view_menu_req_take_pictures_retake_label);
    }
  }
}
