/*
 * Wraps a row layout whose LinearLayout root holds a base text and a value text. inflate creates
 * the row under an optional parent and passes it to bind. bind casts the root and finds both texts
 * by ID, throwing with the resource name of the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class AdviceGraphItemNumericBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView baseText;

  @NonNull
  public final TextView valueText;

  private AdviceGraphItemNumericBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView baseText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.container = container;
    this.baseText = baseText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdviceGraphItemNumericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.advice_graph_item_numeric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdviceGraphItemNumericBinding bind(@NonNull View rootView) {
    // The container field is the root itself, cast before any lookup. A root of another type
    // therefore throws ClassCastException before any missing child is reported.
    LinearLayout container = (LinearLayout) rootView;

    // When the labelled block is left early, id holds the ID of the view that was not found.
    // tvBase is checked before tvGet.
    int id;
    missingId: {
      id = R.id.tvBase;
      TextView baseText = ViewBindings.findChildViewById(rootView, id);
      if (baseText == null) {
        break missingId;
      }

      id = R.id.tvGet;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new AdviceGraphItemNumericBinding((LinearLayout) rootView, container, baseText,
          valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
