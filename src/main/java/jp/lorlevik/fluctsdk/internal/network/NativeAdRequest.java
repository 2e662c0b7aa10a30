/*
 * Builds the HTTP request for a native ad. buildElementRequest turns the view binder's elements
 * into query flags on a fixed endpoint, and buildRequest hands that request, with the context,
 * media id and targeting, to the superclass to produce the AdRequest.
 */
package jp.lorlevik.fluctsdk.internal.network;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikViewBinder;
import jp.lorlevik.fluctsdk.shared.MediaId;

/**
 * NativeAd用リクエストBuilder
 */

public class NativeAdRequest extends AdRequestBuilder {

    /**
     * ( {@link #buildElementRequest(LorlevikViewBinder)} で構築したリクエストに対しての拡張パラメータを適用して )
     * NativeAdの広告配信用HTTPリクエストを生成する
     *
     * @param appContext     client app context
     * @param mediaId        AdSPOT
     * @param lorlevikViewBinder to get native elements which app can display.
     * @return AdRequest
     */
    public AdRequest buildRequest(
            @NonNull Context appContext,
            @NonNull MediaId mediaId,
            @NonNull LorlevikViewBinder lorlevikViewBinder,
            @Nullable LorlevikAdRequestTargeting targeting) {

        // The element request is built first because the superclass call takes it as its base
        // request.
        HttpRequest httpRequest = buildElementRequest(lorlevikViewBinder);
        // targeting may be null and is passed through as is.
        return super.buildRequest(appContext, httpRequest, mediaId, targeting);
    }

    /**
     * Builds a GET request, the builder's default, with one true/false flag per native element.
     * For example, a binder holding only a title and an icon yields e_title=true and e_icon=true,
     * with the other six flags false. The builder keeps params in a HashMap and the base URL has
     * no '?', so the query starts with '?' but its parameter order is not fixed.
     */
    @VisibleForTesting
    public HttpRequest buildElementRequest(@NonNull LorlevikViewBinder lorlevikViewBinder) {
        return new HttpRequest.Builder("https://sb.adserver.example/sdk/a/ncr/v1")
                .addQueryParam("ncr_adv", "")
                .addQueryParam("protocols", "7")
                .addQueryParam("e_title", elementState(lorlevikViewBinder, LorlevikViewBinder.Element.TITLE))
                .addQueryParam("e_description", elementState(lorlevikViewBinder, LorlevikViewBinder.Element.DESCRIPTION))
                .addQueryParam("e_mainMedia", elementState(lorlevikViewBinder, LorlevikViewBinder.Element.MAIN_MEDIA))
                .addQueryParam("e_icon", elementState(lorlevikViewBinder, LorlevikViewBinder.Element.ICON))
                .addQueryParam("e_adchoice", elementState(lorlevikViewBinder, LorlevikViewBinder.Element.ADCHOICE))
                .addQueryParam("e_buttonLabel", elementState(lorlevikViewBinder, LorlevikViewBinder.Element.CTA_LABEL))
                .addQueryParam("e_productName", elementState(lorlevikViewBinder, LorlevikViewBinder.Element.PRODUCT_NAME))
                .addQueryParam("e_advertiserName", elementState(lorlevikViewBinder, LorlevikViewBinder.Element.ADVERTISER_NAME))
                .build();
    }

    /**
     * String.valueOf turns hasElement's boolean into "true" or "false".
     */
    public final String elementState(@NonNull LorlevikViewBinder lorlevikViewBinder, LorlevikViewBinder.Element element) {
        return String.valueOf(lorlevikViewBinder.hasElement(element));
    }
}
