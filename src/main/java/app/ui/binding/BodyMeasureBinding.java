/*
 * Binds the body measurement screen, where most entries are included sub-layouts rather than plain
 * views. bind walks seven IDs in a fixed order; five found views go to MeasureItemBinding.bind and
 * one to TitledButtonBinding.bind, so the result holds nested bindings whose own fields reach
 * deeper views. Only the transition label is bound directly as a TextView. A missing ID stops the
 * walk and is reported by name, and the root must be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class BodyMeasureBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    /**
     * A nested binding for one included measurement row; its inner views are reached through its
     * fields, not looked up here.
     */
    @NonNull
    public final MeasureItemBinding bustMeasure;
    @NonNull
    public final MeasureItemBinding calfMeasure;
    @NonNull
    public final MeasureItemBinding hipsMeasure;
    /**
     * A nested binding built by TitledButtonBinding.bind from the premium_expired_alert view.
     */
    @NonNull
    public final TitledButtonBinding premiumExpiredAlert;
    /**
     * The only plain view in this binding; every other field wraps a sub-layout.
     */
    @NonNull
    public final TextView transition;
    @NonNull
    public final MeasureItemBinding upperArmMeasure;
    @NonNull
    public final MeasureItemBinding waistMeasure;

    private BodyMeasureBinding(@NonNull ConstraintLayout rootView, @NonNull MeasureItemBinding bustMeasure, @NonNull MeasureItemBinding calfMeasure, @NonNull MeasureItemBinding hipsMeasure, @NonNull TitledButtonBinding premiumExpiredAlert, @NonNull TextView transition, @NonNull MeasureItemBinding upperArmMeasure, @NonNull MeasureItemBinding waistMeasure) {
        this.root = rootView;
        this.bustMeasure = bustMeasure;
        this.calfMeasure = calfMeasure;
        this.hipsMeasure = hipsMeasure;
        this.premiumExpiredAlert = premiumExpiredAlert;
        this.transition = transition;
        this.upperArmMeasure = upperArmMeasure;
        this.waistMeasure = waistMeasure;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static BodyMeasureBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup so the final exception reports whichever ID was not
        // found; the lookup IDs end in Binding while the fields end in Measure.
        int id = R.id.bustBinding;
        View bustBindingView = ViewBindings.findChildViewById(rootView, id);
        if (bustBindingView != null) {
            // The nested bind runs as soon as its view is found, so anything it throws propagates
            // here before the later IDs are checked.
            MeasureItemBinding bustMeasure = MeasureItemBinding.bind(bustBindingView);
            id = R.id.calfBinding;
            View calfBindingView = ViewBindings.findChildViewById(rootView, id);
            if (calfBindingView != null) {
                MeasureItemBinding calfMeasure = MeasureItemBinding.bind(calfBindingView);
                id = R.id.hipsBinding;
                View hipBindingView = ViewBindings.findChildViewById(rootView, id);
                if (hipBindingView != null) {
                    MeasureItemBinding hipsMeasure = MeasureItemBinding.bind(hipBindingView);
                    id = R.id.premium_expired_alert;
                    View premiumExpiredAlertView = ViewBindings.findChildViewById(rootView, id);
                    if (premiumExpiredAlertView != null) {
                        TitledButtonBinding premiumExpiredAlert = TitledButtonBinding.bind(premiumExpiredAlertView);
                        id = R.id.transition;
                        // The cast requires transition to be a TextView in the layout.
                        TextView transition = (TextView)ViewBindings.findChildViewById(rootView, id);
                        if (transition != null) {
                            id = R.id.upperArmBinding;
                            View upperArmBindingView = ViewBindings.findChildViewById(rootView, id);
                            if (upperArmBindingView != null) {
                                MeasureItemBinding upperArmMeasure = MeasureItemBinding.bind(upperArmBindingView);
                                id = R.id.waistBinding;
                                View waistBindingView = ViewBindings.findChildViewById(rootView, id);
                                if (waistBindingView != null) {
                                    MeasureItemBinding waistMeasure = MeasureItemBinding.bind(waistBindingView);
                                    // Built only when all seven lookups succeed; the cast requires
                                    // rootView itself to be a ConstraintLayout.
                                    return new BodyMeasureBinding((ConstraintLayout)rootView, bustMeasure, calfMeasure, hipsMeasure, premiumExpiredAlert, transition, upperArmMeasure, waistMeasure);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached when any lookup returns null; id then holds the ID that failed, turned into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
