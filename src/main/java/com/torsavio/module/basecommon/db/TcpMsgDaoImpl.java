/*
 * Implements TcpMsgDao over t_tcp_msg. insert binds a TcpMsgEntity through an insert-or-ignore
 * adapter inside a transaction. deleteByLocationTime reuses one shared compiled DELETE, and getAll
 * reads every row into a list of entities. Each public method first asserts it is not inside a
 * suspending transaction.
 */
package com.torsavio.module.basecommon.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.torsavio.module.basecommon.entity.TcpMsgEntity;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class TcpMsgDaoImpl implements TcpMsgDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<TcpMsgEntity> insertionAdapter;

  private final SharedSQLiteStatement deleteByLocationTimeStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public TcpMsgDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<TcpMsgEntity>(database) {
      @Override
      public String createQuery() {
        // nullif maps _id 0 to NULL, so a fresh AUTOINCREMENT id is assigned. For example,
        // inserting locationTime 1000 twice with _id 0 leaves one row.
        return "INSERT OR IGNORE INTO `t_tcp_msg` (`_id`,`msg`,`locationTime`,`point`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TcpMsgEntity value) {
        statement.bindLong(1, value.get_id());
        if (value.getMsg() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getMsg());
        }
        statement.bindLong(3, value.getLocationTime());
        if (value.getPoint() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getPoint());
        }
      }
    };
    this.deleteByLocationTimeStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "DELETE from t_tcp_msg WHERE locationTime=?";
        return query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "DELETE from t_tcp_msg";
        return query;
      }
    };
  }

  @Override
  public void insert(final TcpMsgEntity entity) {
    database.assertNotSuspendingTransaction();
    // A single insert still runs in a transaction: it commits only after setTransactionSuccessful,
    // and if the insert throws, endTransaction rolls it back.
    database.beginTransaction();
    try {
      insertionAdapter.insert(entity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteByLocationTime(final long locTime) {
    database.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement. The release in finally returns it even if
    // the delete throws, so later calls can reuse it.
    final SupportSQLiteStatement stmt = deleteByLocationTimeStatement.acquire();
    stmt.bindLong(1, locTime);
    database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByLocationTimeStatement.release(stmt);
    }
  }

  @Override
  public List<TcpMsgEntity> getAll() {
    final String _sql = "SELECT * FROM t_tcp_msg";
    // Zero bind arguments; the pooled query object is released in finally, after the cursor
    // closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // false means the cursor is read directly rather than copied first, and no cancellation signal
    // is passed.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column indices are looked up by name once, outside the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final int _cursorIndexOfLocationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "locationTime");
      final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<TcpMsgEntity> _result = new ArrayList<TcpMsgEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TcpMsgEntity _item;
        final String _tmpMsg;
        _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
        final long _tmpLocationTime;
        _tmpLocationTime = _cursor.getLong(_cursorIndexOfLocationTime);
        final String _tmpPoint;
        _tmpPoint = _cursor.getString(_cursorIndexOfPoint);
        // The constructor takes msg, locationTime and point, while _id is read as an int and set
        // afterwards through the setter.
        _item = new TcpMsgEntity(_tmpMsg,_tmpLocationTime,_tmpPoint);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfId);
        _item.set_id(_tmp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
