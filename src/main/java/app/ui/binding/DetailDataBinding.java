/*
 * Declares the data-binding base for a nutrient detail cell: six view references set once in the
 * constructor, and a bindable item of type NutritionGraphViewModel.NutrientFields that concrete
 * subclasses receive through setItem.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.goal.pfc.NutritionGraphViewModel;

public abstract class DetailDataBinding extends ViewDataBinding {

    @NonNull
    public final TextView nameText;

    @NonNull
    public final View leftDivider;

    @NonNull
    public final View rightDivider;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final View topDivider;

    @NonNull
    public final TextView unitText;

    /**
     * Protected and marked Bindable so the concrete subclass that implements setItem can hold the
     * current item; setItem accepts null.
     */
    @Bindable
    protected NutritionGraphViewModel.NutrientFields mItem;

    protected DetailDataBinding(Object bindingComponent, View root, int localFieldCount, TextView nameText, View leftDivider, View rightDivider, TextView valueText, View topDivider, TextView unitText) {
        super(bindingComponent, root, localFieldCount);
        this.nameText = nameText;
        this.leftDivider = leftDivider;
        this.rightDivider = rightDivider;
        this.valueText = valueText;
        this.topDivider = topDivider;
        this.unitText = unitText;
    }

    /**
     * Abstract because only the concrete binding knows how to store the item and refresh the views
     * from it.
     */
    public abstract void setItem(@Nullable NutritionGraphViewModel.NutrientFields item);

}
