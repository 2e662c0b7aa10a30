package app.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log

/**
 * SQLiteDatabaseの管理クラス。
 * スレッドセーフに使えるようにしている。
 * 使うときはinstanceを取得してから使う。
 * 外からinstanceはつくれない。
 * コード例
 * val manager = SQLiteManager.getInstance()
 * manager.use { ops ->
 *    ...
 *  }
 */
class SQLiteManager private constructor() {
    companion object {

        /**
         * init() must run before the first use(). The helper getter dereferences this with !!, so
         * use() without a context throws.
         */
        private var appContext: Context? = null
        fun init(c: Context) {
            appContext = c
        }

        private var instance: SQLiteManager? = null
        fun getInstance(): SQLiteManager {
            // double-checked locking
            return instance ?: synchronized(this) {
                // This only logs a warning. The missing context surfaces later, when use() reads
                // helper.
                if (appContext == null) {
                    Log.w("SQLiteManager", "context is null. call init() before getInstance()")
                }
                instance ?: SQLiteManager().also {
                    instance = it
                }
            }
        }
    }

    val lock = Any()

    val dbHelper: BbDbHelper
        // NOTE: コンストラクタ呼び出しではなく getOrCreateInstance を使う
        get() = BbDbHelper.getOrCreateInstance(appContext!!)

    fun <T> use(f: (ops: DBOps) -> T): T {
        // All use() calls on one instance are serialized on this lock, so f has the writable
        // database to itself while other callers wait.
        synchronized(lock) {
            return f(DBOps(dbHelper.getWritableDatabase()))
        }
    }

    /** Runs f on the readable database under the lock. */
    fun execute(f: SQLiteDatabase.(SQLiteDatabase) -> Unit) {
        synchronized(lock) {
            val db = dbHelper.readableDatabase
            db.f(db)
        }
    }

    /** Runs f in one transaction on the writable database under the lock; an exception rolls it back. */
    fun executeTransaction(f: SQLiteDatabase.(SQLiteDatabase) -> Unit) {
        synchronized(lock) {
            val db = dbHelper.writableDatabase
            db.beginTransaction()
            try {
                db.f(db)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }
}

/** The database handed to SQLiteManager.use. */
class DBOps(val db: SQLiteDatabase)
