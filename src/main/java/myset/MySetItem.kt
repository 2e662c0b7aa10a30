package myset

import java.io.Serializable

/**
 * One food of a my-set, with the amount and the topping (extra) and soup choices it is recorded with.
 */
data class MySetItem(
    val type: Int,
    val code: String,
    val name: String,
    val description: String,
    val unit: String,
    var energy: Int,
    val amountType: Int,
    var amount: String,
    var extra: String?,
    var soup: String?,
) : Serializable
