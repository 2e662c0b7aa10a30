/*
 * Data-binding base for the fragment_home_graph_pfc layout. It exposes three SelectedItemBinding
 * sub-layouts and three icons for protein, fat and carbs, and keeps the graph and summary view
 * models in bindable fields. bind attaches to an inflated view through the data-binding library
 * and casts the result. Callers pass view models in through the abstract setters.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.symetec.teltaria.R;
import app.goal.pfc.NutritionGraphViewModel;
import app.goal.pfc.PfcGoalViewModel;

public abstract class HomeGraphPfcBinding extends ViewDataBinding {
    @NonNull
    public final SelectedItemBinding proteinLayout;
    @NonNull
    public final SelectedItemBinding fatLayout;
    @NonNull
    public final ImageView proteinIcon;
    @NonNull
    public final ImageView fatIcon;
    @NonNull
    public final SelectedItemBinding carbLayout;
    @NonNull
    public final ImageView carbIcon;

    @Bindable
    protected NutritionGraphViewModel mGraph;
    @Bindable
    protected PfcGoalViewModel mSummary;

    protected HomeGraphPfcBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  SelectedItemBinding proteinLayout, SelectedItemBinding fatLayout,
                                  ImageView proteinIcon, ImageView fatIcon,
                                  SelectedItemBinding carbLayout, ImageView carbIcon) {
        // The superclass keeps the binding component, root and local field count. The six view
        // references are final and are fixed here.
        super(_bindingComponent, _root, _localFieldCount);
        this.proteinLayout = proteinLayout;
        this.fatLayout = fatLayout;
        this.proteinIcon = proteinIcon;
        this.fatIcon = fatIcon;
        this.carbLayout = carbLayout;
        this.carbIcon = carbIcon;
    }

    public static HomeGraphPfcBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HomeGraphPfcBinding bind(@NonNull View view, @Nullable Object component) {
        // A null component is accepted, and the one-argument bind passes the library's default
        // component. The cast throws if the view's layout is bound to a different binding class.
        return (HomeGraphPfcBinding) ViewDataBinding.bind(component, view, R.layout.fragment_home_graph_pfc);
    }

    public abstract void setGraph(@Nullable NutritionGraphViewModel graph);

    public abstract void setSummary(@Nullable PfcGoalViewModel summary);
}
