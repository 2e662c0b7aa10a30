/*
 * Binds a row layout with a LinearLayout root to three TextViews for amount, calories and name.
 * They are found by id in the static bind method and then handed to the private constructor.
 * Lookup stops at the first missing id, which is reported through an exception.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class NutrientItemBinding2 implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView amountView;
    @NonNull
    public final TextView calView;
    @NonNull
    public final TextView nameView;

    private NutrientItemBinding2(@NonNull LinearLayout rootView, @NonNull TextView amountView,
                                 @NonNull TextView calView, @NonNull TextView nameView) {
        this.rootView = rootView;
        this.amountView = amountView;
        this.calView = calView;
        this.nameView = nameView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NutrientItemBinding2 bind(@NonNull View rootView) {
        int id;
        // Lookups run tvAmount, tvCal, tvName. Whichever fails first leaves its id in id for the
        // message built after the block, so with tvCal and tvName both absent only tvCal is named.
        missingId: {
            id = R.id.tvAmount;
            TextView amountView = ViewBindings.findChildViewById(rootView, id);
            if (amountView == null) {
                break missingId;
            }

            id = R.id.tvCal;
            TextView calView = ViewBindings.findChildViewById(rootView, id);
            if (calView == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            // Casting requires the root view to be a LinearLayout. Another root type fails with
            // ClassCastException instead of the missing-view error.
            return new NutrientItemBinding2((LinearLayout) rootView, amountView, calView, nameView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
