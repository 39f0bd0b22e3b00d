/*
 * Holds the prepared SQL for t_push_message, each piece tied to the database passed in. An insert
 * adapter binds a MessageEntity column by column. Shared statements delete by messageNo, delete
 * all rows, or clear topFlag on flagged rows.
 */
package com.torsavio.module.basecommon.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.torsavio.module.basecommon.entity.MessageEntity;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MessageDaoImpl implements MessageDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<MessageEntity> insertionAdapter;

  private final SharedSQLiteStatement deleteByMessageNoStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement topFlagResetStatement;

  public MessageDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<MessageEntity>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an _id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id;
        // _id 0 gives a new id, while _id 7 targets row 7. OR IGNORE makes a duplicate messageNo
        // or _id a silent no-op instead of an error.
        return "INSERT OR IGNORE INTO `t_push_message` (`_id`,`messageNo`,`title`,`showRegion`,`topFlag`,`broadcastFlag`,`broadcastText`,`summary`,`coverPicture`,`contextType`,`context`,`messageTime`,`topInvalidTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MessageEntity value) {
        // _id is bound with no null check, so an unset 0 reaches the nullif above.
        statement.bindLong(1, value.get_id());
        if (value.getMessageNo() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getMessageNo());
        }
        if (value.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getTitle());
        }
        if (value.getShowRegion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.getShowRegion());
        }
        if (value.getTopFlag() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, value.getTopFlag());
        }
        if (value.getBroadcastFlag() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, value.getBroadcastFlag());
        }
        if (value.getBroadcastText() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getBroadcastText());
        }
        if (value.getSummary() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getSummary());
        }
        if (value.getCoverPicture() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getCoverPicture());
        }
        if (value.getContextType() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, value.getContextType());
        }
        if (value.getContext() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getContext());
        }
        if (value.getMessageTime() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, value.getMessageTime());
        }
        if (value.getTopInvalidTime() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, value.getTopInvalidTime());
        }
      }
    };
    // A SharedSQLiteStatement compiles its query once and reuses it across acquire and release
    // pairs.
    this.deleteByMessageNoStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "DELETE from t_push_message WHERE messageNo=?";
        return query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "DELETE from t_push_message";
        return query;
      }
    };
    this.topFlagResetStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Only rows whose topFlag is exactly 1 are rewritten; NULL or other values stay as they
        // are.
        final String query = "UPDATE t_push_message SET topFlag=0 WHERE topFlag = 1";
        return query;
      }
    };
  }
}
