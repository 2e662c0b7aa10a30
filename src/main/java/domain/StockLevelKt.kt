/*
 * Lets a nullable string parse itself to a StockLevel, so null yields Shortage.
 */
package domain

fun String?.parseStockLevel(): StockLevel = StockLevel.fromValue(this)
