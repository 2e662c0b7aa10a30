/*
 * Binds one day view. Setting the view model or the listener marks it dirty, and executeBindings
 * then sets the listener on the root, registers the view model's visibility field in slot 0 and
 * maps its value to the check icon. A later change to that field calls onFieldChange, which marks
 * the binding dirty and returns true so the library schedules a rebind.
 */
package app.databinding.effects;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.fentevio.mission.BindingIds;
import app.fentevio.mission.ViewIds;
import app.fentevio.viewmodel.DayViewModel;

/**
 * One day button of the 7-day mission sheet: clicks go to the sheet's listener, and the check
 * icon shows the drawable DayViewModel keeps in its visibility field (0 hides it).
 */
public class ViewFenteVioDayBinding extends ViewDataBinding {
    @Nullable
    private DayViewModel viewModel;
    @Nullable
    private View.OnClickListener clickListener;
    private boolean dirty = true;

    public ViewFenteVioDayBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One local field slot, for the visibility field registered in executeBindings.
        super(bindingComponent, root, 1);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BindingIds.viewModel) {
            viewModel = (DayViewModel) variable;
        } else if (variableId == BindingIds.clickListener) {
            clickListener = (View.OnClickListener) variable;
        } else {
            return false;
        }
        invalidateAll();
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        getRoot().setOnClickListener(clickListener);
        ObservableField<Integer> icon = viewModel == null ? null : viewModel.getVisibility();
        // Registering null when there is no view model drops any earlier registration, so a
        // replaced view model no longer triggers rebinds.
        updateRegistration(0, icon);
        ImageView check = getRoot().findViewById(ViewIds.dayCheckIcon);
        Integer res = icon == null ? null : icon.get();
        // A null value leaves the icon as it was; 0 clears and hides it; any other value is used
        // as a drawable resource id and shown.
        if (check != null && res != null) {
            if (res == 0) {
                check.setImageDrawable(null);
                check.setVisibility(View.GONE);
            } else {
                check.setImageResource(res);
                check.setVisibility(View.VISIBLE);
            }
        }
    }
}
