/*
 * Binds the sheet's finished panel to the view model's own visibility field and gives its reload
 * button the sheet's click listener.
 */
package app.databinding.effects;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import app.fentevio.mission.ViewIds;
import dashboard.FenteVioViewModel;

/** The period-ends panel of the 7-day mission sheet. */
public class LayoutFenteVioFinishedBinding extends FenteVioStatePanelBinding {
    public LayoutFenteVioFinishedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, ViewIds.reloadButton);
    }

    /**
     * Called by the base only with a non-null view model; a change to this field rebinds the
     * panel.
     */
    @Override
    protected ObservableField<Integer> visibilityOf(FenteVioViewModel viewModel) {
        return viewModel.getVisibilityField();
    }
}
