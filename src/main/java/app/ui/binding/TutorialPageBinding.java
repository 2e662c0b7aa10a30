/*
 * Exposes the views of a tutorial page: a toolbar, a scroll view, an image, an inner
 * ConstraintLayout and two buttons, all under a ConstraintLayout root. Instances come only from
 * bind, which takes an already inflated view and resolves the six children in a fixed order. The
 * binding is built only when each child is found; the first absent id stops the chain and is named
 * in a NullPointerException. getRoot returns the cast root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class TutorialPageBinding implements ViewBinding {
    @NonNull
    public final AppCompatButton btnNext;
    @NonNull
    public final AppCompatButton btnRight;
    /**
     * Found by looking up R.id.cl, whereas rootView comes from casting the bind argument; both
     * have the ConstraintLayout type.
     */
    @NonNull
    public final ConstraintLayout cl;
    @NonNull
    public final ImageView iv;
    @NonNull
    public final ScrollView sv;
    @NonNull
    public final Toolbar tb;
    @NonNull
    private final ConstraintLayout rootView;

    private TutorialPageBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnNext,
                                @NonNull AppCompatButton btnRight, @NonNull ConstraintLayout cl,
                                @NonNull ImageView iv, @NonNull ScrollView sv, @NonNull Toolbar tb) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.btnRight = btnRight;
        this.cl = cl;
        this.iv = iv;
        this.sv = sv;
        this.tb = tb;
    }

    @NonNull
    public static TutorialPageBinding bind(@NonNull View rootView) {
        // viewId names the lookup in progress; if btnNext, btnRight, cl and iv are found but sv is
        // not, the chain stops at the sv check and the message is built from R.id.sv.
        int viewId;
        viewId = R.id.btnNext;
        AppCompatButton btnNext = (AppCompatButton)ViewBindings.findChildViewById(rootView, viewId);
        if (btnNext != null) {
            viewId = R.id.btnRight;
            AppCompatButton btnRight = (AppCompatButton)ViewBindings.findChildViewById(rootView, viewId);
            if (btnRight != null) {
                viewId = R.id.cl;
                // A child at any of these ids must be of the cast type; a mismatch throws
                // ClassCastException rather than the missing-view message.
                ConstraintLayout cl = (ConstraintLayout)ViewBindings.findChildViewById(rootView, viewId);
                if (cl != null) {
                    viewId = R.id.iv;
                    ImageView iv = (ImageView)ViewBindings.findChildViewById(rootView, viewId);
                    if (iv != null) {
                        viewId = R.id.sv;
                        ScrollView sv = (ScrollView)ViewBindings.findChildViewById(rootView, viewId);
                        if (sv != null) {
                            viewId = R.id.tb;
                            Toolbar tb = (Toolbar)ViewBindings.findChildViewById(rootView, viewId);
                            if (tb != null) {
                                // The root cast comes after all six lookups and throws
                                // ClassCastException if the root is not a ConstraintLayout.
                                return new TutorialPageBinding((ConstraintLayout)rootView, btnNext,
                                        btnRight, cl, iv, sv, tb);
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null; getResourceName turns the failing id into its
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
