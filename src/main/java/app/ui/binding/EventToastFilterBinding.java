/*
 * Binds a filter screen layout. inflate creates the view tree from its layout resource and passes
 * the root to bind. bind resolves seven required children by id and wraps them with the
 * ConstraintLayout root. If any lookup finds nothing, bind stops with a NullPointerException
 * naming that id. Callers use inflate when the layout still has to be created, and bind when they
 * already hold the inflated root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class EventToastFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText filterText;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final CheckBox includeAttribute;

  @NonNull
  public final CheckBox includeValue;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button saveFilter;

  @NonNull
  public final CheckBox useRegex;

  private EventToastFilterBinding(@NonNull ConstraintLayout rootView, @NonNull EditText filterText,
      @NonNull LinearLayout header, @NonNull CheckBox includeAttribute,
      @NonNull CheckBox includeValue, @NonNull RecyclerView recyclerView,
      @NonNull Button saveFilter, @NonNull CheckBox useRegex) {
    this.rootView = rootView;
    this.filterText = filterText;
    this.header = header;
    this.includeAttribute = includeAttribute;
    this.includeValue = includeValue;
    this.recyclerView = recyclerView;
    this.saveFilter = saveFilter;
    this.useRegex = useRegex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because attaching is
   * done by calling parent.addView, which fails on null.
   */
  @NonNull
  public static EventToastFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build layout params suited
    // to parent without attaching. The addView below then attaches only when the caller asks.
    View root = inflater.inflate(R.layout.fragment_firebase_event_toast_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach. A missing child therefore still throws, even though the
    // root may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static EventToastFilterBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so it names the view whose lookup failed when control leaves
    // the labeled block.
    int id;
    missingId: {
      id = R.id.filter_text;
      EditText filterText = (EditText) ViewBindings.findChildViewById(rootView, R.id.filter_text);
      if (filterText == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        break missingId;
      }

      id = R.id.include_attribute;
      // The id include_attribute becomes the field includeAttribute, and the other underscore ids
      // in this method follow the same pattern.
      CheckBox includeAttribute = (CheckBox) ViewBindings.findChildViewById(rootView,
          R.id.include_attribute);
      if (includeAttribute == null) {
        break missingId;
      }

      id = R.id.include_value;
      CheckBox includeValue = (CheckBox) ViewBindings.findChildViewById(rootView,
          R.id.include_value);
      if (includeValue == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView,
          R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.save_filter;
      Button saveFilter = (Button) ViewBindings.findChildViewById(rootView, R.id.save_filter);
      if (saveFilter == null) {
        break missingId;
      }

      id = R.id.use_regex;
      CheckBox useRegex = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.use_regex);
      if (useRegex == null) {
        break missingId;
      }

      // This cast requires the inflated root to be a ConstraintLayout, otherwise it throws
      // ClassCastException after all seven lookups succeed.
      return new EventToastFilterBinding((ConstraintLayout) rootView, filterText, header,
          includeAttribute, includeValue, recyclerView, saveFilter, useRegex);
    }
    // The numeric id is turned into its package:type/entry name. A missing use_regex, for example,
    // gives a message ending in id/use_regex.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
