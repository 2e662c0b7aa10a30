/*
 * Maintains the SDK's local SQLite database through a single shared helper per process.
 * SQLiteOpenHelper opens the database lazily and calls onCreate on a fresh install or onUpgrade
 * when the stored version is lower than DATABASE_VERSION, never both. onCreate builds every table
 * in its current shape, while onUpgrade chains the migrateVxToVy steps from the stored version up
 * to 8. The two paths must end in the same columns, so a new version needs a migration method, an
 * `if (oldVersion < n)` step in onUpgrade, and the same column added to the matching CREATE TABLE
 * in onCreate.
 */
package app.db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.http.DebugLog
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation

/**
 * Passes a null cursor factory and DATABASE_VERSION to SQLiteOpenHelper. SQLiteOpenHelper runs
 * onCreate or onUpgrade inside one transaction on the first getWritableDatabase or
 * getReadableDatabase call, so an exception in any migration rolls the whole upgrade back and
 * leaves the stored version unchanged.
 */
@Instrumented
class BbDbHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION), AutoCloseable {

    /**
     * Holds the process-wide helper, so every caller shares one SQLiteOpenHelper and therefore one
     * connection to the database file.
     */
    companion object {
        private const val TAG = "BbDbHelper"
        /**
         * Renaming this file makes the helper open a new, empty database, which then goes through
         * onCreate and leaves the old file's data behind.
         */
        private const val DATABASE_NAME = "baeconbank_sdk.db"
        /**
         * Raising this number makes onUpgrade run on existing installs with oldVersion set to the
         * stored number. A value lower than the stored one makes SQLiteOpenHelper's default
         * onDowngrade throw.
         */
        private const val DATABASE_VERSION = 8
        /**
         * Volatile makes the write done inside synchronized visible to threads that take the
         * lock-free first read in getOrCreateInstance.
         */
        @Volatile
        private var instance: BbDbHelper? = null

        /**
         * Double-checked locking: the first null check avoids the lock once the helper exists, and
         * the second check inside the lock stops two racing threads from each building a helper.
         * The context from the first call is the one the helper keeps, and contexts passed in
         * later calls are ignored.
         */
        fun getOrCreateInstance(context: Context): BbDbHelper {
            return instance ?: synchronized(this) {
                instance ?: BbDbHelper(context).also {
                    instance = it
                }
            }
        }
    }

    /**
     * Closing does not clear the companion's instance, so getOrCreateInstance keeps returning this
     * helper, and SQLiteOpenHelper reopens the database on its next get...Database call.
     */
    override fun close() {
        super.close()
        super.close()
    }

    /**
     * DBバージョン1から2にアップデートする
     *
     * @param db データベース
     */
    fun migrateV1ToV2(db: SQLiteDatabase) {
        // Each ALTER TABLE ADD fails with a duplicate-column error if the column already exists,
        // so this step relies on running exactly once, against a v1 database.
        DebugLog.debug(TAG, "DB Migration v1 -> v2")
        //ビーコングループテーブルの更新
        val alterBeaconGroupTable = "ALTER TABLE BeaconGroup ADD conditional_content_id_list TEXT DEFAULT \'\'"
        if (db !is SQLiteDatabase) {// SQLiteDatabase インスタンス以外を処理
            db.execSQL(alterBeaconGroupTable)
        } else {//SQLiteDatabase インスタンス
            // ADD with a DEFAULT fills every existing BeaconGroup row with that default instead of
            // NULL.
            SQLiteInstrumentation.execSQL(db, alterBeaconGroupTable)
        }

        //ユーザーグループテーブルの更新
        val alterUserGroupTable = "ALTER TABLE UserGroup ADD conditional_content_id_list TEXT DEFAULT \'\'"
        // Gives UserGroup the same column as BeaconGroup. migrateV3ToV4 later copies this column
        // by name, so it depends on this step having run.
        if (db !is SQLiteDatabase) {// SQLiteDatabase インスタンス以外を処理
            db.execSQL(alterUserGroupTable)
        } else {//SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, alterUserGroupTable)
        }
    }

