/*
 * Binds a weight-entry screen whose ConstraintLayout root holds an icon, two message texts, next
 * and right buttons, a progress bar, a toolbar and a weight input field. Callers pass an inflated
 * root to bind, which resolves the eight children one after another and builds the binding only
 * when every one is present. No inflate is offered, so inflating the layout is the caller's job;
 * getRoot returns the root that bind was given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class FragmentPregnant3WeightBinding implements ViewBinding {


    /**
     * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView message1;

    @NonNull
    public final TextView message2;

    @NonNull
    public final AppCompatButton nextButton;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final AppCompatButton rightButton;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final EditText weightInput;

    private FragmentPregnant3WeightBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ImageView icon,
            @NonNull TextView message1,
            @NonNull TextView message2,
            @NonNull AppCompatButton nextButton,
            @NonNull ContentLoadingProgressBar progressBar,
            @NonNull AppCompatButton rightButton,
            @NonNull Toolbar toolbar,
            @NonNull EditText weightInput) {
        this.rootLayout = rootLayout;
        this.icon = icon;
        this.message1 = message1;
        this.message2 = message2;
        this.nextButton = nextButton;
        this.progressBar = progressBar;
        this.rightButton = rightButton;
        this.toolbar = toolbar;
        this.weightInput = weightInput;
    }

    @NonNull
    public static FragmentPregnant3WeightBinding bind(@NonNull View view) {
        // Several layout ids differ from the field names: R.id.iv fills icon, R.id.next fills
        // nextButton, R.id.pb fills progressBar, R.id.right fills rightButton, R.id.tb fills
        // toolbar and R.id.weight fills weightInput. Renaming an id in the layout therefore means
        // changing the matching line here.
        int id;
        id = R.id.iv;
        ImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = R.id.message1;
            TextView message1 = ViewBindings.findChildViewById(view, id);
            if (message1 != null) {
                id = R.id.message2;
                TextView message2 = ViewBindings.findChildViewById(view, id);
                if (message2 != null) {
                    id = R.id.next;
                    AppCompatButton nextButton = ViewBindings.findChildViewById(view, id);
                    if (nextButton != null) {
                        id = R.id.pb;
                        ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(view, id);
                        if (progressBar != null) {
                            id = R.id.right;
                            AppCompatButton rightButton = ViewBindings.findChildViewById(view, id);
                            if (rightButton != null) {
                                id = R.id.tb;
                                Toolbar toolbar = ViewBindings.findChildViewById(view, id);
                                if (toolbar != null) {
                                    id = R.id.weight;
                                    EditText weightInput = ViewBindings.findChildViewById(view, id);
                                    // Reached only when all eight lookups succeed. Any null drops
                                    // out of the nested ifs to the throw, with id still set to the
                                    // first missing child. For example, a missing toolbar reports
                                    // the resource name of R.id.tb even if R.id.weight is also
                                    // absent.
                                    if (weightInput != null) {
                                        return new FragmentPregnant3WeightBinding((ConstraintLayout) view, icon, message1, message2, nextButton, progressBar, rightButton, toolbar, weightInput);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id into its package:type/entry name, so the message shows the
        // layout id and not a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

}
