/*
 * Stores a health and diet app's local data in one SQLite database: per-day body and
 * blood-pressure records, capped history lists of recent menu, set and material picks, and one
 * saved login. Bulk imports write the daily tables in 400-row transaction batches, replace rows
 * that share a date, and count how many dates were already present. The history lists are ordered
 * by autoincrement id, and each save moves the entry to the newest position. The instance methods
 * reuse one connection field and close it before returning; each static method opens its own
 * helper and closes its connection. getEarliestDate joins the three daily tables with a fixed
 * cutoff of 184 days before today.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import app.menu2.MenuListItemData;
import app.di.AppContainer;
import app.preferences.Prefs;
import crypto.Crypto;
import io.Logger;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Every database call below goes through the SQLiteInstrumentation wrapper. Statements are written
 * one per table, so a schema change must be made in onCreate and in onUpgrade, both of which
 * repeat the same CREATE text.
 */
@Instrumented
public class TeltariaDbHelper extends SQLiteOpenHelper {
    /**
     * Connection used only by the instance methods clearAuth, clearAll, clearDailyData and
     * getAuth. Each of them reassigns it and closes it before returning, so no open connection is
     * kept between calls.
     */
    private SQLiteDatabase database;

    /**
     * Opens the database file "teltaria" at schema version 6. Raising the version makes the framework
     * call onUpgrade with the old and new numbers.
     */
    public TeltariaDbHelper() {
        super(AppContainer.getInstance().weakContext.get().get(), "teltaria", null, 6);
    }