    /**
     * DBバージョン2から3にアップデートする
     *
     * @param db データベース
     */
    fun migrateV2ToV3(db: SQLiteDatabase) {
        DebugLog.debug(TAG, "DB Migration v2 -> v3")
        //コンテンツテーブルの更新
        val alterContentsTable = "ALTER TABLE Contents ADD conditional_content_expires INTEGER DEFAULT 0"
        if (db !is SQLiteDatabase) {// SQLiteDatabase インスタンス以外を処理
            db.execSQL(alterContentsTable)
        } else {//SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, alterContentsTable)
        }
        //条件付きコンテンツのリクエスト間隔
        val alterSdkConfigTable1 = "ALTER TABLE SdkConfig ADD conditional_content_request_interval INTEGER DEFAULT 0"
        if (db !is SQLiteDatabase) {// SQLiteDatabase インスタンス以外を処理
            db.execSQL(alterSdkConfigTable1)
        } else {//SQLiteDatabase インスタンス
            // Existing SdkConfig rows get 0 for the request interval.
            SQLiteInstrumentation.execSQL(db, alterSdkConfigTable1)
        }
        //条件付きコンテンツの位置情報有効期間
        val alterSdkConfigTable2 = "ALTER TABLE SdkConfig ADD conditional_content_location_valid_period INTEGER DEFAULT 0"
        if (db !is SQLiteDatabase) {// SQLiteDatabase インスタンス以外を処理
            db.execSQL(alterSdkConfigTable2)
        } else {//SQLiteDatabase インスタンス
            // Existing SdkConfig rows get 0 for the location valid period.
            SQLiteInstrumentation.execSQL(db, alterSdkConfigTable2)
        }
    }

