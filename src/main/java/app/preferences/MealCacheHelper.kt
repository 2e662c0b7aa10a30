package app.preferences

import app.apicache.ApiCache

/**
 * Drops the cached API responses that meal screens read, so the next load fetches fresh records
 * and summaries. The response cache is shared, so each call clears all of it.
 */
object MealCacheHelper {
    fun clear() = ApiCache().execute()

    fun invalidate() = clear()

    fun clearRecordCache() = clear()

    fun clearSummaryCache() = clear()
}