    /**
     * Runs only when no "teltaria" database exists yet. A table added here also needs a create step
     * in onUpgrade for existing installs.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // db is declared as SQLiteDatabase, so this test is false for any non-null db and the else
        // branch runs, sending the statement through SQLiteInstrumentation.execSQL. Every other
        // instanceof check in this class follows the same pattern.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE TABLE tbl_food_search_history (id   INTEGER PRIMARY KEY AUTOINCREMENT,time STRING, name STRING, code STRING, unit STRING, extra STRING,cal  STRING)");
        } else {
            SQLiteInstrumentation.execSQL(db, "CREATE TABLE tbl_food_search_history (id   INTEGER PRIMARY KEY AUTOINCREMENT,time STRING, name STRING, code STRING, unit STRING, extra STRING,cal  STRING)");
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE TABLE tbl_work_search_history (id   INTEGER PRIMARY KEY AUTOINCREMENT,name STRING, cal  STRING, code STRING)");
        } else {
            SQLiteInstrumentation.execSQL(db, "CREATE TABLE tbl_work_search_history (id   INTEGER PRIMARY KEY AUTOINCREMENT,name STRING, cal  STRING, code STRING)");
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE TABLE tbl_auth (id   INTEGER PRIMARY KEY AUTOINCREMENT,mail TEXT, passwd TEXT)");
        } else {
            SQLiteInstrumentation.execSQL(db, "CREATE TABLE tbl_auth (id   INTEGER PRIMARY KEY AUTOINCREMENT,mail TEXT, passwd TEXT)");
        }
        if (!(db instanceof SQLiteDatabase)) {
            // yyyymmdd is the integer primary key, so each table can hold only one row per day.
            // The insert methods rely on this when they replace an existing row for the same day.
            db.execSQL("CREATE TABLE all_data_daily (yyyymmdd INTEGER PRIMARY KEY,weight DOUBLE,fat DOUBLE,getcal INTEGER,usecal INTEGER,point INTEGER)");
        } else {
            SQLiteInstrumentation.execSQL(db, "CREATE TABLE all_data_daily (yyyymmdd INTEGER PRIMARY KEY,weight DOUBLE,fat DOUBLE,getcal INTEGER,usecal INTEGER,point INTEGER)");
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE TABLE medical_data_daily (yyyymmdd INTEGER PRIMARY KEY,morningSystolic INTEGER,morningDiastolic INTEGER,nightSystolic INTEGER,nightDiastolic INTEGER,salt DOUBLE,alcohol DOUBLE,bedtime INTEGER,sleep INTEGER)");
        } else {
            SQLiteInstrumentation.execSQL(db, "CREATE TABLE medical_data_daily (yyyymmdd INTEGER PRIMARY KEY,morningSystolic INTEGER,morningDiastolic INTEGER,nightSystolic INTEGER,nightDiastolic INTEGER,salt DOUBLE,alcohol DOUBLE,bedtime INTEGER,sleep INTEGER)");
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE TABLE medical_data_weekly (yyyymmdd INTEGER PRIMARY KEY,morningSystolic INTEGER,morningDiastolic INTEGER,nightSystolic INTEGER,nightDiastolic INTEGER)");
        } else {
            SQLiteInstrumentation.execSQL(db, "CREATE TABLE medical_data_weekly (yyyymmdd INTEGER PRIMARY KEY,morningSystolic INTEGER,morningDiastolic INTEGER,nightSystolic INTEGER,nightDiastolic INTEGER)");
        }
        if (!(db instanceof SQLiteDatabase)) {
            // With AUTOINCREMENT, SQLite never reuses an id, so a larger id always means a later
            // insert. saveWithRowLimit trims at MIN(id) and the history getters sort by id desc
            // because of this.
            db.execSQL("CREATE TABLE tbl_food_myset_history (id   INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT, code TEXT, unit TEXT, extra TEXT,cal  TEXT)");
        } else {
            SQLiteInstrumentation.execSQL(db, "CREATE TABLE tbl_food_myset_history (id   INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT, code TEXT, unit TEXT, extra TEXT,cal  TEXT)");
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE TABLE tbl_food_myrecipe_menu_history (id   INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT, code TEXT, cal  TEXT)");
        } else {
            SQLiteInstrumentation.execSQL(db, "CREATE TABLE tbl_food_myrecipe_menu_history (id   INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT, code TEXT, cal  TEXT)");
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE TABLE tbl_food_myrecipe_material_history (id   INTEGER PRIMARY KEY AUTOINCREMENT,item_id TEXT, name TEXT)");
        } else {
            SQLiteInstrumentation.execSQL(db, "CREATE TABLE tbl_food_myrecipe_material_history (id   INTEGER PRIMARY KEY AUTOINCREMENT,item_id TEXT, name TEXT)");
        }
    }

    /**
     * These CREATE TABLE statements have no IF NOT EXISTS,
     * so each must run only for versions that lack the table, or the upgrade throws.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // These branches match exact old/new pairs, except that old version 1 gets tbl_auth for
        // any new version from 4 up.
        if (oldVersion == 1 && newVersion == 2) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE tbl_auth (id   INTEGER PRIMARY KEY AUTOINCREMENT,mail TEXT, passwd TEXT)");
            } else {
                SQLiteInstrumentation.execSQL(db, "CREATE TABLE tbl_auth (id   INTEGER PRIMARY KEY AUTOINCREMENT,mail TEXT, passwd TEXT)");
            }
        } else if (oldVersion == 1 && newVersion == 3) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE tbl_auth (id   INTEGER PRIMARY KEY AUTOINCREMENT,mail TEXT, passwd TEXT)");
            } else {
                SQLiteInstrumentation.execSQL(db, "CREATE TABLE tbl_auth (id   INTEGER PRIMARY KEY AUTOINCREMENT,mail TEXT, passwd TEXT)");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE tbl_advice_count (id   INTEGER PRIMARY KEY AUTOINCREMENT,show_date STRING)");
            } else {
                SQLiteInstrumentation.execSQL(db, "CREATE TABLE tbl_advice_count (id   INTEGER PRIMARY KEY AUTOINCREMENT,show_date STRING)");
            }
        } else if (oldVersion == 2 && newVersion == 3) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE tbl_advice_count (id   INTEGER PRIMARY KEY AUTOINCREMENT,show_date STRING)");
            } else {
                SQLiteInstrumentation.execSQL(db, "CREATE TABLE tbl_advice_count (id   INTEGER PRIMARY KEY AUTOINCREMENT,show_date STRING)");
            }
        } else if (oldVersion == 1 && newVersion >= 4) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE tbl_auth (id   INTEGER PRIMARY KEY AUTOINCREMENT,mail TEXT, passwd TEXT)");
            } else {
                SQLiteInstrumentation.execSQL(db, "CREATE TABLE tbl_auth (id   INTEGER PRIMARY KEY AUTOINCREMENT,mail TEXT, passwd TEXT)");
            }
        } else if (oldVersion == 2 && newVersion == 4) {
            if (!(db instanceof SQLiteDatabase)) {
                // Version 2 already has tbl_auth, so it is dropped before the CREATE, and the
                // recreated table starts empty.
                db.execSQL("DROP TABLE tbl_auth");
            } else {
                SQLiteInstrumentation.execSQL(db, "DROP TABLE tbl_auth");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE tbl_auth (id   INTEGER PRIMARY KEY AUTOINCREMENT,mail TEXT, passwd TEXT)");
            } else {
                SQLiteInstrumentation.execSQL(db, "CREATE TABLE tbl_auth (id   INTEGER PRIMARY KEY AUTOINCREMENT,mail TEXT, passwd TEXT)");
            }
        } else if (oldVersion == 3 && newVersion == 4) {
            if (!(db instanceof SQLiteDatabase)) {
                // Both tables from version 3 are dropped, and only tbl_auth is recreated, empty.
                db.execSQL("DROP TABLE tbl_advice_count");
            } else {
                SQLiteInstrumentation.execSQL(db, "DROP TABLE tbl_advice_count");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("DROP TABLE tbl_auth");
            } else {
                SQLiteInstrumentation.execSQL(db, "DROP TABLE tbl_auth");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE tbl_auth (id   INTEGER PRIMARY KEY AUTOINCREMENT,mail TEXT, passwd TEXT)");
            } else {
                SQLiteInstrumentation.execSQL(db, "CREATE TABLE tbl_auth (id   INTEGER PRIMARY KEY AUTOINCREMENT,mail TEXT, passwd TEXT)");
            }
        }
        // True for old versions 1 to 5, which all get the history tables below. Only versions
        // 1 to 4 also get the three daily tables, so version 5 skips them.
        boolean needsHistoryTables = true;
        // Example: upgrading 1 to 6 first creates tbl_auth in the branch above, then the three
        // daily tables, then the three history tables. Upgrading 5 to 6 creates only the three
        // history tables.
        if (oldVersion == 1 || oldVersion == 2 || oldVersion == 3 || oldVersion == 4) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE all_data_daily (yyyymmdd INTEGER PRIMARY KEY,weight DOUBLE,fat DOUBLE,getcal INTEGER,usecal INTEGER,point INTEGER)");
            } else {
                SQLiteInstrumentation.execSQL(db, "CREATE TABLE all_data_daily (yyyymmdd INTEGER PRIMARY KEY,weight DOUBLE,fat DOUBLE,getcal INTEGER,usecal INTEGER,point INTEGER)");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE medical_data_daily (yyyymmdd INTEGER PRIMARY KEY,morningSystolic INTEGER,morningDiastolic INTEGER,nightSystolic INTEGER,nightDiastolic INTEGER,salt DOUBLE,alcohol DOUBLE,bedtime INTEGER,sleep INTEGER)");
            } else {
                SQLiteInstrumentation.execSQL(db, "CREATE TABLE medical_data_daily (yyyymmdd INTEGER PRIMARY KEY,morningSystolic INTEGER,morningDiastolic INTEGER,nightSystolic INTEGER,nightDiastolic INTEGER,salt DOUBLE,alcohol DOUBLE,bedtime INTEGER,sleep INTEGER)");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE medical_data_weekly (yyyymmdd INTEGER PRIMARY KEY,morningSystolic INTEGER,morningDiastolic INTEGER,nightSystolic INTEGER,nightDiastolic INTEGER)");
            } else {
                SQLiteInstrumentation.execSQL(db, "CREATE TABLE medical_data_weekly (yyyymmdd INTEGER PRIMARY KEY,morningSystolic INTEGER,morningDiastolic INTEGER,nightSystolic INTEGER,nightDiastolic INTEGER)");
            }
        } else if (oldVersion != 5) {
            // Old versions of 6 or higher fall through to here, and no table is created.
            needsHistoryTables = false;
        }
        if (needsHistoryTables) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE tbl_food_myset_history (id   INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT, code TEXT, unit TEXT, extra TEXT,cal  TEXT)");
            } else {
                SQLiteInstrumentation.execSQL(db, "CREATE TABLE tbl_food_myset_history (id   INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT, code TEXT, unit TEXT, extra TEXT,cal  TEXT)");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE tbl_food_myrecipe_menu_history (id   INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT, code TEXT, cal  TEXT)");
            } else {
                SQLiteInstrumentation.execSQL(db, "CREATE TABLE tbl_food_myrecipe_menu_history (id   INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT, code TEXT, cal  TEXT)");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE tbl_food_myrecipe_material_history (id   INTEGER PRIMARY KEY AUTOINCREMENT,item_id TEXT, name TEXT)");
            } else {
                SQLiteInstrumentation.execSQL(db, "CREATE TABLE tbl_food_myrecipe_material_history (id   INTEGER PRIMARY KEY AUTOINCREMENT,item_id TEXT, name TEXT)");
            }
        }
    }

    /**
     * Removes every row of tbl_auth but keeps the table. A failed delete is logged, and the
     * finally block still closes the connection.
     */
    public void clearAuth() {
        this.database = getWritableDatabase();
        try {
            if (!(this.database instanceof SQLiteDatabase)) {
                this.database.delete("tbl_auth", null, null);
            } else {
                SQLiteInstrumentation.delete(this.database, "tbl_auth", null, null);
            }
        } catch (Exception ex) {
            Logger.error(ex, ex.getMessage());
        } finally {
            this.database.close();
        }
    }

