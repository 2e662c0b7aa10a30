/*
 * Binds a graph screen layout. bind searches under a root view for a divider, a GraphWeight view,
 * an image button, a LinearLayout, five radio buttons, a radio group and a toolbar, then keeps
 * them in one immutable holder. Each lookup sets id before searching. When a view is absent,
 * control leaves the labeled block with that id, and the method throws a NullPointerException
 * carrying its resource name. Instances come only from bind, and getRoot hands back the root
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;
import jp.co.symetec.teltaria.graph.GraphWeight;

public final class GraphWeightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final View divider;

  /**
   * GraphWeight is an application view class. The binding only holds the instance and does no
   * configuration on it.
   */
  @NonNull
  public final GraphWeight graphWeight;

  @NonNull
  public final ImageButton headerBtnRight;

  @NonNull
  public final LinearLayout weightNowLayout;

  /**
   * The five radio buttons are separate fields. The binding sets no checked state and no listener
   * on them or on segStyle.
   */
  @NonNull
  public final RadioButton segGraph1m;

  @NonNull
  public final RadioButton segGraph1y;

  @NonNull
  public final RadioButton segGraph2w;

  @NonNull
  public final RadioButton segGraph3m;

  @NonNull
  public final RadioButton segGraph6m;

  @NonNull
  public final RadioGroup segStyle;

  @NonNull
  public final Toolbar toolbar;

  private GraphWeightBinding(@NonNull ConstraintLayout rootLayout, @NonNull View divider,
      @NonNull GraphWeight graphWeight, @NonNull ImageButton headerBtnRight,
      @NonNull LinearLayout weightNowLayout, @NonNull RadioButton segGraph1m,
      @NonNull RadioButton segGraph1y, @NonNull RadioButton segGraph2w,
      @NonNull RadioButton segGraph3m, @NonNull RadioButton segGraph6m,
      @NonNull RadioGroup segStyle, @NonNull Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.divider = divider;
    this.graphWeight = graphWeight;
    this.headerBtnRight = headerBtnRight;
    this.weightNowLayout = weightNowLayout;
    this.segGraph1m = segGraph1m;
    this.segGraph1y = segGraph1y;
    this.segGraph2w = segGraph2w;
    this.segGraph3m = segGraph3m;
    this.segGraph6m = segGraph6m;
    this.segStyle = segStyle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static GraphWeightBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.graph_weight;
      GraphWeight graphWeight = ViewBindings.findChildViewById(rootView, id);
      if (graphWeight == null) {
        break missingId;
      }

      id = R.id.header_btn_right;
      ImageButton headerBtnRight = ViewBindings.findChildViewById(rootView, id);
      if (headerBtnRight == null) {
        break missingId;
      }

      // The id name differs from the field name, so a failure here reports the liner_weight_now
      // resource name, not weightNowLayout.
      id = R.id.liner_weight_now;
      LinearLayout weightNowLayout = ViewBindings.findChildViewById(rootView, id);
      if (weightNowLayout == null) {
        break missingId;
      }

      id = R.id.seg_graph_1m;
      RadioButton segGraph1m = ViewBindings.findChildViewById(rootView, id);
      if (segGraph1m == null) {
        break missingId;
      }

      id = R.id.seg_graph_1y;
      RadioButton segGraph1y = ViewBindings.findChildViewById(rootView, id);
      if (segGraph1y == null) {
        break missingId;
      }

      id = R.id.seg_graph_2w;
      RadioButton segGraph2w = ViewBindings.findChildViewById(rootView, id);
      if (segGraph2w == null) {
        break missingId;
      }

      id = R.id.seg_graph_3m;
      RadioButton segGraph3m = ViewBindings.findChildViewById(rootView, id);
      if (segGraph3m == null) {
        break missingId;
      }

      id = R.id.seg_graph_6m;
      RadioButton segGraph6m = ViewBindings.findChildViewById(rootView, id);
      if (segGraph6m == null) {
        break missingId;
      }

      id = R.id.seg_style;
      RadioGroup segStyle = ViewBindings.findChildViewById(rootView, id);
      if (segStyle == null) {
        break missingId;
      }

      // The toolbar is found under R.id.tb, not R.id.toolbar, so renaming that id in the layout
      // means changing this line.
      id = R.id.tb;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Because five of them are
      // RadioButtons, swapping two would still compile but store the wrong button in a field.
      return new GraphWeightBinding((ConstraintLayout) rootView, divider, graphWeight,
          headerBtnRight, weightNowLayout, segGraph1m, segGraph1y, segGraph2w, segGraph3m,
          segGraph6m, segStyle, toolbar);
    }
    // Reached only through a break. For example, if seg_graph_3m is absent, the first seven
    // lookups have passed and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
