/*
 * Binds the sheet's stamp panel to the empty-visibility field of the view model's settings object
 * and gives its stamp button the sheet's click listener.
 */
package app.databinding.effects;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import app.fentevio.mission.ViewIds;
import dashboard.FenteVioViewModel;

/** The stamp panel of the 7-day mission sheet. */
public class LayoutFenteVioStampBinding extends FenteVioStatePanelBinding {
    public LayoutFenteVioStampBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, ViewIds.stampButton);
    }

    /**
     * Called by the base only with a non-null view model, on each rebind.
     */
    @Override
    protected ObservableField<Integer> visibilityOf(FenteVioViewModel viewModel) {
        return viewModel.getSettings().getEmptyVisibility();
    }
}