    /**
     * Empties the login table and the five history tables on one connection and closes it. It then
     * calls clearDailyData, which opens a new connection to empty the three daily tables. None of
     * these deletes is wrapped in a try here.
     */
    public void clearAll() {
        this.database = getWritableDatabase();
        if (!(this.database instanceof SQLiteDatabase)) {
            this.database.delete("tbl_auth", null, null);
        } else {
            SQLiteInstrumentation.delete(this.database, "tbl_auth", null, null);
        }
        if (!(this.database instanceof SQLiteDatabase)) {
            this.database.delete("tbl_food_search_history", null, null);
        } else {
            SQLiteInstrumentation.delete(this.database, "tbl_food_search_history", null, null);
        }
        if (!(this.database instanceof SQLiteDatabase)) {
            this.database.delete("tbl_food_myset_history", null, null);
        } else {
            SQLiteInstrumentation.delete(this.database, "tbl_food_myset_history", null, null);
        }
        if (!(this.database instanceof SQLiteDatabase)) {
            this.database.delete("tbl_food_myrecipe_menu_history", null, null);
        } else {
            SQLiteInstrumentation.delete(this.database, "tbl_food_myrecipe_menu_history", null, null);
        }
        if (!(this.database instanceof SQLiteDatabase)) {
            this.database.delete("tbl_food_myrecipe_material_history", null, null);
        } else {
            SQLiteInstrumentation.delete(this.database, "tbl_food_myrecipe_material_history", null, null);
        }
        if (!(this.database instanceof SQLiteDatabase)) {
            this.database.delete("tbl_work_search_history", null, null);
        } else {
            SQLiteInstrumentation.delete(this.database, "tbl_work_search_history", null, null);
        }
        this.database.close();
        clearDailyData();
    }

