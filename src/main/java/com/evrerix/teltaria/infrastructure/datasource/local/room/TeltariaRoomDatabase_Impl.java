/*
 * Builds and manages the Room database behind three tables: one_measure_3d_avatar_url,
 * graph_body_shape_last_sync_time and graph_body_shape. createOpenHelper supplies a RoomOpenHelper
 * delegate that creates, drops and validates the version 1 schema. Each SQL statement goes through
 * SQLiteInstrumentation when the handle is a platform SQLiteDatabase, and through the handle's own
 * execSQL otherwise. The two DAOs are built lazily, once each, under double-checked locking on
 * volatile fields. clearAllTables empties every table in one transaction, then checkpoints and
 * vacuums.
 */
package com.evrerix.teltaria.infrastructure.datasource.local.room;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import app.bodyshape.dao.BodyShapeDao;
import app.bodyshape.dao.EmptyDao;
import app.bodyshape.dao.GraphBodyShapeDaoImpl;
import app.bodyshape.dao.LastSyncDao;
import app.bodyshape.dao.OneMeasure3DAvatarUrlDaoImpl;
import app.bodyshape.dao.SharedTypeConverters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Instrumented
public final class TeltariaRoomDatabase_Impl extends TeltariaRoomDatabase {
  /**
   * Volatile so the unlocked first read in adviceDao sees a fully constructed instance published
   * by another thread. It holds an OneMeasure3DAvatarUrlDaoImpl, typed as BodyShapeDao.
   */
  private volatile BodyShapeDao oneMeasure3DAvatarUrlDao;

