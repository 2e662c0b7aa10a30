/*
 * Stores and reads body shape measurements per date in the graph_body_shape table with Room.
 * insertBodyShapes writes a whole list through one INSERT OR REPLACE adapter in a single
 * transaction. getBodyShapes reads back only rows with at least one non-empty measurement, newest
 * date first. Both run through CoroutinesRoom.execute as suspend calls that share the database
 * handle.
 */
package app.bodyshape.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.bodyshape.entity.BodyShapeEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * BodyShapeDao over the graph_body_shape table, written the way Room's code generator writes a DAO
 * (TeltariaRoomDatabase_Impl creates it under this name).
 */
public final class OneMeasure3DAvatarUrlDaoImpl implements BodyShapeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BodyShapeEntity> __insertionAdapterOfBodyShapeEntity;

  public OneMeasure3DAvatarUrlDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter is created once and reused for every insert batch.
    this.__insertionAdapterOfBodyShapeEntity = new EntityInsertionAdapter<BodyShapeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE on the yyyymmdd key means that when two entries in one list have the same
        // date, the later one replaces the earlier, so the last one wins.
        return "INSERT OR REPLACE INTO `graph_body_shape` (`yyyymmdd`,`bust`,`waist`,`hips`,`upper_arm`,`calf`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final BodyShapeEntity entity) {
        // Bind indexes 1 to 6 follow the INSERT's column list, so this order must stay in step
        // with it.
        statement.bindString(1, entity.getYyyymmdd());
        statement.bindString(2, entity.getBust());
        statement.bindString(3, entity.getWaist());
        statement.bindString(4, entity.getHips());
        statement.bindString(5, entity.getUpperArm());
        statement.bindString(6, entity.getCalf());
      }
    };
  }

  @Override
  public Object insertBodyShapes(final List<BodyShapeEntity> entities, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() {
        // All entries go in one transaction, so if any insert throws, endTransaction rolls back
        // the whole list and not only the entry that failed.
        __db.beginTransaction();
        try {
          __insertionAdapterOfBodyShapeEntity.insert(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getBodyShapes(final Continuation<? super List<BodyShapeEntity>> $completion) {
    // Rows whose five measurements are all empty strings are left out, while a row with only a
    // waist value is kept. Sorting the yyyymmdd text in descending order puts the newest date
    // first as long as every key is an eight-digit year, month and day.
    final String _sql = "SELECT * FROM graph_body_shape WHERE not (bust == \"\" and waist == \"\" and hips == \"\" and upper_arm == \"\" and calf == \"\") ORDER BY yyyymmdd DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BodyShapeEntity>>() {
      @Override
      @NonNull
      public List<BodyShapeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once, before the loop, and the lookup throws if a
          // column is missing.
          final int _yyyymmdd = CursorUtil.getColumnIndexOrThrow(_cursor, "yyyymmdd");
          final int _bust = CursorUtil.getColumnIndexOrThrow(_cursor, "bust");
          final int _waist = CursorUtil.getColumnIndexOrThrow(_cursor, "waist");
          final int _hips = CursorUtil.getColumnIndexOrThrow(_cursor, "hips");
          final int _upperArm = CursorUtil.getColumnIndexOrThrow(_cursor, "upper_arm");
          final int _calf = CursorUtil.getColumnIndexOrThrow(_cursor, "calf");
          // The list is sized to the cursor's row count up front; an empty table gives an empty
          // list, never null.
          final List<BodyShapeEntity> _result = new ArrayList<BodyShapeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // The arguments follow BodyShapeEntity's constructor order: date, bust, waist, hips,
            // upper arm, calf.
            _result.add(new BodyShapeEntity(_cursor.getString(_yyyymmdd), _cursor.getString(_bust),
                _cursor.getString(_waist), _cursor.getString(_hips), _cursor.getString(_upperArm),
                _cursor.getString(_calf)));
          }
          return _result;
        } finally {
          // The cursor and the statement are released in finally, even when reading a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> converters() {
    // An empty list, because every column is plain text and needs no type converter.
    return Collections.emptyList();
  }
}
