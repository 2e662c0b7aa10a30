/*
 * Binds a tabbed pager screen with a RelativeLayout root: a ViewPager, a TabLayout and a toolbar.
 * bind looks them up as pager, tabTop and tb in that order. It throws a NullPointerException
 * naming the first ID it cannot find, so callers must pass the root of this layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import jp.co.symetec.teltaria.R;

public final class TabPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ViewPager pager;

  /**
   * Comes from the view with ID tabTop.
   */
  @NonNull
  public final TabLayout tabLayout;

  /**
   * Comes from the view with ID tb.
   */
  @NonNull
  public final Toolbar toolbar;

  private TabPagerBinding(@NonNull RelativeLayout root, @NonNull ViewPager pager,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar) {
    this.root = root;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static TabPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabTop;
      TabLayout tabTop = ViewBindings.findChildViewById(rootView, id);
      if (tabTop == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar tb = ViewBindings.findChildViewById(rootView, id);
      if (tb == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws.
      return new TabPagerBinding((RelativeLayout) rootView, pager, tabTop, tb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
