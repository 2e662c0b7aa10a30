/*
 * Binds the health advice card. bind looks up ten child views by ID in a fixed order, and only
 * when every one is found does it build the binding, whose public final fields expose them. The
 * local id always holds the ID being looked up, so a failed lookup ends in an exception that names
 * the first missing view. The view passed in becomes the root and is cast to ConstraintLayout, so
 * callers must pass the card's top-level view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/** ヘルスアドバイスカード ViewBinding */
public final class AdviceCardBinding implements ViewBinding {
    /**
     * The view given to bind, exposed only through getRoot with its ConstraintLayout type.
     */
    @NonNull private final ConstraintLayout root;

    /**
     * Each view field is set once by the constructor and never reassigned, so a binding always
     * refers to the views found at bind time.
     */
    @NonNull public final TextView adviceDate;
    @NonNull public final ImageView adviceLogo;
    @NonNull public final ImageView charaImage;
    @NonNull public final TextView charaMessage;
    @NonNull public final ConstraintLayout charaMessageBackground;
    @NonNull public final TextView healthPoint;
    @NonNull public final TextView healthPointUnit;
    @NonNull public final CardView summaryBackground;
    @NonNull public final TextView summaryMessage;
    @NonNull public final ImageView yuruHealthPointIcon;

    /**
     * Reached only through bind, which has already checked every argument for null; it stores the
     * references and looks nothing up.
     */
    private AdviceCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adviceDate,
                              @NonNull ImageView adviceLogo, @NonNull ImageView charaImage,
                              @NonNull TextView charaMessage,
                              @NonNull ConstraintLayout charaMessageBackground,
                              @NonNull TextView healthPoint, @NonNull TextView healthPointUnit,
                              @NonNull CardView summaryBackground, @NonNull TextView summaryMessage,
                              @NonNull ImageView yuruHealthPointIcon) {
        this.root = rootView;
        this.adviceDate = adviceDate;
        this.adviceLogo = adviceLogo;
        this.charaImage = charaImage;
        this.charaMessage = charaMessage;
        this.charaMessageBackground = charaMessageBackground;
        this.healthPoint = healthPoint;
        this.healthPointUnit = healthPointUnit;
        this.summaryBackground = summaryBackground;
        this.summaryMessage = summaryMessage;
        this.yuruHealthPointIcon = yuruHealthPointIcon;
    }

    /**
     * Returns the same root on every call; the covariant return type spares callers a cast.
     */
    @Override @NonNull public ConstraintLayout getRoot() { return root; }

    @NonNull public static AdviceCardBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so on failure it names the view that was missing;
        // for example, a layout without healthPoint falls through with id equal to
        // R.id.healthPoint.
        int id = R.id.advice_date;
        // The cast assumes advice_date is declared as a TextView; a different type throws
        // ClassCastException here rather than the missing-view exception.
        TextView adviceDate = (TextView) ViewBindings.findChildViewById(view, R.id.advice_date);
        if (adviceDate != null) {
            id = R.id.advice_logo;
            ImageView adviceLogo = (ImageView) ViewBindings.findChildViewById(view, R.id.advice_logo);
            if (adviceLogo != null) {
                id = R.id.charaImage;
                ImageView charaImage = (ImageView) ViewBindings.findChildViewById(view, R.id.charaImage);
                if (charaImage != null) {
                    id = R.id.charaMessage;
                    TextView charaMessage = (TextView) ViewBindings.findChildViewById(view, R.id.charaMessage);
                    if (charaMessage != null) {
                        id = R.id.charaMessageBackground;
                        // The speech-bubble background is bound as a ConstraintLayout, so the
                        // layout must declare that type for this ID.
                        ConstraintLayout charaMessageBackground = (ConstraintLayout) ViewBindings.findChildViewById(view,
                                R.id.charaMessageBackground);
                        if (charaMessageBackground != null) {
                            id = R.id.healthPoint;
                            TextView healthPoint = (TextView) ViewBindings.findChildViewById(view, R.id.healthPoint);
                            if (healthPoint != null) {
                                id = R.id.healthPointUnit;
                                TextView healthPointUnit = (TextView) ViewBindings.findChildViewById(view,
                                        R.id.healthPointUnit);
                                if (healthPointUnit != null) {
                                    id = R.id.summaryBackground;
                                    // summaryBackground must be a CardView, not just any
                                    // container, or this cast fails.
                                    CardView summaryBackground = (CardView) ViewBindings.findChildViewById(view,
                                            R.id.summaryBackground);
                                    if (summaryBackground != null) {
                                        id = R.id.summaryMessage;
                                        TextView summaryMessage = (TextView) ViewBindings.findChildViewById(view,
                                                R.id.summaryMessage);
                                        if (summaryMessage != null) {
                                            id = R.id.yuruHealthPointIcon;
                                            ImageView yuruHealthPointIcon = (ImageView) ViewBindings.findChildViewById(view,
                                                    R.id.yuruHealthPointIcon);
                                            if (yuruHealthPointIcon != null) {
                                                // Reached only after all ten lookups return
                                                // non-null; the root cast requires the bound view
                                                // itself to be a ConstraintLayout.
                                                return new AdviceCardBinding((ConstraintLayout) view, adviceDate, adviceLogo, charaImage,
                                                        charaMessage, charaMessageBackground, healthPoint, healthPointUnit,
                                                        summaryBackground, summaryMessage, yuruHealthPointIcon);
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
        // Any null lookup ends here; getResourceName turns the tracked id into its resource name,
        // so the message names the missing view instead of a raw number.
        throw new NullPointerException("Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)));
    }
}
