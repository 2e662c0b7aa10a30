/*
 * Maps this module's layout resource ids to their generated ViewDataBinding classes for the data
 * binding runtime. The static table layoutIdsByBrId turns a layout resource id into a local code
 * from 1 to 8. getDataBinder switches on that code, checks that the view's tag names the same
 * layout, and builds the binding. getLayoutId goes the other way, from a tag string to the layout
 * resource id, through the LayoutIds table. collectDependencies names three other mappers returned
 * alongside this one, and convertBrIdToString reads the BrIds table.
 */
package com.evrerix.teltaria.ui.challenge.tutorial7days;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.effects.EffectExpandLinesRadiallyBinding;
import app.databinding.effects.ExpandLinesEffectBinding;
import app.databinding.effects.FragmentFenteVioDialogBinding;
import app.databinding.effects.LayoutFenteVioCompleteBinding;
import app.databinding.effects.LayoutFenteVioErrorBinding;
import app.databinding.effects.LayoutFenteVioFinishedBinding;
import app.databinding.effects.LayoutFenteVioStampBinding;
import app.databinding.effects.ViewFenteVioDayBinding;

import fentevio.LayoutResIds;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 marks a
   * layout that is not in this table.
   */
  private static final int LAYOUT_EFFECTEXPANDLINESRADIALLY = 1;

  private static final int LAYOUT_FRAGMENTSTARTDASHDIALOG = 2;

  private static final int LAYOUT_LAYOUTSTARTDASHCOMPLETE = 3;

  private static final int LAYOUT_LAYOUTSTARTDASHERROR = 4;

  private static final int LAYOUT_LAYOUTSTARTDASHFINISHED = 5;

  private static final int LAYOUT_LAYOUTSTARTDASHPAGERMISSION = 6;

  private static final int LAYOUT_LAYOUTSTARTDASHSTAMP = 7;

  private static final int LAYOUT_VIEWSTARTDASHDAY = 8;

  /**
   * Keyed by layout resource ids from LayoutResIds, not by binding ids, and sized for the eight
   * entries put below.
   */
  private static final SparseIntArray layoutIdsByBrId = new SparseIntArray(8);

  static {
    layoutIdsByBrId.put(LayoutResIds.effect_expand_lines_radially, LAYOUT_EFFECTEXPANDLINESRADIALLY);
    layoutIdsByBrId.put(LayoutResIds.fragment_start_dash_dialog, LAYOUT_FRAGMENTSTARTDASHDIALOG);
    layoutIdsByBrId.put(LayoutResIds.layout_start_dash_complete, LAYOUT_LAYOUTSTARTDASHCOMPLETE);
    layoutIdsByBrId.put(LayoutResIds.layout_start_dash_error, LAYOUT_LAYOUTSTARTDASHERROR);
    layoutIdsByBrId.put(LayoutResIds.layout_start_dash_finished, LAYOUT_LAYOUTSTARTDASHFINISHED);
    layoutIdsByBrId.put(LayoutResIds.layout_start_dash_pager_mission, LAYOUT_LAYOUTSTARTDASHPAGERMISSION);
    layoutIdsByBrId.put(LayoutResIds.layout_start_dash_stamp, LAYOUT_LAYOUTSTARTDASHSTAMP);
    layoutIdsByBrId.put(LayoutResIds.view_start_dash_day, LAYOUT_VIEWSTARTDASHDAY);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity matches the three mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.evrerix.teltaria.domain.services.DataBinderMapperImpl());
    result.add(new com.evrerix.teltaria.ui.views.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0, 1 or 2.
    return BrIds.brIdNames.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: passing LayoutResIds.layout_start_dash_error gives code 4, and the view's tag must
    // then equal layout/layout_start_dash_error_0. An id not in the table gives 0, skips the tag
    // check and returns null.
    int localizedLayoutId = layoutIdsByBrId.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is only read once the layout is known to be in the table, so views of other
      // layouts may carry no tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_EFFECTEXPANDLINESRADIALLY: {
          if ("layout/effect_expand_lines_radially_0".equals(tag)) {
            return new EffectExpandLinesRadiallyBinding(component, view);
          }
          // A tag naming a different layout or variant is rejected rather than bound with the
          // wrong class.
          throw new IllegalArgumentException("The tag for effect_expand_lines_radially is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTARTDASHDIALOG: {
          if ("layout/fragment_start_dash_dialog_0".equals(tag)) {
            return new FragmentFenteVioDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_start_dash_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSTARTDASHCOMPLETE: {
          if ("layout/layout_start_dash_complete_0".equals(tag)) {
            return new LayoutFenteVioCompleteBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_start_dash_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSTARTDASHERROR: {
          if ("layout/layout_start_dash_error_0".equals(tag)) {
            return new LayoutFenteVioErrorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_start_dash_error is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSTARTDASHFINISHED: {
          if ("layout/layout_start_dash_finished_0".equals(tag)) {
            return new LayoutFenteVioFinishedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_start_dash_finished is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSTARTDASHPAGERMISSION: {
          if ("layout/layout_start_dash_pager_mission_0".equals(tag)) {
            return new ExpandLinesEffectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_start_dash_pager_mission is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSTARTDASHSTAMP: {
          if ("layout/layout_start_dash_stamp_0".equals(tag)) {
            return new LayoutFenteVioStampBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_start_dash_stamp is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSTARTDASHDAY: {
          if ("layout/view_start_dash_day_0".equals(tag)) {
            return new ViewFenteVioDayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_start_dash_day is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for a layout id missing from the table, since each of the eight codes has a
    // case that returns or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag returns 0, the same not-found value that layoutIdsByBrId yields.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layoutIdByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdsByBrId.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * As a nested holder, its map is built on first use of layoutIdByTag in getLayoutId rather than
   * when the outer class loads.
   */
  private static class LayoutIds {
    static final HashMap<String, Integer> layoutIdByTag = new HashMap<String, Integer>(8);

    static {
      // Each tag is the layout name with a layout/ prefix and a _0 suffix, the same strings
      // getDataBinder compares against.
      layoutIdByTag.put("layout/effect_expand_lines_radially_0", LayoutResIds.effect_expand_lines_radially);
      layoutIdByTag.put("layout/fragment_start_dash_dialog_0", LayoutResIds.fragment_start_dash_dialog);
      layoutIdByTag.put("layout/layout_start_dash_complete_0", LayoutResIds.layout_start_dash_complete);
      layoutIdByTag.put("layout/layout_start_dash_error_0", LayoutResIds.layout_start_dash_error);
      layoutIdByTag.put("layout/layout_start_dash_finished_0", LayoutResIds.layout_start_dash_finished);
      layoutIdByTag.put("layout/layout_start_dash_pager_mission_0", LayoutResIds.layout_start_dash_pager_mission);
      layoutIdByTag.put("layout/layout_start_dash_stamp_0", LayoutResIds.layout_start_dash_stamp);
      layoutIdByTag.put("layout/view_start_dash_day_0", LayoutResIds.view_start_dash_day);
    }
  }

  private static class BrIds {
    /**
     * Names for binding ids 0 to 2, read by convertBrIdToString.
     */
    static final SparseArray<String> brIdNames = new SparseArray<String>(3);

    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "clickListener");
      brIdNames.put(2, "viewModel");
    }
  }
}