    /**
     * ユーザーグループテーブルのプライマリキー変更
     */
    fun migrateV3ToV4(db: SQLiteDatabase) {
        // SQLite's ALTER TABLE cannot change a primary key, so this step copies UserGroup into a
        // temporary table, drops it, recreates it with the composite key (_id, group_id), copies
        // the rows back and drops the copy. The before and after SELECTs only write rows to the
        // debug log and change no data.
        DebugLog.debug(TAG, "DB Migration v3 -> v4")

        // 元テーブルの中身をログ出力
        val selectSql = "SELECT * FROM UserGroup"
        val selectArgs: Array<String> = arrayOf()
        val cur: Cursor
        // An empty argument array works because the query has no placeholders.
        if (db !is SQLiteDatabase) {// SQLiteDatabase インスタンス以外を処理
            cur = db.rawQuery(selectSql, selectArgs)
        } else {//SQLiteDatabase インスタンス
            cur = SQLiteInstrumentation.rawQuery(db, selectSql, selectArgs)
        }
        DebugLog.debug(TAG, "元レコード数: ${cur.count}")
        while (cur.moveToNext()) {
            // getColumnIndexOrThrow throws if a named column is missing, and that exception aborts
            // the whole upgrade. The v2 column conditional_content_id_list is not read here.
            val key = cur.getLong(cur.getColumnIndexOrThrow("_id"))
            val id = cur.getLong(cur.getColumnIndexOrThrow("group_id"))
            val name = cur.getString(cur.getColumnIndexOrThrow("name"))
            val extraInfo = cur.getString(cur.getColumnIndexOrThrow("extra_info"))
            val idList = cur.getString(cur.getColumnIndexOrThrow("content_id_list"))
            DebugLog.debug(TAG, "$key $id $name $extraInfo [$idList]")
        }
        // The cursor is closed before the source table is dropped further down.
        cur.close()

        // 一時テーブルを作成
        val createSql = "CREATE TABLE UserGroup_temp (_id INTEGER,name TEXT,extra_info TEXT,group_id INTEGER,content_id_list TEXT,conditional_content_id_list TEXT)"
        // The temporary table has no key or constraints, so every row of the old table copies over
        // whatever its key values are.
        if (db !is SQLiteDatabase) {// SQLiteDatabase インスタンス以外を処理
            db.execSQL(createSql)
        } else {//SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, createSql)
        }

        // 一時テーブルにレコードを全てコピー
        val insertSql = "INSERT INTO UserGroup_temp SELECT _id, name, extra_info, group_id, content_id_list, conditional_content_id_list FROM UserGroup"
        // The explicit column list fixes the copy order to match UserGroup_temp, regardless of the
        // old table's column order.
        if (db !is SQLiteDatabase) {// SQLiteDatabase インスタンス以外を処理
            db.execSQL(insertSql)
        } else {//SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, insertSql)
        }

        // 元テーブルを削除
        val dropSql1 = "DROP TABLE IF EXISTS UserGroup"
        // The drop comes after the copy, so the rows exist only in UserGroup_temp until the
        // restore below.
        if (db !is SQLiteDatabase) {// SQLiteDatabase インスタンス以外を処理
            db.execSQL(dropSql1)
        } else {//SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, dropSql1)
        }

        // 新しい主キーで再作成
        val recreateSql = "CREATE TABLE UserGroup (_id INTEGER,name TEXT,extra_info TEXT,group_id INTEGER,content_id_list TEXT,conditional_content_id_list TEXT,PRIMARY KEY(_id, group_id))"
        // This definition must stay identical to the UserGroup statement in onCreate, so upgraded
        // and fresh databases share one key. With the composite key, rows (5, 10) and (5, 11) can
        // coexist, but two rows with the same _id and group_id cannot.
        if (db !is SQLiteDatabase) {// SQLiteDatabase インスタンス以外を処理
            db.execSQL(recreateSql)
        } else {//SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, recreateSql)
        }

        // バックアップからレコードをリストア
        val insertSql2 = "INSERT INTO UserGroup SELECT _id, name, extra_info, group_id, content_id_list, conditional_content_id_list FROM UserGroup_temp"
        // If the copied rows hold two with the same (_id, group_id) pair, this INSERT fails with a
        // constraint error and the upgrade transaction rolls back.
        if (db !is SQLiteDatabase) {// SQLiteDatabase インスタンス以外を処理
            db.execSQL(insertSql2)
        } else {//SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, insertSql2)
        }

        // 一時テーブルを削除
        val dropSql2 = "DROP TABLE IF EXISTS UserGroup_temp"
        // The temporary table is dropped only after the restore, so a failure earlier still rolls
        // back with the data intact.
        if (db !is SQLiteDatabase) {// SQLiteDatabase インスタンス以外を処理
            db.execSQL(dropSql2)
        } else {//SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, dropSql2)
        }

        // 変更後のテーブルの中身をログ出力
        val selectSql2 = "SELECT * FROM UserGroup"
        val selectArgs2: Array<String> = arrayOf()
        val cur2: Cursor
        if (db !is SQLiteDatabase) {// SQLiteDatabase インスタンス以外を処理
            cur2 = db.rawQuery(selectSql2, selectArgs2)
        } else {//SQLiteDatabase インスタンス
            cur2 = SQLiteInstrumentation.rawQuery(db, selectSql2, selectArgs2)
        }
        // The row count logged here should equal the count logged before the rebuild, since every
        // row goes through both copies.
        DebugLog.debug(TAG, "新レコード数: ${cur2.count}")
        while (cur2.moveToNext()) {
            val key = cur2.getLong(cur2.getColumnIndexOrThrow("_id"))
            val id = cur2.getLong(cur2.getColumnIndexOrThrow("group_id"))
            val name = cur2.getString(cur2.getColumnIndexOrThrow("name"))
            val extraInfo = cur2.getString(cur2.getColumnIndexOrThrow("extra_info"))
            val idList = cur2.getString(cur2.getColumnIndexOrThrow("content_id_list"))
            DebugLog.debug(TAG, "$key $id $name $extraInfo [$idList]")
        }
        // The cursor is closed here because rawQuery leaves it open.
        cur2.close()
    }