    public void clearDailyData() {
        this.database = getWritableDatabase();
        if (!(this.database instanceof SQLiteDatabase)) {
            this.database.delete("all_data_daily", null, null);
        } else {
            SQLiteInstrumentation.delete(this.database, "all_data_daily", null, null);
        }
        if (!(this.database instanceof SQLiteDatabase)) {
            this.database.delete("medical_data_daily", null, null);
        } else {
            SQLiteInstrumentation.delete(this.database, "medical_data_daily", null, null);
        }
        if (!(this.database instanceof SQLiteDatabase)) {
            this.database.delete("medical_data_weekly", null, null);
        } else {
            SQLiteInstrumentation.delete(this.database, "medical_data_weekly", null, null);
        }
        this.database.close();
    }

    /**
     * Opens a separate helper and connection for each call, and try-with-resources closes it. Any
     * failure, such as a table that does not exist, is logged and the method returns 0.
     */
    public static long countEntries(String table) {
        long count = 0;
        try (SQLiteDatabase db = new TeltariaDbHelper().getWritableDatabase()) {
            count = DatabaseUtils.queryNumEntries(db, table);
        } catch (Exception ex) {
            Logger.error(ex, ex.getMessage());
        }
        return count;
    }

    /**
     * Looks for at least one row where columnName equals columnData, which is bound as a ?
     * argument. It uses the caller's connection and does not close it. On any exception it logs
     * and returns false, so an error looks the same as no row.
     */
    private static boolean hasRow(SQLiteDatabase db, String tableName, String columnName, String columnData) {
        boolean ret = false;
        try {
            String[] stringArray = new String[1];
            stringArray[0] = columnName;
            Cursor c = !(db instanceof SQLiteDatabase) ? db.query(tableName, stringArray, columnName + "=?", new String[]{columnData}, null, null, null) : SQLiteInstrumentation.query(db, tableName, stringArray, columnName + "=?", new String[]{columnData}, null, null, null);
            // moveToFirst is false on an empty cursor, so ret becomes true only when a matching
            // row exists.
            if (c.moveToFirst() && c.getCount() > 0) {
                ret = true;
            }
            c.close();
        } catch (Exception ex) {
            Logger.error(ex, ex.getMessage());
        }
        return ret;
    }

    /**
     * An empty or null string is stored as SQL NULL, not zero. For example, "" puts NULL and
     * "62.5" puts 62.5. Text that is not a number throws NumberFormatException, which the insert
     * methods catch.
     */
    private static void putDouble(String key, String data, ContentValues values) {
        if (TextUtils.isEmpty(data)) {
            values.putNull(key);
        } else {
            values.put(key, Double.parseDouble(data));
        }
    }

    /**
     * Works like putDouble but parses with Integer.parseInt, so "1800" puts 1800 and "1800.5"
     * throws.
     */
    private static void putInt(String key, String data, ContentValues values) {
        if (TextUtils.isEmpty(data)) {
            values.putNull(key);
        } else {
            values.put(key, Integer.parseInt(data));
        }
    }

