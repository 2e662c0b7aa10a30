package app.debug.adapters

import app.abtest.AbTestBase

/**
 * One A/B test in the developer menu's list.
 */
data class AbTestRow(val abTest: AbTestBase)
