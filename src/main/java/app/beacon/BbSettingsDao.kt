/*
 * Keeps one BbSettings row in SQLite and an in-memory copy of it, shared through a single
 * process-wide instance. getBbSettings loads the row once, inserting a default ApiKeyInfo when the
 * table is empty, and later reads return the cached object. updateSettings writes only the
 * arguments it is given to both the row and the cache.
 */
package app.beacon

import android.content.ContentValues
import android.database.Cursor
import app.db.SQLiteManager
import app.http.DebugLog
import app.local.ApiKeyInfo
import app.mapper.BbSettingsMapper
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class BbSettingsDao private constructor() {
    private val dbHelper: SQLiteManager = SQLiteManager.getInstance()

    /**
     * Null until the first getBbSettings call. After that, every read returns this same object,
     * and updateSettings changes it in place.
     */
    private var cachedSettings: ApiKeyInfo? = null

    /**
     * Reads the row by column name. The column agreementTimeStamp differs in case from the
     * property, and realmDataMigrated is stored as an integer where only 1 means true.
     */
    private fun cursorToEntity(c: Cursor) = ApiKeyInfo(
        id = c.getInt(c.getColumnIndexOrThrow("_id")),
        apiKey = c.getString(c.getColumnIndexOrThrow("apiKey")),
        agreementTimestamp = c.getLong(c.getColumnIndexOrThrow("agreementTimeStamp")),
        userId = c.getLong(c.getColumnIndexOrThrow("userId")),
        extra1 = c.getString(c.getColumnIndexOrThrow("extra1")),
        extra2 = c.getString(c.getColumnIndexOrThrow("extra2")),
        realmDataMigrated = c.getInt(c.getColumnIndexOrThrow("realmDataMigrated")) == 1
    )

    fun getBbSettings(): ApiKeyInfo {
        cachedSettings?.let {
            return it
        }
        dbHelper.executeTransaction {
            val c = rawQuery("SELECT * from BbSettings limit 1", null)
            DebugLog.debug("BbSettingsDao", "getBbSettings count=${c.count}")
            try {
                if (c.count > 0)
                    while (c.moveToNext()) {
                        cachedSettings = cursorToEntity(c)
                    }
                else {
                    // The default is cached before insertOrThrow. If the insert fails, the
                    // exception is only logged and the unsaved default is still returned.
                    ApiKeyInfo().apply {
                        cachedSettings = this
                        insertOrThrow(
                            "BbSettings",
                            null,
                            BbSettingsMapper.toContentValues(this)
                        )
                    }
                }
            } catch (e: Exception) {
                DebugLog.debug("BbSettingsDao", "exception: $e")
            }
            c.close()
        }

        return cachedSettings!!
    }

    fun updateSettings(
        userId: Long? = null,
        apiKey: String? = null,
        agreementTimestamp: Long? = null,
        extra1: String? = null,
        extra2: String? = null,
        realmDataMigrated: Boolean? = null
    ) {
        // Loads the row first, because the update below targets the cached row's _id.
        if (cachedSettings == null)
            getBbSettings()

        dbHelper.executeTransaction {
            val values = ContentValues()
            userId?.let{
                values.put("userId", it)
                cachedSettings?.userId = it
            }
            apiKey?.let{
                // An empty key is skipped, so it cannot blank out the stored key or the cached
                // one.
                if(it.isNotEmpty()) {
                    values.put("apiKey", it)
                    cachedSettings?.apiKey = it
                }
            }
            agreementTimestamp?.let{
                values.put("agreementTimeStamp", it)
                cachedSettings?.agreementTimestamp = it
            }
            extra1?.let{
                values.put("extra1", it)
                cachedSettings?.extra1 = it
            }
            extra2?.let{
                values.put("extra2", it)
                cachedSettings?.extra2 = it
            }
            realmDataMigrated?.let{
                values.put("realmDataMigrated", it)
                cachedSettings?.realmDataMigrated = it
            }
            // If every argument is null, nothing is written and count is 0. For example,
            // updateSettings(userId = 5) sets only userId on the row with the cached _id.
            val count = if (values.size() == 0) 0 else update(
                "BbSettings",
                values,
                "_id" + " = ?",
                arrayOf(cachedSettings!!.id.toString())
            )
            // Only column names are logged so the API key never reaches the log
            DebugLog.debug("BbSettingsDao", "values:${values.keySet()}")
            DebugLog.debug("BbSettingsDao", "Update count:$count")
        }
    }

    companion object {
        @Volatile
        private var _instance: BbSettingsDao? = null
        /**
         * The volatile field lets callers skip the lock once the instance is set. The second check
         * inside synchronized stops two threads from both creating an instance.
         */
        val instance: BbSettingsDao
            get() {
                if (null == _instance)
                    synchronized(this) {
                        if (null == _instance)
                            _instance = BbSettingsDao()
                    }
                return _instance!!
            }
    }
}
