/*
 * Wraps a LinearLayout root and its single ListView, themesList, found by R.id.themesList. bind
 * throws a NullPointerException naming that id if the list is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class ThemesListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ListView themesList;

  private ThemesListBinding(@NonNull LinearLayout root, @NonNull ListView themesList) {
    this.root = root;
    this.themesList = themesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ThemesListBinding bind(@NonNull View rootView) {
    // With only one lookup, a break always leaves id equal to R.id.themesList, so the message can
    // name only that view.
    int id;
    missingId: {
      id = R.id.themesList;
      ListView themesList = ViewBindings.findChildViewById(rootView, id);
      if (themesList == null) {
        break missingId;
      }

      return new ThemesListBinding((LinearLayout) rootView, themesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