    /**
     * DBバージョン4から5にアップデートする
     * 許容日時の追加
     */
    fun migrateV4ToV5(db: SQLiteDatabase) {
        // Adds two expiry columns to UserStatus, a flag column to TargetBeaconInfo and a new
        // table, all in one step.
        DebugLog.debug(TAG, "DB Migration v4 -> v5")
        //ユーザーステータスに許容日時を追加
        val alterUserStatusTable = "ALTER TABLE UserStatus ADD downloadgroups_expires INTEGER DEFAULT 0"
        if (db !is SQLiteDatabase) {// SQLiteDatabase インスタンス以外を処理
            db.execSQL(alterUserStatusTable)
        } else {//SQLiteDatabase インスタンス
            // Existing UserStatus rows get 0 for downloadgroups_expires.
            SQLiteInstrumentation.execSQL(db, alterUserStatusTable)
        }
        //テーブルTargetBeaconInfoにカラム追加(ダウンロードグループを元にダウンロードしたビーコンかどうか)
        val alterTargetBeaconInfoTable = "ALTER TABLE TargetBeaconInfo ADD downloadgroup_beacon INTEGER DEFAULT 0"
        if (db !is SQLiteDatabase) {// SQLiteDatabase インスタンス以外を処理
            db.execSQL(alterTargetBeaconInfoTable)
        } else {//SQLiteDatabase インスタンス
            // Beacons stored before v5 get 0 in downloadgroup_beacon.
            SQLiteInstrumentation.execSQL(db, alterTargetBeaconInfoTable)
        }
        //ユーザーステータスに送信上限値の許容日時を追加
        val alterUserStatusTable2 = "ALTER TABLE UserStatus ADD content_send_limit_expires INTEGER DEFAULT 0"
        if (db !is SQLiteDatabase) {// SQLiteDatabase インスタンス以外を処理
            db.execSQL(alterUserStatusTable2)
        } else {//SQLiteDatabase インスタンス
            // Existing UserStatus rows get 0 for content_send_limit_expires.
            SQLiteInstrumentation.execSQL(db, alterUserStatusTable2)
        }

        // 上限値超過コンテンツIDを保存するテーブルを作成
        val createExceededLimitContentsTable = "CREATE TABLE ExceededLimitContent (exceededLimitContentId INTEGER)"
        // This table has no primary key, so the same content ID can be stored more than once.
        // onCreate creates the same table for fresh installs.
        if (db !is SQLiteDatabase) {// SQLiteDatabase インスタンス以外を処理
            db.execSQL(createExceededLimitContentsTable)
        } else {//SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, createExceededLimitContentsTable)
        }
    }

