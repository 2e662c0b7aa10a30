/*
 * Wires the sheet's click listener onto its eleven buttons. Setting either variable marks the
 * binding dirty and requests a rebind, and executeBindings then finds each button by id and sets
 * the current listener on it. No observable field is registered, so later changes inside the view
 * model never trigger a rebind here.
 */
package app.databinding.effects;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.fentevio.mission.BindingIds;
import app.fentevio.mission.ViewIds;
import dashboard.FenteVioViewModel;

/**
 * The 7-day mission sheet. Its buttons (retry, reload, stamp, close and the seven days) pass their
 * clicks to clickListener; the pager and the panels are driven by FenteVioMissionFragment.
 */
public class FragmentFenteVioDialogBinding extends FenteVioMissionBinding {
    /**
     * One listener serves all eleven views, so it has to tell them apart by the clicked view's id.
     */
    private static final int[] CLICKABLE_IDS = {
            ViewIds.retryButton, ViewIds.reloadButton, ViewIds.stampButton, ViewIds.closeButton,
            ViewIds.day1, ViewIds.day2, ViewIds.day3, ViewIds.day4, ViewIds.day5, ViewIds.day6,
            ViewIds.day7,
    };

    /**
     * Starts true so the first pass binds.
     */
    private boolean dirty = true;

    public FragmentFenteVioDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable FenteVioViewModel viewModel) {
        this.viewModel = viewModel;
        notifyPropertyChanged(BindingIds.viewModel);
        invalidateAll();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        notifyPropertyChanged(BindingIds.clickListener);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Maps the generic variable ids to the typed setters; any other id returns false so the
        // library knows this layout has no such variable.
        if (variableId == BindingIds.viewModel) {
            setViewModel((FenteVioViewModel) variable);
        } else if (variableId == BindingIds.clickListener) {
            setClickListener((View.OnClickListener) variable);
        } else {
            return false;
        }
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        // Ids missing from the layout are skipped; a null listener clears each button's listener
        // rather than keeping the old one.
        for (int id : CLICKABLE_IDS) {
            View view = getRoot().findViewById(id);
            if (view != null) {
                view.setOnClickListener(clickListener);
            }
        }
    }
}
