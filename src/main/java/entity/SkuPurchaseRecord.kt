package entity

import app.billing3.BillingSku

/**
 * One product found in the subscription purchase history.
 */
data class SkuPurchaseRecord(val sku: BillingSku)