    /**
     * 最初のデータベース作成
     *
     * @see android.database.sqlite.SQLiteOpenHelper.onCreate
     */
    override fun onCreate(db: SQLiteDatabase) {
        // A fresh install jumps straight to the current schema: after onCreate, SQLiteOpenHelper
        // stores DATABASE_VERSION, so none of the migrate methods run.
        DebugLog.debug(TAG, "onCreate")

        //BB設定
        val createBbSettings = "CREATE TABLE BbSettings (_id INTEGER PRIMARY KEY,apiKey TEXT,agreementTimeStamp INTEGER,userId INTEGER,extra1 TEXT,extra2 TEXT,realmDataMigrated INTEGER)"
        // BbSettings is not touched by any migration, so its definition here is the only one.
        if (db !is SQLiteDatabase) {
            // SQLiteDatabase インスタンス以外を処理
            db.execSQL(createBbSettings)
        } else {
            //SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, createBbSettings)
        }
        //ユーザーステータス
        val createUserStatus = "CREATE TABLE UserStatus (_id INTEGER PRIMARY KEY,last_lon REAL,last_lat REAL,last_alt REAL,last_accuracy REAL,location_time INTEGER,range_id INTEGER,beacon_update_lon REAL,beacon_update_lat REAL,last_location_request_time INTEGER,last_scan_start_time INTEGER,last_check_exit_time INTEGER,last_check_user_status_time INTEGER,last_beacon_list_update_time INTEGER,user_status INTEGER,apikey_authorized INTEGER,last_verticalAccuracy REAL,last_send_logs_time INTEGER,location_distance_threshold REAL,mask_beacon_id INTEGER,mask_rssi INTEGER,location_digits INTEGER,attribute_params TEXT,updating_beaconlist INTEGER,last_sdk_version TEXT,last_geofence_start_time INTEGER,sendlog_error_count INTEGER,appset_id TEXT,changed_extra INTEGER,downloadgroups_expires INTEGER,content_send_limit_expires INTEGER)"
        // Includes downloadgroups_expires and content_send_limit_expires, which migrateV4ToV5 adds
        // on upgraded databases.
        if (db !is SQLiteDatabase) {
            // SQLiteDatabase インスタンス以外を処理
            db.execSQL(createUserStatus)
        } else {
            //SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, createUserStatus)
        }

        //SDK設定
        val createSdkConfig = "CREATE TABLE SdkConfig (_id INTEGER PRIMARY KEY,is_security_mode INTEGER,is_detect_shared_beacon INTEGER,is_terms_agreed INTEGER,is_agreement_not_required INTEGER,disable_behavior_log INTEGER,scan_duration INTEGER,scan_interval INTEGER,geofence_duration INTEGER,geofence_interval INTEGER,locationlog_interval INTEGER,correct_imm REAL,correct_near REAL,scan_by_distance_interval INTEGER,get_status_interval INTEGER,disable_realtime_sendlogs INTEGER,max_number_of_logs INTEGER,disable_location_on_exitlog INTEGER,ble_scan_mode INTEGER,location_priority INTEGER,location_interval_millis INTEGER,location_fastest_interval_millis INTEGER,send_logs_interval INTEGER,update_beacons_interval INTEGER,disable_unlisted_beacon_inquiries INTEGER,conditional_content_request_interval INTEGER,conditional_content_location_valid_period INTEGER,enable_debug_mode INTEGER,beacon_list_json TEXT,location_min_update_distance_meters REAL,record_useragent_flg INTEGER)"
        // Includes the columns added by migrateV2ToV3, migrateV5ToV6 and migrateV7ToV8, so fresh
        // and upgraded SdkConfig tables have the same columns.
        if (db !is SQLiteDatabase) {
            // SQLiteDatabase インスタンス以外を処理
            db.execSQL(createSdkConfig)
        } else {
            //SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, createSdkConfig)
        }

        //ビーコン
        val createTargetBeaconInfo = "CREATE TABLE TargetBeaconInfo (_id INTEGER PRIMARY KEY,wildcard_id INTEGER,name TEXT,uuid TEXT,major INTEGER,minor INTEGER,latitude REAL,longitude REAL,altitude REAL,address TEXT,proximity TEXT,last_detected INTEGER,priority INTEGER,target_beacon INTEGER,content_popup_ng INTEGER,group_ids TEXT,attributes_json TEXT,wildcard_detected INTEGER,downloadgroup_beacon INTEGER)"
        // downloadgroup_beacon matches the column migrateV4ToV5 adds.
        if (db !is SQLiteDatabase) {
            // SQLiteDatabase インスタンス以外を処理
            db.execSQL(createTargetBeaconInfo)
        } else {
            //SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, createTargetBeaconInfo)
        }

        //ジオフェンス
        val createGeofenceInfo = "CREATE TABLE GeofenceInfo (_id INTEGER PRIMARY KEY,name TEXT,latitude REAL,longitude REAL,altitude REAL,address REAL,proximity INTEGER,last_detected INTEGER,priority INTEGER,target_beacon INTEGER,group_ids TEXT)"
        // No migration alters GeofenceInfo, so changes to this table need a new migration step.
        if (db !is SQLiteDatabase) {
            // SQLiteDatabase インスタンス以外を処理
            db.execSQL(createGeofenceInfo)
        } else {
            //SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, createGeofenceInfo)
        }

        //ビーコングループ
        val createBeaconGroup = "CREATE TABLE BeaconGroup (_id INTEGER PRIMARY KEY,name TEXT,type TEXT,extra_info TEXT,content_id_list TEXT,usergroup_id_list TEXT,conditional_content_id_list TEXT)"
        // conditional_content_id_list matches the column migrateV1ToV2 adds.
        if (db !is SQLiteDatabase) {
            // SQLiteDatabase インスタンス以外を処理
            db.execSQL(createBeaconGroup)
        } else {
            //SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, createBeaconGroup)
        }

        //ユーザーグループ
        val createUserGroup = "CREATE TABLE UserGroup (_id INTEGER,name TEXT,extra_info TEXT,group_id INTEGER,content_id_list TEXT,conditional_content_id_list TEXT,PRIMARY KEY(_id, group_id))"
        // The composite key (_id, group_id) matches the table rebuilt in migrateV3ToV4.
        if (db !is SQLiteDatabase) {
            // SQLiteDatabase インスタンス以外を処理
            db.execSQL(createUserGroup)
        } else {
            //SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, createUserGroup)
        }

        //コンテンツ
        val createContents = "CREATE TABLE Contents (_id INTEGER PRIMARY KEY,content_url TEXT,content_rich_url TEXT,content_image_url TEXT,content_title TEXT,content_message TEXT,content_thumbnail_rect TEXT,content_popup_interval INTEGER,content_popup_event INTEGER,battery_threshold REAL,content_pub_from TEXT,content_pub_to TEXT,conditional_content_expires INTEGER)"
        // conditional_content_expires and battery_threshold match the columns added by
        // migrateV2ToV3 and migrateV6ToV7.
        if (db !is SQLiteDatabase) {
            // SQLiteDatabase インスタンス以外を処理
            db.execSQL(createContents)
        } else {
            //SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, createContents)
        }

        //コンテンツ送信設定
        val createContentSendSetting = "CREATE TABLE ContentSendSetting (_id INTEGER PRIMARY KEY,contents_id INTEGER,popup_day TEXT,popup_start_time TEXT,popup_end_time TEXT,is_nopop_natlholiday INTEGER,nopop_date TEXT)"
        // No migration alters ContentSendSetting, so this statement is its only definition.
        if (db !is SQLiteDatabase) {
            // SQLiteDatabase インスタンス以外を処理
            db.execSQL(createContentSendSetting)
        } else {
            //SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, createContentSendSetting)
        }

        //ビーコンキャッシュ
        val createCachedBeacon = "CREATE TABLE CachedBeacon (_id INTEGER PRIMARY KEY,uuid TEXT,major INTEGER,minor INTEGER,address TEXT,last_detected INTEGER,rssi INTEGER,latitude REAL,longitude REAL,altitude REAL,accuracy REAL,vertical_accuracy REAL,timelag INTEGER,detected_distance REAL,beacon_id INTEGER)"
        // CachedBeacon has no migration, so this statement is its only definition.
        if (db !is SQLiteDatabase) {
            // SQLiteDatabase インスタンス以外を処理
            db.execSQL(createCachedBeacon)
        } else {
            //SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, createCachedBeacon)
        }

        //祝日
        val createHolidayTable = "CREATE TABLE Holiday (date TEXT)"
        // Holiday has no primary key, so duplicate dates are not rejected.
        if (db !is SQLiteDatabase) {
            // SQLiteDatabase インスタンス以外を処理
            db.execSQL(createHolidayTable)
        } else {
            //SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, createHolidayTable)
        }

        //ビーコンログ
        val createBeaconLog = "CREATE TABLE BeaconLog (_id INTEGER PRIMARY KEY,log_kind INTEGER,event_kind INTEGER,date_time INTEGER,beacon_id INTEGER,noticed INTEGER,latitude REAL,longitude REAL,accuracy_horizontal REAL,accuracy_vertical REAL,timelag INTEGER,uuid TEXT,major INTEGER,minor INTEGER,address TEXT,altitude REAL,timezone TEXT,rssi INTEGER,group_ids TEXT,debug TEXT,wildcard_beacon_id INTEGER,detected_distance REAL)"
        // BeaconLog has no migration, so this statement is its only definition.
        if (db !is SQLiteDatabase) {
            // SQLiteDatabase インスタンス以外を処理
            db.execSQL(createBeaconLog)
        } else {
            //SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, createBeaconLog)
        }

        //コンテンツログ
        val createContentsLog = "CREATE TABLE ContentsLog (_id INTEGER PRIMARY KEY,log_category INTEGER,contents_id INTEGER,beacon_id INTEGER,group_id INTEGER,usergroup_id INTEGER,detected_time INTEGER,timezone TEXT,latitude REAL,longitude REAL,altitude REAL,accuracy_horizontal REAL,accuracy_vertical REAL,timelag INTEGER,battery_level REAL)"
        // battery_level matches the column migrateV6ToV7 adds.
        if (db !is SQLiteDatabase) {
            // SQLiteDatabase インスタンス以外を処理
            db.execSQL(createContentsLog)
        } else {
            //SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, createContentsLog)
        }

        //位置ログ
        val createLocationLog = "CREATE TABLE LocationLog (_id INTEGER PRIMARY KEY,event_kind INTEGER,latitude REAL,longitude REAL,altitude REAL,acch REAL,acca REAL,location_date INTEGER,local_time INTEGER,timezone TEXT,debug TEXT)"
        // LocationLog has no migration, so this statement is its only definition.
        if (db !is SQLiteDatabase) {
            // SQLiteDatabase インスタンス以外を処理
            db.execSQL(createLocationLog)
        } else {
            //SQLiteDatabase インスタンス
            SQLiteInstrumentation.execSQL(db, createLocationLog)
        }

        // 上限値超過コンテンツIDを保存するテーブルも作成
        val createExceededLimitContentTable = "CREATE TABLE ExceededLimitContent (exceededLimitContentId INTEGER)"
        // Upgraded databases get this table from migrateV4ToV5 instead.
        if (db !is SQLiteDatabase) {
            // SQLiteDatabase インスタンス以外を処理
            db.execSQL(createExceededLimitContentTable)
        } else {
            SQLiteInstrumentation.execSQL(db, createExceededLimitContentTable)
        }
    }

