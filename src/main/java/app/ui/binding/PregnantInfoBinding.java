/*
 * Exposes the views of a pregnancy information panel under a ConstraintLayout root: a stage text,
 * a pre-number text, three number texts, three unit texts, a divider view and a report button.
 * Instances come only from bind, which receives a view the caller has already inflated and
 * resolves the ten children in a fixed order, with one nested check per child. The binding is
 * built only after every child is found; the first absent id ends the chain and is named in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class PregnantInfoBinding implements ViewBinding {
    /**
     * Held as a plain View, so its lookup below is the only one without a cast and accepts any
     * view type at this id.
     */
    @NonNull
    public final View pregnantDivider;
    @NonNull
    public final TextView pregnantNumber1;
    @NonNull
    public final TextView pregnantNumber2;
    @NonNull
    public final TextView pregnantNumber3;
    @NonNull
    public final TextView pregnantPreNumber;
    @NonNull
    public final AppCompatButton pregnantReport;
    @NonNull
    public final TextView pregnantStage;
    @NonNull
    public final TextView pregnantUnit1;
    @NonNull
    public final TextView pregnantUnit2;
    @NonNull
    public final TextView pregnantUnit3;
    @NonNull
    private final ConstraintLayout rootView;

    private PregnantInfoBinding(@NonNull ConstraintLayout rootView, @NonNull View pregnantDivider,
                                @NonNull TextView pregnantNumber1, @NonNull TextView pregnantNumber2,
                                @NonNull TextView pregnantNumber3, @NonNull TextView pregnantPreNumber,
                                @NonNull AppCompatButton pregnantReport, @NonNull TextView pregnantStage,
                                @NonNull TextView pregnantUnit1, @NonNull TextView pregnantUnit2,
                                @NonNull TextView pregnantUnit3) {
        this.rootView = rootView;
        this.pregnantDivider = pregnantDivider;
        this.pregnantNumber1 = pregnantNumber1;
        this.pregnantNumber2 = pregnantNumber2;
        this.pregnantNumber3 = pregnantNumber3;
        this.pregnantPreNumber = pregnantPreNumber;
        this.pregnantReport = pregnantReport;
        this.pregnantStage = pregnantStage;
        this.pregnantUnit1 = pregnantUnit1;
        this.pregnantUnit2 = pregnantUnit2;
        this.pregnantUnit3 = pregnantUnit3;
    }

    @NonNull
    public static PregnantInfoBinding bind(@NonNull View rootView) {
        // viewId tracks the lookup in progress so the exception can name the failing child; for
        // example, if every view up to pregnantStage is found but pregnantUnit1 is absent, the
        // chain stops at its check with viewId equal to R.id.pregnantUnit1.
        int viewId;
        viewId = R.id.pregnantDivider;
        // The lookup order runs divider, numbers 1 to 3, pre-number, report, stage, then units 1
        // to 3; when several ids are absent, only the first in this order is reported.
        View pregnantDivider = ViewBindings.findChildViewById(rootView, viewId);
        if (pregnantDivider != null) {
            viewId = R.id.pregnantNumber1;
            TextView pregnantNumber1 = (TextView)ViewBindings.findChildViewById(rootView, viewId);
            if (pregnantNumber1 != null) {
                viewId = R.id.pregnantNumber2;
                TextView pregnantNumber2 = (TextView)ViewBindings.findChildViewById(rootView, viewId);
                if (pregnantNumber2 != null) {
                    viewId = R.id.pregnantNumber3;
                    TextView pregnantNumber3 = (TextView)ViewBindings.findChildViewById(rootView, viewId);
                    if (pregnantNumber3 != null) {
                        viewId = R.id.pregnantPreNumber;
                        TextView pregnantPreNumber = (TextView)ViewBindings.findChildViewById(rootView, viewId);
                        if (pregnantPreNumber != null) {
                            viewId = R.id.pregnantReport;
                            // A view at this id that is not an AppCompatButton makes the cast
                            // throw ClassCastException instead of producing the missing-view
                            // message; the TextView casts around it behave the same way.
                            AppCompatButton pregnantReport = (AppCompatButton)ViewBindings.findChildViewById(rootView, viewId);
                            if (pregnantReport != null) {
                                viewId = R.id.pregnantStage;
                                TextView pregnantStage = (TextView)ViewBindings.findChildViewById(rootView, viewId);
                                if (pregnantStage != null) {
                                    viewId = R.id.pregnantUnit1;
                                    TextView pregnantUnit1 = (TextView)ViewBindings.findChildViewById(rootView, viewId);
                                    if (pregnantUnit1 != null) {
                                        viewId = R.id.pregnantUnit2;
                                        TextView pregnantUnit2 = (TextView)ViewBindings.findChildViewById(rootView, viewId);
                                        if (pregnantUnit2 != null) {
                                            viewId = R.id.pregnantUnit3;
                                            TextView pregnantUnit3 = (TextView)ViewBindings.findChildViewById(rootView, viewId);
                                            if (pregnantUnit3 != null) {
                                                // The root cast comes last, after all ten lookups,
                                                // and throws ClassCastException if the root is not a
                                                // ConstraintLayout.
                                                return new PregnantInfoBinding((ConstraintLayout)rootView,
                                                        pregnantDivider, pregnantNumber1, pregnantNumber2,
                                                        pregnantNumber3, pregnantPreNumber, pregnantReport, pregnantStage,
                                                        pregnantUnit1, pregnantUnit2, pregnantUnit3);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when one of the ten checks failed; getResourceName turns the id into a
        // readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
