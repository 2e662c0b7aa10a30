package app.foodsearch.ui

/**
 * The user's state of one keyword of a multi-keyword search: the keyword searched, the keyword
 * it was replaced with, and whether its result is checked, starred or hidden.
 */
class FoodSearchItem(
    var keywordBefore: String? = null,
    var keywordAfter: String? = null,
    var checked: Boolean = false,
    var starred: Boolean = false,
    var hidden: Boolean = false,
)
