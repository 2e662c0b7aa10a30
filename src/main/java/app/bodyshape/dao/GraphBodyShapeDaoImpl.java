/*
 * Stores and reads the body shape graph's last sync time with Room. insertLastSyncTime writes
 * through an INSERT OR REPLACE adapter inside an explicit transaction, and getLastSyncTime reads
 * the first row's value behind a cancellation signal. Both run through CoroutinesRoom.execute as
 * suspend calls, and they share only the database handle and the table.
 */
package app.bodyshape.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.bodyshape.entity.BodyShapeLastSyncTimeEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * LastSyncDao over the graph_body_shape_last_sync_time table, written the way Room's code generator
 * writes a DAO (TeltariaRoomDatabase_Impl creates it under this name).
 */
public final class GraphBodyShapeDaoImpl implements LastSyncDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert.
   */
  private final EntityInsertionAdapter<BodyShapeLastSyncTimeEntity> __insertionAdapterOfBodyShapeLastSyncTimeEntity;

  public GraphBodyShapeDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBodyShapeLastSyncTimeEntity = new EntityInsertionAdapter<BodyShapeLastSyncTimeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes an insert with an id that already exists overwrite that row instead of
        // failing, so writing id 1 again replaces the stored time.
        return "INSERT OR REPLACE INTO `graph_body_shape_last_sync_time` (`id`,`last_sync_time`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final BodyShapeLastSyncTimeEntity entity) {
        // Bind indexes start at 1 and follow the column order of the INSERT: id first, then
        // last_sync_time.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getLastSyncTime());
      }
    };
  }

  @Override
  public Object insertLastSyncTime(final BodyShapeLastSyncTimeEntity entity, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() {
        // endTransaction in the finally block rolls the insert back if it throws before
        // setTransactionSuccessful is reached.
        __db.beginTransaction();
        try {
          __insertionAdapterOfBodyShapeLastSyncTimeEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getLastSyncTime(final Continuation<? super String> $completion) {
    // LIMIT 1 with no ORDER BY takes whichever row comes first, so the table is read as holding
    // one value.
    final String _sql = "SELECT last_sync_time FROM graph_body_shape_last_sync_time LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      @Nullable
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An empty table and a NULL column both give null, so callers get null rather than an
          // exception.
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            return _cursor.getString(0);
          }
          return null;
        } finally {
          // The cursor and the pooled query statement are released in finally, even when reading
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> converters() {
    // An empty list, because both columns map straight to SQLite types.
    return Collections.emptyList();
  }
}
