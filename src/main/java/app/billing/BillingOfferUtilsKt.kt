/*
 * Chooses which subscription offer of a product goes into the billing flow, and reports whether a
 * product has more than one offer. Each pricing phase is turned into days and micros, both
 * multiplied by the phase's recurrence count. The offers are then compared by their integer
 * average price per day. The PricingPhase helpers are visible for testing and exist only to feed
 * that calculation.
 */
package app.billing

import androidx.annotation.VisibleForTesting
import com.android.billingclient.api.ProductDetails
import io.Logger

/**
 * Returns null when the product has no subscription offers. If any phase has a billing period
 * outside the supported table, getBillingPeriodDays throws; the catch logs it and returns the
 * first offer's token instead of the cheapest one.
 */
fun ProductDetails.getLeastPricedOfferToken(): String? {
    return try {
        // Pick the offer with the lowest average price per day over its pricing phases
        var lowestPriceId: ProductDetails.SubscriptionOfferDetails? = null
        var lowestPrice = Long.MAX_VALUE
        subscriptionOfferDetails?.forEach { offerDetails ->
            val prices = offerDetails.pricingPhases.pricingPhaseList
            val totalPriceTag = prices.sumOf { it.getPricingPhaseTotalDays() }
            val totalPrice = prices.sumOf { it.getPricingPhaseTotalPrice() }
            // Integer division gives micros per day. A monthly phase of 1,000,000 micros with
            // billingCycleCount 0 gives 30 days and 33,333 per day. A free one-week phase with
            // cycle count 1 followed by that monthly phase gives 37 days and 27,027 per day, so
            // the offer with the free week wins.
            val averagePrice = totalPrice / totalPriceTag
            // The comparison is strict, so among offers with the same average the earliest one in
            // the list is kept.
            if (averagePrice < lowestPrice) {
                lowestPriceId = offerDetails
                lowestPrice = averagePrice
            }
        }
        Logger.info("[billing] offerToken=${lowestPriceId?.offerToken}")
        lowestPriceId?.offerToken
    } catch (e: Exception) {
        Logger.exception(e, "[billing] getLeastPricedOffer: Error", e)
        subscriptionOfferDetails?.firstOrNull()?.offerToken
    }
}

/**
 * True only for two or more offers, and a null offer list counts as zero. getSkuTrialMap uses this
 * as the per-SKU trial flag.
 */
fun ProductDetails.hasMultipleOffers() = (subscriptionOfferDetails?.size ?: 0) > 1

@VisibleForTesting
fun ProductDetails.PricingPhase.getPricingPhaseTotalDays() =
    getBillingPeriodDays() * getRecurrenceCount()

/**
 * A zero billing cycle count (an open-ended phase) is counted as one repetition.
 */
@VisibleForTesting
fun ProductDetails.PricingPhase.getRecurrenceCount() =
    if (billingCycleCount == 0) 1 else billingCycleCount

@VisibleForTesting
fun ProductDetails.PricingPhase.getPricingPhaseTotalPrice() =
    priceAmountMicros * getRecurrenceCount()

/**
 * Months count as 30 days and a year as 365, so P3M gives 90 and P6M gives 180. Any other period
 * string throws.
 */
@VisibleForTesting
fun ProductDetails.PricingPhase.getBillingPeriodDays() =
    when (billingPeriod) {
        "P1W" -> 7
        "P1M" -> 30
        "P3M" -> 30 * 3
        "P6M" -> 30 * 6
        "P1Y" -> 365
        else -> throw IllegalArgumentException("Unsupported billingPeriod: $billingPeriod")
    }
