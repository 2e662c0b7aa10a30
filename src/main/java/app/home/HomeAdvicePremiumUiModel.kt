/*
 * Decides whether the home advice area should show sale-only premium advice, from three flags
 * fixed when the model is built.
 */
package app.home

import app.di.AppContainer

class HomeAdvicePremiumUiModel(
    private val isShowFullAdvice: Boolean,
    private val isEnablePremiumAdvice: Boolean,
    private val onSale: Boolean = AppContainer.getInstance().featureToggleStore.get().isOnSalePremium,
) {
    /**
     * For example, false, false, true yields true, while true, false, true yields false.
     */
    val saleOnlyAdvice
        get() = mSaleOnlyAdvice

    /** フル表示でもプレミアムアドバイス有効でもなく、セール中のときだけ true */
    private val mSaleOnlyAdvice: Boolean = isShowFullAdvice == false && isEnablePremiumAdvice == false && onSale

    /**
     * Compares only the three inputs; the derived sale flag follows from them, so equal inputs
     * imply equal results.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeAdvicePremiumUiModel) return false

        if (isShowFullAdvice != other.isShowFullAdvice) return false
        if (isEnablePremiumAdvice != other.isEnablePremiumAdvice) return false
        if (onSale != other.onSale) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isShowFullAdvice.hashCode()
        result = 31 * result + isEnablePremiumAdvice.hashCode()
        result = 31 * result + onSale.hashCode()
        return result
    }

    override fun toString(): String {
        return "HomeAdvicePremiumUiModel(isShowFullAdvice=$isShowFullAdvice, isEnablePremiumAdvice=$isEnablePremiumAdvice, onSale=$onSale)"
    }
}
