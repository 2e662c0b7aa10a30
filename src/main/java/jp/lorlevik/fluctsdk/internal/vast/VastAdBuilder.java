/*
 * Collects data parsed from a VAST response. It adds tracking URLs only when they pass
 * UrlValidator, folds other builders in through merge, and produces VastAd objects from what it
 * holds.
 */
package jp.lorlevik.fluctsdk.internal.vast;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import jp.lorlevik.fluctsdk.internal.vast.models.ViewableImpression;
import jp.lorlevik.fluctsdk.internal.vast.util.UrlValidator;
import jp.lorlevik.fluctsdk.shared.vast.ErrorContainer;
import jp.lorlevik.fluctsdk.shared.vast.Utils;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;
import jp.lorlevik.fluctsdk.shared.vast.models.VastCreative;

import org.w3c.dom.NodeList;

public class VastAdBuilder {
    @NonNull
    public ErrorContainer.Code errorCode = ErrorContainer.Code.VAST_ERROR_NO_ERROR;
    public float lastVersion;
    public List<String> noAdErrors = new ArrayList<>();
    public List<String> errors = new ArrayList<>();
    public List<String> impressions = new ArrayList<>();
    public ViewableImpression viewableImpression;
    public NodeList extensions;
    public final List<VastCreative> creatives = new ArrayList<>();
    public String adSystem;

    @NonNull
    public VastAd toVastAd(@NonNull VastCreative vastCreative) {
        VastAd ad = new VastAd();
        ad.lastVersion = this.lastVersion;
        ad.errorCode = this.errorCode;
        ad.noAdErrors = this.noAdErrors;
        ad.errors = this.errors;
        ad.impressions = this.impressions;
        ad.viewableImpression = this.viewableImpression;
        ad.creative = vastCreative;
        ad.extensions = this.extensions;
        return ad;
    }

    @NonNull
    public VastAd toVastAd() {
        VastAd ad = new VastAd();
        ad.lastVersion = this.lastVersion;
        ad.errorCode = this.errorCode;
        ad.noAdErrors = this.noAdErrors;
        ad.errors = this.errors;
        return ad;
    }

    @NonNull
    public VastAdBuilder merge(@NonNull VastAdBuilder builder) {
        // Errors and impressions are merged
        Utils<String> utils = new Utils<>();
        this.noAdErrors = utils.mergeLists(this.noAdErrors, builder.noAdErrors);
        this.errors = utils.mergeLists(this.errors, builder.errors);
        this.impressions = utils.mergeLists(this.impressions, builder.impressions);

        // Skips viewableImpression merge if source does not have one.
        if (this.viewableImpression == null) {
            this.viewableImpression = builder.viewableImpression;
        } else if (builder.viewableImpression != null) {
            this.viewableImpression = this.viewableImpression.merge(builder.viewableImpression);
        }

        // Creatives are just combined together
        if (builder.creatives != null) {
            this.creatives.addAll(builder.creatives);
        }

        // Note: errorCode is not merged
        return this;
    }

    /**
     * Entries failing UrlValidator are dropped without notice; addImpression applies the same
     * filter to impressions.
     */
    public void addError(@NonNull String error) {
        if (UrlValidator.isValid(error)) {
            errors.add(error);
        }
    }

    public void addImpression(@NonNull String impression) {
        if (UrlValidator.isValid(impression)) {
            impressions.add(impression);
        }
    }
}
