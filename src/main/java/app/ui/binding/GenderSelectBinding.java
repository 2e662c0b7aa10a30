/*
 * Holds the views of a gender selection screen: a toolbar and a radio group with female and male
 * radio buttons, all under a ConstraintLayout root. Instances come only from bind, which receives
 * a view the caller has already inflated. bind checks female, male, the radio group and the
 * toolbar in that order and throws on the first one that is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;

import jp.co.symetec.teltaria.R;

public final class GenderSelectBinding implements ViewBinding {
    @NonNull
    public final MaterialRadioButton female;
    @NonNull
    public final MaterialRadioButton male;
    /**
     * Holds the RadioGroup found by looking up R.id.parent; it is a child under the root, not the
     * root's own parent view.
     */
    @NonNull
    public final RadioGroup parent;
    @NonNull
    public final Toolbar tb;
    @NonNull
    private final ConstraintLayout rootView;

    private GenderSelectBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialRadioButton female,
                                @NonNull MaterialRadioButton male, @NonNull RadioGroup parent, @NonNull Toolbar tb) {
        this.rootView = rootView;
        this.female = female;
        this.male = male;
        this.parent = parent;
        this.tb = tb;
    }

    @NonNull
    public static GenderSelectBinding bind(@NonNull View rootView) {
        // viewId is set before each lookup, so it is assigned by the time the exception line reads
        // it and names the last id tried.
        int viewId;
        viewId = R.id.female;
        MaterialRadioButton female = (MaterialRadioButton)ViewBindings.findChildViewById(rootView, viewId);
        if (female != null) {
            viewId = R.id.male;
            MaterialRadioButton male = (MaterialRadioButton)ViewBindings.findChildViewById(rootView, viewId);
            if (male != null) {
                viewId = R.id.parent;
                RadioGroup parent = (RadioGroup)ViewBindings.findChildViewById(rootView, viewId);
                if (parent != null) {
                    viewId = R.id.tb;
                    Toolbar tb = (Toolbar)ViewBindings.findChildViewById(rootView, viewId);
                    if (tb != null) {
                        // All four children are found before the root is cast; a root that is not
                        // a ConstraintLayout still fails here with ClassCastException.
                        return new GenderSelectBinding((ConstraintLayout)rootView, female, male,
                                parent, tb);
                    }
                }
            }
        }

        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
