/*
 * Maps two layout resource ids to their generated binding classes for the data binding runtime.
 * layoutIdsByBrId turns a layout id into local code 1 or 2. getDataBinder checks the view's tag
 * against the matching layout and builds the binding, and getLayoutId maps a tag back to the
 * layout id. collectDependencies names two other mappers returned alongside this one.
 */
package com.evrerix.teltaria.ui.views.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.overlay.CommonLayoutResIds;

import commonbinding.RadioButtonListItemTwoLineBinding;
import commonbinding.RingProgressViewBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Codes start at 1 because SparseIntArray.get returns 0 for an unknown layout id, which makes
   * getDataBinder return null.
   */
  private static final int LAYOUT_RADIOBUTTONLISTITEMTWOLINE = 1;

  private static final int LAYOUT_RINGPROGRESSVIEW = 2;

  private static final SparseIntArray layoutIdsByBrId = new SparseIntArray(2);

  static {
    layoutIdsByBrId.put(CommonLayoutResIds.radio_button_list_item_two_line, LAYOUT_RADIOBUTTONLISTITEMTWOLINE);
    layoutIdsByBrId.put(CommonLayoutResIds.ring_progress_view, LAYOUT_RINGPROGRESSVIEW);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.evrerix.teltaria.domain.services.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return CommonBrIds.brIdNames.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: CommonLayoutResIds.ring_progress_view gives code 2, so the view's tag must equal
    // layout/ring_progress_view_0 or an IllegalArgumentException is thrown.
    int localizedLayoutId = layoutIdsByBrId.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_RADIOBUTTONLISTITEMTWOLINE: {
          if ("layout/radio_button_list_item_two_line_0".equals(tag)) {
            return new RadioButtonListItemTwoLineBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for radio_button_list_item_two_line is invalid. Received: " + tag);
        }
        case  LAYOUT_RINGPROGRESSVIEW: {
          if ("layout/ring_progress_view_0".equals(tag)) {
            return new RingProgressViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ring_progress_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag returns 0, the same not-found value used by the table above.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = CommonLayoutIds.layoutIdByTag.get(tag);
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
   * As a nested holder, its map is built on first use in getLayoutId.
   */
  private static class CommonLayoutIds {
    static final HashMap<String, Integer> layoutIdByTag = new HashMap<String, Integer>(2);

    static {
      layoutIdByTag.put("layout/radio_button_list_item_two_line_0", CommonLayoutResIds.radio_button_list_item_two_line);
      layoutIdByTag.put("layout/ring_progress_view_0", CommonLayoutResIds.ring_progress_view);
    }
  }

  private static class CommonBrIds {
    /**
     * Only id 0, named _all, is known here; any other id gives null from convertBrIdToString.
     */
    static final SparseArray<String> brIdNames = new SparseArray<String>(1);

    static {
      brIdNames.put(0, "_all");
    }
  }
}
