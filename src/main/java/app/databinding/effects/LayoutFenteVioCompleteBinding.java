/*
 * Binds the sheet's complete panel to the visibility field of the view model's incentive object
 * and gives its close button the sheet's click listener.
 */
package app.databinding.effects;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import app.fentevio.mission.ViewIds;
import dashboard.FenteVioViewModel;

/** The complete panel of the 7-day mission sheet. */
public class LayoutFenteVioCompleteBinding extends FenteVioStatePanelBinding {
    public LayoutFenteVioCompleteBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, ViewIds.closeButton);
    }

    /**
     * The base calls this only with a non-null view model, on each rebind.
     */
    @Override
    protected ObservableField<Integer> visibilityOf(FenteVioViewModel viewModel) {
        return viewModel.getIncentive().getVisibility();
    }
}