    /**
     * データベースアップデート
     *
     * @param db データベース
     * @param oldVersion 古いバージョン
     * @param newVersion 新しいバージョン
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // The checks are separate ifs, not else-ifs, so every step from oldVersion up to 8 runs in
        // order. For example, oldVersion 4 skips the first three and runs v4→v5, v5→v6, v6→v7 and
        // v7→v8. newVersion is only logged.
        DebugLog.debug(TAG, "onUpgrade oldVersion:$oldVersion newVersion:$newVersion")
        if (oldVersion < 2) {
            //V2にアップデート
            migrateV1ToV2(db)
        }
        if (oldVersion < 3) {
            //V3にアップデート
            migrateV2ToV3(db)
        }
        // This step must follow migrateV1ToV2, because its copy reads conditional_content_id_list,
        // which that step adds.
        if (oldVersion < 4) {
            //V4にアップデート(ユーザーグループテーブルのプライマリキー変更)
            migrateV3ToV4(db)
        }
        if (oldVersion < 5) {
            //V5にアップデート(許容日時の追加と上限値超過コンテンツIDを保存するテーブルを新設)
            migrateV4ToV5(db)
        }
        // Adds three SdkConfig columns that onCreate also defines.
        if (oldVersion < 6) {
            // V6 にアップデート(enable_debug_mode, beacon_list_json, location_min_update_distance_meters を追加)
            migrateV5ToV6(db)
        }
        // Touches both Contents and ContentsLog.
        if (oldVersion < 7) {
            // V7 にアップデート(battery_threshold, battery_level)
            migrateV6ToV7(db)
        }
        // Must stay the last step while DATABASE_VERSION is 8, and a version 9 would need another
        // if below it.
        if (oldVersion < 8) {
            // V8 にアップデート(record_useragent_flg)
            migrateV7ToV8(db)
        }
    }

    /**
     * DBバージョン5から6にアップデートする
     *
     * @param db データベース
     */
    fun migrateV5ToV6(db: SQLiteDatabase) {
        DebugLog.debug(TAG, "DB Migration v5 -> v6")

        //デバッグモード有効化
        run {
            // Each run block scopes its own `sql` value, so the three statements can reuse the
            // name.
            val sql = "ALTER TABLE SdkConfig ADD enable_debug_mode INTEGER DEFAULT 0"
            if (db !is SQLiteDatabase) {
                db.execSQL(sql)
            } else {
                SQLiteInstrumentation.execSQL(db, sql)
            }
        }
        //ビーコン一覧を格納
        run {
            // Existing SdkConfig rows get the DEFAULT instead of NULL for beacon_list_json.
            val sql = "ALTER TABLE SdkConfig ADD beacon_list_json TEXT DEFAULT ''"
            if (db !is SQLiteDatabase) {
                db.execSQL(sql)
            } else {
                SQLiteInstrumentation.execSQL(db, sql)
            }
        }

        //位置情報更新の最短距離
        run {
            // Existing rows get 0.0, which onCreate's definition does not supply as a default for
            // new rows.
            val sql = "ALTER TABLE SdkConfig ADD location_min_update_distance_meters REAL DEFAULT 0.0"
            if (db !is SQLiteDatabase) {
                db.execSQL(sql)
            } else {
                SQLiteInstrumentation.execSQL(db, sql)
            }
        }
    }