  /**
   * Same pattern as the field above, holding the GraphBodyShapeDaoImpl returned by nutritionDao.
   */
  private volatile LastSyncDao graphBodyShapeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. The first hash passed after the delegate is the same
    // value written into room_master_table below, and RoomOpenHelper checks it against the stored
    // row when opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Casting through Object lets the instanceof check compile even though the interface type
        // and the platform class are unrelated types. The same two-way split repeats for every
        // statement in this file.
        if ((Object) _db instanceof SQLiteDatabase) {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `one_measure_3d_avatar_url` (`yyyymmdd` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`yyyymmdd`))");
        } else {
          _db.execSQL("CREATE TABLE IF NOT EXISTS `one_measure_3d_avatar_url` (`yyyymmdd` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`yyyymmdd`))");
        }
        if ((Object) _db instanceof SQLiteDatabase) {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `graph_body_shape_last_sync_time` (`id` INTEGER NOT NULL, `last_sync_time` TEXT NOT NULL, PRIMARY KEY(`id`))");
        } else {
          _db.execSQL("CREATE TABLE IF NOT EXISTS `graph_body_shape_last_sync_time` (`id` INTEGER NOT NULL, `last_sync_time` TEXT NOT NULL, PRIMARY KEY(`id`))");
        }
        if ((Object) _db instanceof SQLiteDatabase) {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `graph_body_shape` (`yyyymmdd` TEXT NOT NULL, `bust` TEXT NOT NULL, `waist` TEXT NOT NULL, `hips` TEXT NOT NULL, `upper_arm` TEXT NOT NULL, `calf` TEXT NOT NULL, PRIMARY KEY(`yyyymmdd`))");
        } else {
          _db.execSQL("CREATE TABLE IF NOT EXISTS `graph_body_shape` (`yyyymmdd` TEXT NOT NULL, `bust` TEXT NOT NULL, `waist` TEXT NOT NULL, `hips` TEXT NOT NULL, `upper_arm` TEXT NOT NULL, `calf` TEXT NOT NULL, PRIMARY KEY(`yyyymmdd`))");
        }
        // room_master_table keeps one row, id 42, holding the identity hash. INSERT OR REPLACE
        // lets a rerun overwrite that row instead of failing on the primary key.
        if ((Object) _db instanceof SQLiteDatabase) {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        } else {
          _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        }
        if ((Object) _db instanceof SQLiteDatabase) {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0004d69931af7596fe18bf4c028e4552')");
        } else {
          _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0004d69931af7596fe18bf4c028e4552')");
        }
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        if ((Object) _db instanceof SQLiteDatabase) {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `one_measure_3d_avatar_url`");
        } else {
          _db.execSQL("DROP TABLE IF EXISTS `one_measure_3d_avatar_url`");
        }
        if ((Object) _db instanceof SQLiteDatabase) {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `graph_body_shape_last_sync_time`");
        } else {
          _db.execSQL("DROP TABLE IF EXISTS `graph_body_shape_last_sync_time`");
        }
        if ((Object) _db instanceof SQLiteDatabase) {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `graph_body_shape`");
        } else {
          _db.execSQL("DROP TABLE IF EXISTS `graph_body_shape`");
        }
        // mCallbacks is null when no callbacks were registered, so the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the invalidation tracker is initialised and before callbacks
        // run, so both already see an open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before a migration so that stale FTS sync triggers are removed first.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // For each table, the expected TableInfo is compared with what TableInfo.read finds on
        // disk. The first mismatch returns a failure whose message shows both, and later tables
        // are not checked. Column arguments are SQL type, NOT NULL, primary-key position and
        // default. For example, yyyymmdd at position 1 is the sole key, and url at 0 is not part
        // of the key.
        final HashMap<String, TableInfo.Column> _columnsOneMeasure3dAvatarUrl = new HashMap<String, TableInfo.Column>(2);
        _columnsOneMeasure3dAvatarUrl.put("yyyymmdd", new TableInfo.Column("yyyymmdd", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOneMeasure3dAvatarUrl.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOneMeasure3dAvatarUrl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOneMeasure3dAvatarUrl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOneMeasure3dAvatarUrl = new TableInfo("one_measure_3d_avatar_url", _columnsOneMeasure3dAvatarUrl, _foreignKeysOneMeasure3dAvatarUrl, _indicesOneMeasure3dAvatarUrl);
        final TableInfo _existingOneMeasure3dAvatarUrl = TableInfo.read(_db, "one_measure_3d_avatar_url");
        if (! _infoOneMeasure3dAvatarUrl.equals(_existingOneMeasure3dAvatarUrl)) {
          return new RoomOpenHelper.ValidationResult(false, "one_measure_3d_avatar_url(com.evrerix.teltaria.infrastructure.datasource.local.room.entity.OneMeasure3DAvatarUrlRoomEntity).\n"
                  + " Expected:\n" + _infoOneMeasure3dAvatarUrl + "\n"
                  + " Found:\n" + _existingOneMeasure3dAvatarUrl);
        }
        final HashMap<String, TableInfo.Column> _columnsGraphBodyShapeLastSyncTime = new HashMap<String, TableInfo.Column>(2);
        _columnsGraphBodyShapeLastSyncTime.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGraphBodyShapeLastSyncTime.put("last_sync_time", new TableInfo.Column("last_sync_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGraphBodyShapeLastSyncTime = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGraphBodyShapeLastSyncTime = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGraphBodyShapeLastSyncTime = new TableInfo("graph_body_shape_last_sync_time", _columnsGraphBodyShapeLastSyncTime, _foreignKeysGraphBodyShapeLastSyncTime, _indicesGraphBodyShapeLastSyncTime);
        final TableInfo _existingGraphBodyShapeLastSyncTime = TableInfo.read(_db, "graph_body_shape_last_sync_time");
        if (! _infoGraphBodyShapeLastSyncTime.equals(_existingGraphBodyShapeLastSyncTime)) {
          return new RoomOpenHelper.ValidationResult(false, "graph_body_shape_last_sync_time(com.evrerix.teltaria.infrastructure.datasource.local.room.entity.GraphBodyShapeLastSyncTimeRoomEntity).\n"
                  + " Expected:\n" + _infoGraphBodyShapeLastSyncTime + "\n"
                  + " Found:\n" + _existingGraphBodyShapeLastSyncTime);
        }
        final HashMap<String, TableInfo.Column> _columnsGraphBodyShape = new HashMap<String, TableInfo.Column>(6);
        _columnsGraphBodyShape.put("yyyymmdd", new TableInfo.Column("yyyymmdd", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGraphBodyShape.put("bust", new TableInfo.Column("bust", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGraphBodyShape.put("waist", new TableInfo.Column("waist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGraphBodyShape.put("hips", new TableInfo.Column("hips", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGraphBodyShape.put("upper_arm", new TableInfo.Column("upper_arm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGraphBodyShape.put("calf", new TableInfo.Column("calf", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGraphBodyShape = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGraphBodyShape = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGraphBodyShape = new TableInfo("graph_body_shape", _columnsGraphBodyShape, _foreignKeysGraphBodyShape, _indicesGraphBodyShape);
        final TableInfo _existingGraphBodyShape = TableInfo.read(_db, "graph_body_shape");
        if (! _infoGraphBodyShape.equals(_existingGraphBodyShape)) {
          return new RoomOpenHelper.ValidationResult(false, "graph_body_shape(com.evrerix.teltaria.infrastructure.datasource.local.room.entity.GraphBodyShapeDataRoomEntity).\n"
                  + " Expected:\n" + _infoGraphBodyShape + "\n"
                  + " Found:\n" + _existingGraphBodyShape);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0004d69931af7596fe18bf4c028e4552", "eeb567b451e61dde45e929889d71ebcf");
    // The database file name comes from the configuration, and the callback wires the delegate
    // above into the helper the factory creates.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
      }

      @Override
      protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views, so only the three named tables are watched for
        // changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "one_measure_3d_avatar_url","graph_body_shape_last_sync_time","graph_body_shape");
      }

      @Override
      public void clearAllTables() {
        // Rejects calls from the main thread before any work is done.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
          // All three DELETEs commit together. If one throws, setTransactionSuccessful is skipped
          // and endTransaction rolls every table back.
          super.beginTransaction();
          if ((Object) _db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `one_measure_3d_avatar_url`");
          } else {
            _db.execSQL("DELETE FROM `one_measure_3d_avatar_url`");
          }
          if ((Object) _db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `graph_body_shape_last_sync_time`");
          } else {
            _db.execSQL("DELETE FROM `graph_body_shape_last_sync_time`");
          }
          if ((Object) _db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `graph_body_shape`");
          } else {
            _db.execSQL("DELETE FROM `graph_body_shape`");
          }
          super.setTransactionSuccessful();
        } finally {
          super.endTransaction();
          _db.query("PRAGMA wal_checkpoint(FULL)").close();
          // SQLite refuses VACUUM inside a transaction. When the caller still holds an outer
          // transaction, inTransaction stays true and the vacuum is skipped.
          if (!_db.inTransaction()) {
            if ((Object) _db instanceof SQLiteDatabase) {
              SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "VACUUM");
            } else {
              _db.execSQL("VACUUM");
            }
          }
        }
      }

  @Override
  public BodyShapeDao adviceDao() {
    if (oneMeasure3DAvatarUrlDao != null) {
      return oneMeasure3DAvatarUrlDao;
    } else {
      synchronized(this) {
        if(oneMeasure3DAvatarUrlDao == null) {
          oneMeasure3DAvatarUrlDao = new OneMeasure3DAvatarUrlDaoImpl(this);
        }
        return oneMeasure3DAvatarUrlDao;
      }
    }
  }

  @Override
  public LastSyncDao nutritionDao() {
    if (graphBodyShapeDao != null) {
      return graphBodyShapeDao;
    } else {
      synchronized(this) {
        if(graphBodyShapeDao == null) {
          graphBodyShapeDao = new GraphBodyShapeDaoImpl(this);
        }
        return graphBodyShapeDao;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // A fresh map on each call. It pairs each DAO interface with the converter classes its
    // implementation reports; EmptyDao gets the list from SharedTypeConverters.converters().
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(EmptyDao.class, SharedTypeConverters.converters());
    _typeConvertersMap.put(LastSyncDao.class, GraphBodyShapeDaoImpl.converters());
    _typeConvertersMap.put(BodyShapeDao.class, OneMeasure3DAvatarUrlDaoImpl.converters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty set: the database declares no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Empty list, so Room receives no auto-migrations whatever spec map is passed in.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }
}
