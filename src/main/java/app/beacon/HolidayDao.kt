/*
 * Stores holiday dates in the Holiday table and answers whether a given date string is one of
 * them. It uses the same pattern as CachedBeaconDao: the SQLiteManager lock, opening and closing
 * the database around each call, and logging and swallowing errors. replaceAll swaps the whole
 * list in one transaction.
 */
package app.beacon

import app.local.Holiday
import mapper.HolidayMapper

import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.newrelic.agent.android.instrumentation.Instrumented

import app.db.SQLiteManager

@Instrumented
class HolidayDao private constructor() {
    private val manager = SQLiteManager.getInstance()

    companion object {
        private var instance: HolidayDao? = null

        fun getOrCreateInstance(): HolidayDao {
            return instance ?: synchronized(this) {
                instance ?: HolidayDao().also { instance = it }
            }
        }
    }

    /**
     * Compares the date as an exact string against the stored value, so the caller's format must
     * match the stored format. Any error returns false.
     */
    fun isHoliday(date: String): Boolean {
        var isHoliday = false
        synchronized(manager.lock) {
            var database: SQLiteDatabase? = null
            try {
                val db = manager.dbHelper.readableDatabase
                database = db
                val query = db.rawQuery("SELECT * FROM Holiday WHERE date = ?",
                    arrayOf(date))
                if(query.count > 0) isHoliday = true
                query.close()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "execute exception: $e")
            }
            database?.close()
        }
        return isHoliday
    }

    /**
     * The delete and the inserts share one transaction. If any insert throws, the delete is rolled
     * back too and the previous holidays stay. A null list simply empties the table.
     */
    fun replaceAll(holidayList: List<String>?) {
        synchronized(manager.lock) {
            var database: SQLiteDatabase? = null
            try {
                val db = manager.dbHelper.writableDatabase
                database = db
                db?.beginTransaction()
                db.execSQL("DELETE FROM Holiday")
                holidayList?.forEach {
                    db.insertOrThrow("Holiday", null, HolidayMapper.toContentValues(Holiday(it)))
                }
                db?.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                database?.endTransaction()
            }
            database?.close()
        }
    }
}
