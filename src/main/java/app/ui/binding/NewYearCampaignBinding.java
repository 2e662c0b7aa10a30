/*
 * Binds a campaign view whose ConstraintLayout root holds a close button, an entry button with its
 * label, a date label, a campaign image, a detail link and a progress bar. bind walks the seven
 * required ids in a fixed order and builds the binding only when all of them are found. No inflate
 * is offered here, so the caller must supply the already-inflated root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class NewYearCampaignBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView closeButton;

    /**
     * Typed as LinearLayout, not Button: the entry control is a ViewGroup, and its text lives in
     * the separate entryLabel view.
     */
    @NonNull
    public final LinearLayout entryButton;

    @NonNull
    public final TextView entryLabel;

    @NonNull
    public final TextView dateLabel;

    @NonNull
    public final ImageView campaignImage;

    @NonNull
    public final TextView detailLink;

    /**
     * Found under R.id.photoProgress, which is not an id matching this field's name.
     */
    @NonNull
    public final ContentLoadingProgressBar progressBar;

    private NewYearCampaignBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ImageView closeButton,
            @NonNull LinearLayout entryButton,
            @NonNull TextView entryLabel,
            @NonNull TextView dateLabel,
            @NonNull ImageView campaignImage,
            @NonNull TextView detailLink,
            @NonNull ContentLoadingProgressBar progressBar) {
        this.rootLayout = rootLayout;
        this.closeButton = closeButton;
        this.entryButton = entryButton;
        this.entryLabel = entryLabel;
        this.dateLabel = dateLabel;
        this.campaignImage = campaignImage;
        this.detailLink = detailLink;
        this.progressBar = progressBar;
    }

    @NonNull
    public static NewYearCampaignBinding bind(@NonNull View view) {
        int id;
        // Some ids carry prefixes or suffixes that the fields do not. closeButton comes from
        // btn_close_new_year_cp, campaignImage from image_new_year_cp and detailLink from
        // link_detail_new_year_cp.
        id = R.id.btn_close_new_year_cp;
        ImageView closeButton = ViewBindings.findChildViewById(view, id);
        if (closeButton != null) {
            id = R.id.btnEntry;
            LinearLayout entryButton = ViewBindings.findChildViewById(view, id);
            if (entryButton != null) {
                id = R.id.btnEntryLabel;
                TextView entryLabel = ViewBindings.findChildViewById(view, id);
                if (entryLabel != null) {
                    id = R.id.dateLabel;
                    TextView dateLabel = ViewBindings.findChildViewById(view, id);
                    if (dateLabel != null) {
                        id = R.id.image_new_year_cp;
                        ImageView campaignImage = ViewBindings.findChildViewById(view, id);
                        if (campaignImage != null) {
                            id = R.id.link_detail_new_year_cp;
                            TextView detailLink = ViewBindings.findChildViewById(view, id);
                            if (detailLink != null) {
                                id = R.id.photoProgress;
                                ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(view, id);
                                if (progressBar != null) {
                                    // The root is cast to ConstraintLayout only here, after every
                                    // child is found. A root of another type therefore fails with
                                    // ClassCastException instead of the missing-view message.
                                    return new NewYearCampaignBinding((ConstraintLayout) view, closeButton, entryButton, entryLabel, dateLabel, campaignImage, detailLink, progressBar);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

}
