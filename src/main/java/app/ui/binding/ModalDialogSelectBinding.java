/*
 * Declares the data-binding type for the modal select dialog layout: a dialog container, a title
 * text and four icons. The class is abstract. Its inflate methods pass the layout to
 * ViewDataBinding.inflateInternal, which lets the data binding library create the concrete binding
 * for that layout and return it as this type. The concrete subclass hands the found views to the
 * protected constructor, which only stores them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.symetec.teltaria.R;

public abstract class ModalDialogSelectBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout simpleDialog;
    @NonNull
    public final ImageView iconOne;
    @NonNull
    public final ImageView iconTwo;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView iconThree;
    @NonNull
    public final ImageView iconFour;

    /**
     * The binding component, root view and number of observed local fields go to ViewDataBinding.
     * The views found in the layout are then kept in the public fields.
     */
    protected ModalDialogSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout simpleDialog, ImageView iconOne, ImageView iconTwo, TextView titleText,
            ImageView iconThree, ImageView iconFour) {
        super(_bindingComponent, _root, _localFieldCount);
        this.simpleDialog = simpleDialog;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.titleText = titleText;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
    }

    @NonNull
    public static ModalDialogSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component held by DataBindingUtil, which is null if none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ModalDialogSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ModalDialogSelectBinding>inflateInternal(inflater, R.layout.modal_dialog_select_create_food_action, root, attachToRoot, component);
    }

}
