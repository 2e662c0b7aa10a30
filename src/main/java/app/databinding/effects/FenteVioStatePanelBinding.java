package app.databinding.effects;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.fentevio.mission.BindingIds;
import dashboard.FenteVioViewModel;

/**
 * Data binding of one state panel of the 7-day mission sheet (stamp, complete, error, finished):
 * the panel follows its state's visibility field in FenteVioViewModel and hands its button's
 * clicks to the sheet's click listener.
 */
abstract class FenteVioStatePanelBinding extends ViewDataBinding {
    @Nullable
    protected FenteVioViewModel viewModel;
    @Nullable
    protected View.OnClickListener clickListener;

    private final int buttonId;
    private boolean dirty = true;

    FenteVioStatePanelBinding(@Nullable DataBindingComponent bindingComponent, View root, int buttonId) {
        super(bindingComponent, root, 1);
        this.buttonId = buttonId;
        setRootTag(root);
        invalidateAll();
    }

    /** The visibility field of the state this panel shows. */
    protected abstract ObservableField<Integer> visibilityOf(FenteVioViewModel viewModel);

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BindingIds.viewModel) {
            viewModel = (FenteVioViewModel) variable;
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
        // The only observed field is the panel's visibility; any change rebinds.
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
        ObservableField<Integer> visibility = viewModel == null ? null : visibilityOf(viewModel);
        updateRegistration(0, visibility);
        Integer value = visibility == null ? null : visibility.get();
        if (value != null) {
            getRoot().setVisibility(value);
        }
        View button = getRoot().findViewById(buttonId);
        if (button != null) {
            button.setOnClickListener(clickListener);
        }
    }
}
