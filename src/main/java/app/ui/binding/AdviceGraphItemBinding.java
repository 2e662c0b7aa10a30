/*
 * Holds typed references to the views of one advice graph item layout. inflate turns the layout
 * resource into a view tree and hands its root to bind, which finds each required child by ID and
 * builds a holder whose final public fields and getRoot give callers direct access. Each bind call
 * makes a new holder over the tree it is given. A missing child stops binding with an exception,
 * so no field is ever left null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class AdviceGraphItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout barGraphArea;

    @NonNull
    public final ImageView inadequate;

    @NonNull
    public final TextView intakeAbsAmount;

    @NonNull
    public final ImageView intakeAbsAmountSample;

    @NonNull
    public final TextView label;

    @NonNull
    public final FrameLayout numericGraphArea;

    private AdviceGraphItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout barGraphArea, @NonNull ImageView inadequate,
            @NonNull TextView intakeAbsAmount, @NonNull ImageView intakeAbsAmountSample,
            @NonNull TextView label, @NonNull FrameLayout numericGraphArea) {
        this.rootView = rootView;
        this.barGraphArea = barGraphArea;
        this.inadequate = inadequate;
        this.intakeAbsAmount = intakeAbsAmount;
        this.intakeAbsAmountSample = intakeAbsAmountSample;
        this.label = label;
        this.numericGraphArea = numericGraphArea;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdviceGraphItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root gets layout parameters suited to it, but attaching is
        // always deferred to the next step. When attachToParent is true, parent must be non-null
        // or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.advice_graph_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdviceGraphItemBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // A break from this labeled block skips the constructor and drops to the error path with
        // id still holding the lookup that failed. The order of lookups therefore decides which
        // name is reported: if both label and numericGraphArea are absent, label is named.
        missingId: {
            id = R.id.barGraphArea;
            FrameLayout barGraphArea = ViewBindings.findChildViewById(rootView, id);
            if (barGraphArea == null) {
                break missingId;
            }

            id = R.id.inadequate;
            ImageView inadequate = ViewBindings.findChildViewById(rootView, id);
            if (inadequate == null) {
                break missingId;
            }

            id = R.id.intakeAbsAmount;
            TextView intakeAbsAmount = ViewBindings.findChildViewById(rootView, id);
            if (intakeAbsAmount == null) {
                break missingId;
            }

            id = R.id.intakeAbsAmountSample;
            ImageView intakeAbsAmountSample = ViewBindings.findChildViewById(rootView, id);
            if (intakeAbsAmountSample == null) {
                break missingId;
            }

            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.numericGraphArea;
            FrameLayout numericGraphArea = ViewBindings.findChildViewById(rootView, id);
            if (numericGraphArea == null) {
                break missingId;
            }

            return new AdviceGraphItemBinding((ConstraintLayout) rootView, barGraphArea,
                    inadequate, intakeAbsAmount, intakeAbsAmountSample, label, numericGraphArea);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