    /**
     * Adds the battery columns. Like the other ALTER steps, it relies on running once against a v6
     * database.
     */
    fun migrateV6ToV7(db: SQLiteDatabase) {
        DebugLog.debug(TAG, "DB Migration v6 -> v7")
        run {
            // Contents rows stored before v7 get a threshold of 0.0.
            val sql = "ALTER TABLE Contents ADD battery_threshold REAL DEFAULT 0.0"
            if (db !is SQLiteDatabase) {
                db.execSQL(sql)
            } else {
                SQLiteInstrumentation.execSQL(db, sql)
            }

        }

        run {
            // Log rows stored before v7 get a battery level of 0.0.
            val sql = "ALTER TABLE ContentsLog ADD battery_level REAL DEFAULT 0.0"
            if (db !is SQLiteDatabase) {
                db.execSQL(sql)
            } else {
                SQLiteInstrumentation.execSQL(db, sql)
            }
        }
    }

    /**
     * Adds the single v8 column.
     */
    fun migrateV7ToV8(db: SQLiteDatabase) {
        DebugLog.debug(TAG, "DB Migration v7 -> v8")

        // Existing SdkConfig rows get 0 for record_useragent_flg.
        val sql = "ALTER TABLE SdkConfig ADD record_useragent_flg INTEGER DEFAULT 0"
        if (db !is SQLiteDatabase) {
            db.execSQL(sql)
        } else {
            SQLiteInstrumentation.execSQL(db, sql)
        }
    }
}