    /**
     * Each record is a list of strings in the order date, weight, fat, getcal, usecal, point. The
     * method returns how many records had a date that already existed in all_data_daily, and each
     * of those rows is overwritten. A null or empty list returns 0 before any database is opened.
     */
    public static long insertAllDataDaily(ArrayList<ArrayList<String>> list) {
        if (list == null) {
            return 0;
        }
        int listSize = list.size();
        if (listSize == 0) {
            return 0;
        }
        SQLiteDatabase db = new TeltariaDbHelper().getWritableDatabase();
        long noticeCount = 0;
        ContentValues values = new ContentValues();
        db.beginTransaction();
        int counter = 0;
        try {
            for (int i = 0; i < listSize; i++) {
                ArrayList<String> record = list.get(i);
                values.clear();
                // The date must be present and numeric, because parseInt throws on empty input.
                // The other five fields may be empty and become NULL.
                int ymd = Integer.parseInt(record.get(0));
                values.put("yyyymmdd", ymd);
                putDouble("weight", record.get(1), values);
                putDouble("fat", record.get(2), values);
                putInt("getcal", record.get(3), values);
                putInt("usecal", record.get(4), values);
                putInt("point", record.get(5), values);
                // The check runs before the insert and on the same connection, so a date that
                // appears twice in the list is also counted at its second occurrence.
                if (hasRow(db, "all_data_daily", "yyyymmdd", String.valueOf(ymd))) {
                    noticeCount += 1;
                }
                // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE. An existing row with
                // the same yyyymmdd is deleted and the new values take its place, so fields left
                // empty here become NULL and do not keep old values.
                SQLiteInstrumentation.insertWithOnConflict(db, "all_data_daily", null, values, 5);
                counter++;
                // commit in batches of 400 rows
                if (counter % 400 == 0) {
                    // Commits every 400 rows and opens a new transaction. After row 400 the
                    // counter is 400 and 400 % 400 == 0, so rows 1 to 400 are committed.
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    db.beginTransaction();
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            return noticeCount;
        } catch (Exception ex) {
            Logger.error(ex, ex.getMessage());
            if (db.inTransaction()) {
                db.endTransaction();
            }
            return 0;
        }
        finally {
            db.close();
        }
    }

    /**
     * Stores one entry in a history table that has an id column and keeps its row count from
     * growing past 50. It opens and closes its own connection and logs, rather than throws, any
     * failure.
     */
    private static void saveWithRowLimit(ContentValues values, String table_name, String where, String[] whereArgs) {
        SQLiteDatabase db = new TeltariaDbHelper().getWritableDatabase();
        try {
            if (!(db instanceof SQLiteDatabase)) {
                // Rows that match the entry's key are removed first, so saving an entry again
                // moves it to a new, higher id, which is the newest slot, and leaves no duplicate.
                db.delete(table_name, where, whereArgs);
            } else {
                SQLiteInstrumentation.delete(db, table_name, where, whereArgs);
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.insert(table_name, null, values);
            } else {
                SQLiteInstrumentation.insert(db, table_name, null, values);
            }
            String sql = "SELECT COUNT(id) FROM " + table_name;
            Cursor c = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql, null) : SQLiteInstrumentation.rawQuery(db, sql, null);
            c.moveToNext();
            int count = c.getInt(0);
            c.close();
            // keep at most 50 rows by dropping the oldest one
            if (count > 50) {
                // Only one row is removed per call. Example: with 50 rows, saving a new code makes
                // 51 and the row with the smallest id is deleted, leaving 50. Saving a code that
                // is already stored deletes it and inserts it again, so the count stays at 50.
                String minIdSql = "SELECT MIN(id) FROM " + table_name;
                Cursor minIdCursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(minIdSql, null) : SQLiteInstrumentation.rawQuery(db, minIdSql, null);
                minIdCursor.moveToNext();
                int min_id = minIdCursor.getInt(0);
                minIdCursor.close();
                String oldestWhere = "id=" + min_id;
                if (!(db instanceof SQLiteDatabase)) {
                    db.delete(table_name, oldestWhere, null);
                } else {
                    SQLiteInstrumentation.delete(db, table_name, oldestWhere, null);
                }
            }
        } catch (Exception ex) {
            Logger.error(ex, ex.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * Each element must itself be a JSON array of nine values in the order date, morningSystolic,
     * morningDiastolic, nightSystolic, nightDiastolic, salt, alcohol, bedtime, sleep. Duplicate
     * counting, replacement, 400-row batching and the return of 0 on failure work as in
     * insertAllDataDaily.
     */
    public static long insertMedicalDataDaily(JSONArray array) {
        if (array == null) {
            return 0;
        }
        int listSize = array.length();
        if (listSize == 0) {
            return 0;
        }
        SQLiteDatabase db = new TeltariaDbHelper().getWritableDatabase();
        long noticeCount = 0;
        ContentValues values = new ContentValues();
        db.beginTransaction();
        int counter = 0;
        try {
            for (int i = 0; i < listSize; i++) {
                // getJSONArray throws JSONException when an element is not an array, and getString
                // throws when an index is missing. Either case ends the import through the catch
                // block.
                JSONArray record = array.getJSONArray(i);
                values.clear();
                int ymd = Integer.parseInt(record.getString(0));
                values.put("yyyymmdd", ymd);
                putInt("morningSystolic", record.getString(1), values);
                putInt("morningDiastolic", record.getString(2), values);
                putInt("nightSystolic", record.getString(3), values);
                putInt("nightDiastolic", record.getString(4), values);
                putDouble("salt", record.getString(5), values);
                putDouble("alcohol", record.getString(6), values);
                putInt("bedtime", record.getString(7), values);
                putInt("sleep", record.getString(8), values);
                if (hasRow(db, "medical_data_daily", "yyyymmdd", String.valueOf(ymd))) {
                    noticeCount += 1;
                }
                SQLiteInstrumentation.insertWithOnConflict(db, "medical_data_daily", null, values, 5);
                counter++;
                // commit in batches of 400 rows
                if (counter % 400 == 0) {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    db.beginTransaction();
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            return noticeCount;
        }
        catch (Exception ex) {
            Logger.error(ex, ex.getMessage());
            if (db.inTransaction()) {
                db.endTransaction();
            }
            return 0;
        }
        finally {
            db.close();
        }
    }

    /**
     * Same batching and replace-by-date as insertMedicalDataDaily, with five values per record:
     * date, then the four pressure readings. It does not check for existing dates and returns
     * nothing, so callers cannot tell whether it succeeded.
     */
    public static void insertMedicalDataWeekly(JSONArray array) {
        if (array == null) {
            return;
        }
        int listSize = array.length();
        if (listSize == 0) {
            return;
        }
        SQLiteDatabase db = new TeltariaDbHelper().getWritableDatabase();
        ContentValues values = new ContentValues();
        db.beginTransaction();
        int counter = 0;
        try {
            for (int i = 0; i < listSize; i++) {
                JSONArray record = array.getJSONArray(i);
                values.clear();
                int ymd = Integer.parseInt(record.getString(0));
                values.put("yyyymmdd", ymd);
                putInt("morningSystolic", record.getString(1), values);
                putInt("morningDiastolic", record.getString(2), values);
                putInt("nightSystolic", record.getString(3), values);
                putInt("nightDiastolic", record.getString(4), values);
                // Replaces any existing weekly row with the same yyyymmdd, as CONFLICT_REPLACE
                // does in the daily imports.
                SQLiteInstrumentation.insertWithOnConflict(db, "medical_data_weekly", null, values, 5);
                counter++;
                // commit in batches of 400 rows
                if (counter % 400 == 0) {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    db.beginTransaction();
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            return;
        }
        catch (Exception ex) {
            Logger.error(ex, ex.getMessage());
            if (db.inTransaction()) {
                db.endTransaction();
            }
            return;
        }
        finally {
            db.close();
        }
    }

    /**
     * Needs both name and code, or nothing is saved. The code is stored in the item_id column, and
     * item_id is the key that replaces an earlier save of the same material.
     */
    public static void saveMaterial(MenuListItemData entry) {
        if (entry == null || TextUtils.isEmpty(entry.name) || TextUtils.isEmpty(entry.code)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("item_id", entry.code);
        values.put("name", entry.name);
        TeltariaDbHelper.saveWithRowLimit(values, "tbl_food_myrecipe_material_history", "item_id=?", new String[]{entry.code});
    }

    /**
     * Needs name, code and cal. An earlier row with the same code is replaced, and the list is
     * capped at 50.
     */
    public static void saveMenu(MenuListItemData entry) {
        if (entry == null || TextUtils.isEmpty(entry.name) || TextUtils.isEmpty(entry.code) || TextUtils.isEmpty(entry.cal)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", entry.name);
        values.put("code", entry.code);
        values.put("cal", entry.cal);
        TeltariaDbHelper.saveWithRowLimit(values, "tbl_food_myrecipe_menu_history", "code=?", new String[]{entry.code});
    }

    /**
     * Needs name, code, cal and unit. extra is not checked, so it is stored as given. An earlier
     * row with the same code is replaced.
     */
    public static void saveMySet(MenuListItemData entry) {
        if (entry == null || TextUtils.isEmpty(entry.name) || TextUtils.isEmpty(entry.code) || TextUtils.isEmpty(entry.cal) || TextUtils.isEmpty(entry.unit)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", entry.name);
        values.put("code", entry.code);
        values.put("unit", entry.unit);
        values.put("extra", entry.extra);
        values.put("cal", entry.cal);
        TeltariaDbHelper.saveWithRowLimit(values, "tbl_food_myset_history", "code=?", new String[]{entry.code});
    }

    /**
     * Returns the newest entries first, using id desc. A new list is returned on each call, and it
     * is empty when the table has no rows.
     */
    public static List<MenuListItemData> getMenuHistory() {
        SQLiteDatabase db = new TeltariaDbHelper().getReadableDatabase();
        ArrayList<MenuListItemData> ret = new ArrayList<MenuListItemData>();
        Cursor cursor = !(db instanceof SQLiteDatabase) ? db.query("tbl_food_myrecipe_menu_history", new String[]{"name", "code", "cal"}, null, null, null, null, "id desc", null) : SQLiteInstrumentation.query(db, "tbl_food_myrecipe_menu_history", new String[]{"name", "code", "cal"}, null, null, null, null, "id desc", null);
        while (cursor.moveToNext()) {
            // The five constructor arguments follow the order that getMySetHistory uses: name,
            // code, unit, extra, cal. This table has no unit or extra, so those positions are
            // null.
            ret.add(new MenuListItemData(cursor.getString(0), cursor.getString(1), null, null, cursor.getString(2)));
        }
        cursor.close();
        if (db.isOpen()) {
            db.close();
        }
        return ret;
    }

    public static List<MenuListItemData> getMySetHistory() {
        SQLiteDatabase db = new TeltariaDbHelper().getReadableDatabase();
        ArrayList<MenuListItemData> ret = new ArrayList<MenuListItemData>();
        Cursor cursor = !(db instanceof SQLiteDatabase) ? db.query("tbl_food_myset_history", new String[]{"name", "code", "unit", "extra", "cal"}, null, null, null, null, "id desc", null) : SQLiteInstrumentation.query(db, "tbl_food_myset_history", new String[]{"name", "code", "unit", "extra", "cal"}, null, null, null, null, "id desc", null);
        while (cursor.moveToNext()) {
            ret.add(new MenuListItemData(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        if (db.isOpen()) {
            db.close();
        }
        return ret;
    }

    public static List<MenuListItemData> getMaterialHistory() {
        SQLiteDatabase db = new TeltariaDbHelper().getReadableDatabase();
        ArrayList<MenuListItemData> ret = new ArrayList<MenuListItemData>();
        Cursor cursor = !(db instanceof SQLiteDatabase) ? db.query("tbl_food_myrecipe_material_history", new String[]{"name", "item_id"}, null, null, null, null, "id desc", null) : SQLiteInstrumentation.query(db, "tbl_food_myrecipe_material_history", new String[]{"name", "item_id"}, null, null, null, null, "id desc", null);
        while (cursor.moveToNext()) {
            // item_id is passed in the code position, which is the value that saveMaterial stored
            // as item_id, so a saved entry reads back with its code in the same place.
            MenuListItemData item = new MenuListItemData(cursor.getString(0), cursor.getString(1), null, null, null);
            ret.add(item);
        }
        cursor.close();
        if (db.isOpen()) {
            db.close();
        }
        return ret;
    }

    /**
     * Returns "mail" and "passwd" only when both stored values are marked as encrypted in Prefs
     * and both decrypt. Otherwise it returns an empty map. The connection is closed before the
     * decryption runs.
     */
    public HashMap<String, String> getAuth() {
        HashMap<String, String> ret = new HashMap<String, String>();
        this.database = getReadableDatabase();
        Cursor cursor = !(this.database instanceof SQLiteDatabase) ? this.database.query("tbl_auth", new String[]{"mail", "passwd"}, null, null, null, null, null) : SQLiteInstrumentation.query(this.database, "tbl_auth", new String[]{"mail", "passwd"}, null, null, null, null, null);
        // Every row overwrites the same two keys, so with several rows the last one the cursor
        // returns is used.
        while (cursor.moveToNext()) {
            ret.put("mail", cursor.getString(0));
            ret.put("passwd", cursor.getString(1));
        }
        cursor.close();
        if (this.database.isOpen()) {
            this.database.close();
        }
        // With no stored row the map is returned empty, and Prefs and Crypto are never read.
        if (ret.size() == 0) {
            return ret;
        }
        // both values must decrypt, otherwise the map is cleared
        int check = 0;
        if (Prefs.getBoolean("mail_encrypted")) {
            try {
                ret.put("mail", Crypto.decrypt(ret.get("mail")));
                ++check;
            } catch (GeneralSecurityException ex) {
            }
        }
        if (Prefs.getBoolean("passwd_encrypted")) {
            try {
                ret.put("passwd", Crypto.decrypt(ret.get("passwd")));
                ++check;
            } catch (GeneralSecurityException ex) {
            }
        }
        // Example: mail is marked encrypted and decrypts, but the passwd flag is false, so check
        // is 1 and the map is cleared. A value that is stored unencrypted is never returned.
        if (check != 2) {
            ret.clear();
        }
        return ret;
    }

    /**
     * Returns epoch milliseconds at local midnight, either the earliest day that holds data in any
     * of the three daily tables or 184 days before today, whichever is earlier. A failed query is
     * logged, and that table then counts as having no data.
     */
    public static long getEarliestDate() {
        int earliestAllDataDaily = Integer.MAX_VALUE;
        int earliestMedicalDataDaily = Integer.MAX_VALUE;
        int earliestMedicalDataWeekly = Integer.MAX_VALUE;
        SQLiteDatabase db = new TeltariaDbHelper().getReadableDatabase();
        try {
            // A day counts only if at least one of the listed columns is not null. Here that means
            // weight, usecal or point, so a row holding only fat or getcal is skipped, and the
            // daily medical query leaves out bedtime.
            Cursor cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery("select yyyymmdd from all_data_daily where weight not null or usecal not null or point not null order by yyyymmdd limit 1", null) : SQLiteInstrumentation.rawQuery(db, "select yyyymmdd from all_data_daily where weight not null or usecal not null or point not null order by yyyymmdd limit 1", null);
            if (cursor.moveToNext()) {
                earliestAllDataDaily = cursor.getInt(0);
            }
            cursor.close();
            Cursor cursor2 = !(db instanceof SQLiteDatabase) ? db.rawQuery("select yyyymmdd from medical_data_daily where morningSystolic not null or morningDiastolic not null or nightSystolic not null or nightDiastolic not null or salt not null or alcohol not null or sleep not null order by yyyymmdd limit 1", null) : SQLiteInstrumentation.rawQuery(db, "select yyyymmdd from medical_data_daily where morningSystolic not null or morningDiastolic not null or nightSystolic not null or nightDiastolic not null or salt not null or alcohol not null or sleep not null order by yyyymmdd limit 1", null);
            if (cursor2.moveToNext()) {
                earliestMedicalDataDaily = cursor2.getInt(0);
            }
            cursor2.close();
            Cursor cursor3 = !(db instanceof SQLiteDatabase) ? db.rawQuery("select yyyymmdd from medical_data_weekly where morningSystolic not null or morningDiastolic not null or nightSystolic not null or nightDiastolic not null order by yyyymmdd limit 1", null) : SQLiteInstrumentation.rawQuery(db, "select yyyymmdd from medical_data_weekly where morningSystolic not null or morningDiastolic not null or nightSystolic not null or nightDiastolic not null order by yyyymmdd limit 1", null);
            if (cursor3.moveToNext()) {
                earliestMedicalDataWeekly = cursor3.getInt(0);
            }
            cursor3.close();
        } catch (Exception ex) {
            Logger.error(ex, ex.getMessage());
        } finally {
            db.close();
        }
        // A table with no qualifying row stays at Integer.MAX_VALUE, so the minimum picks the
        // earliest real date among the tables that have one.
        int earliest = Math.min(Math.min(earliestAllDataDaily, earliestMedicalDataDaily), earliestMedicalDataWeekly);
        Calendar cal = Calendar.getInstance();
        // The cutoff starts at local midnight.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Adding -184 steps back 184 days and crosses month and year edges as needed.
        cal.add(Calendar.DAY_OF_MONTH, -184);
        // The cutoff is read before cal is reused for the stored date. The setters below change
        // only year, month and day, so the time part stays at midnight.
        long millis = cal.getTimeInMillis();
        String yyyymmdd = String.valueOf(earliest);
        // MONTH counts from 0, hence the minus one.
        cal.set(Calendar.YEAR, Integer.parseInt(yyyymmdd.substring(0, 4)));
        cal.set(Calendar.MONTH, Integer.parseInt(yyyymmdd.substring(4, 6)) - 1);
        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(yyyymmdd.substring(6)));
        // When no table has data, earliest is Integer.MAX_VALUE and its ten digits parse as year
        // 2147, month 48 and day 3647. The lenient Calendar rolls these forward to a far later
        // time, so the cutoff is returned.
        return Math.min(millis, cal.getTimeInMillis());
    }
}
