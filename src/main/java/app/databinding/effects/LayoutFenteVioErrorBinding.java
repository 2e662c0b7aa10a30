/*
 * Binds the sheet's error panel to the visibility field of the view model's dash incentive object
 * and gives its retry button the sheet's click listener.
 */
package app.databinding.effects;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import app.fentevio.mission.ViewIds;
import dashboard.FenteVioViewModel;

/** The error panel of the 7-day mission sheet. */
public class LayoutFenteVioErrorBinding extends FenteVioStatePanelBinding {
    public LayoutFenteVioErrorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, ViewIds.retryButton);
    }

    /**
     * Called by the base only with a non-null view model, on each rebind.
     */
    @Override
    protected ObservableField<Integer> visibilityOf(FenteVioViewModel viewModel) {
        return viewModel.getDashIncentive().getVisibility();
    }
}
