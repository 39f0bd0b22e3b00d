/*
 * Room database over two tables, t_push_message and t_tcp_msg. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates the schema on a fresh file. The delegate also checks an
 * existing file against the expected columns and indices, and passes lifecycle events on to
 * registered callbacks. createInvalidationTracker watches the same two tables for change
 * notifications. configDao and recordDao each lazily build one DAO that shares this database, and
 * clearAllTables empties both tables in one transaction before compacting the file.
 */
package com.torsavio.module.basecommon.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
	// volatile, so the unlocked first read in configDao sees a fully built instance; it stays null
	// until first requested.
	private volatile MessageDao messageDao;
	// Same role for recordDao.
	private volatile TcpMsgDao tcpMsgDao;
	@Override
	public void clearAllTables() {
		// Fails fast when invoked on the main thread, before any write is attempted.
		super.assertNotMainThread();
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		// Both deletes share one transaction, so either both tables end up empty or, on failure,
		// neither changes.
		try {
			super.beginTransaction();
			_db.execSQL("DELETE FROM `t_push_message`");
			_db.execSQL("DELETE FROM `t_tcp_msg`");
			super.setTransactionSuccessful();
		} finally {
			// Runs in finally so the transaction closes even if a DELETE throws. The checkpoint
			// then moves the write-ahead log into the main file before compaction.
			super.endTransaction();
			_db.query("PRAGMA wal_checkpoint(FULL)").close();
			// SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
			// transaction is still open, for example when the caller wrapped this call in its own.
			if (!_db.inTransaction()) {
				_db.execSQL("VACUUM");
			}
		}
	}

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		// There are no shadow tables or views. Both tables are tracked, so observers of either
		// table hear about writes to it.
		final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
		final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
		return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_push_message","t_tcp_msg");
	}

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
		// Schema version 10, as in @Database. The identity hash passed to RoomOpenHelper below must equal the one
		// inserted into room_master_table, or opening an existing file fails the identity check.
		final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
			// Runs on a fresh file or after dropAllTables. It creates both tables, their unique
			// indices and the master table that records the identity hash.
			@Override
			public void createAllTables(final SupportSQLiteDatabase _db) {
				// AUTOINCREMENT stops ids from being reused after deletes. Under the unique
				// messageNo index, SQLite treats NULLs as distinct, so many rows may have no
				// messageNo.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `t_push_message` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `messageNo` TEXT, `title` TEXT, `showRegion` INTEGER, `topFlag` INTEGER, `broadcastFlag` INTEGER, `broadcastText` TEXT, `summary` TEXT, `coverPicture` TEXT, `contextType` INTEGER, `context` TEXT, `messageTime` INTEGER, `topInvalidTime` INTEGER)");
				_db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_push_message_messageNo` ON `t_push_message` (`messageNo`)");
				// Each of locationTime and point gets its own unique index, so a row repeating
				// either value conflicts, not only one repeating the pair.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `t_tcp_msg` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msg` TEXT NOT NULL, `locationTime` INTEGER NOT NULL, `point` TEXT NOT NULL)");
				_db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_tcp_msg_locationTime` ON `t_tcp_msg` (`locationTime`)");
				_db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_tcp_msg_point` ON `t_tcp_msg` (`point`)");
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// INSERT OR REPLACE overwrites the existing hash row instead of failing when the
				// file already has one.
				_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1474b8e9af4c0ea8b0ec3cf95d68a8a8')");
			}

			// Destructive path: drops both tables, then tells every registered callback through
			// onDestructiveMigration.
			@Override
			public void dropAllTables(final SupportSQLiteDatabase _db) {
				_db.execSQL("DROP TABLE IF EXISTS `t_push_message`");
				_db.execSQL("DROP TABLE IF EXISTS `t_tcp_msg`");
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onDestructiveMigration(_db);
					}
				}
			}

			@Override
			public void onCreate(final SupportSQLiteDatabase _db) {
				// mCallbacks may be null when none were registered, so each fan-out loop checks it
				// first.
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onCreate(_db);
					}
				}
			}

			@Override
			public void onOpen(final SupportSQLiteDatabase _db) {
				// Keeps the open connection on the database object and sets up change tracking on
				// it before any callback's onOpen runs.
				mDatabase = _db;
				internalInitInvalidationTracker(_db);
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onOpen(_db);
					}
				}
			}

			@Override
			public void onPreMigrate(final SupportSQLiteDatabase _db) {
				// Removes Room's full-text-search sync triggers before migrations run.
				DBUtil.dropFtsSyncTriggers(_db);
			}

			@Override
			public void onPostMigrate(final SupportSQLiteDatabase _db) {
			}

			// Reads each table from the file and compares it with the expected columns, foreign
			// keys and indices. The first mismatch returns a failure whose message shows both
			// versions. Success requires both tables to match.
			@Override
			public RoomOpenHelper.ValidationResult onValidateSchema(
					final SupportSQLiteDatabase _db) {
				final HashMap<String, TableInfo.Column> _columnsTPushMessage = new HashMap<String, TableInfo.Column>(13);
				// In each Column, the boolean is NOT NULL and the number after it is the
				// primary-key position: 1 for _id, 0 for every other column.
				_columnsTPushMessage.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
				_columnsTPushMessage.put("messageNo", new TableInfo.Column("messageNo", "TEXT", false, 0, null, 1));
				_columnsTPushMessage.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
				_columnsTPushMessage.put("showRegion", new TableInfo.Column("showRegion", "INTEGER", false, 0, null, 1));
				_columnsTPushMessage.put("topFlag", new TableInfo.Column("topFlag", "INTEGER", false, 0, null, 1));
				_columnsTPushMessage.put("broadcastFlag", new TableInfo.Column("broadcastFlag", "INTEGER", false, 0, null, 1));
				_columnsTPushMessage.put("broadcastText", new TableInfo.Column("broadcastText", "TEXT", false, 0, null, 1));
				_columnsTPushMessage.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, 1));
				_columnsTPushMessage.put("coverPicture", new TableInfo.Column("coverPicture", "TEXT", false, 0, null, 1));
				_columnsTPushMessage.put("contextType", new TableInfo.Column("contextType", "INTEGER", false, 0, null, 1));
				_columnsTPushMessage.put("context", new TableInfo.Column("context", "TEXT", false, 0, null, 1));
				_columnsTPushMessage.put("messageTime", new TableInfo.Column("messageTime", "INTEGER", false, 0, null, 1));
				_columnsTPushMessage.put("topInvalidTime", new TableInfo.Column("topInvalidTime", "INTEGER", false, 0, null, 1));
				final HashSet<TableInfo.ForeignKey> _foreignKeysTPushMessage = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesTPushMessage = new HashSet<TableInfo.Index>(1);
				// true marks the index unique, matching CREATE UNIQUE INDEX above; changing one
				// without the other makes validation fail.
				_indicesTPushMessage.add(new TableInfo.Index("index_t_push_message_messageNo", true, Arrays.asList("messageNo")));
				final TableInfo _infoTPushMessage = new TableInfo("t_push_message", _columnsTPushMessage, _foreignKeysTPushMessage, _indicesTPushMessage);
				final TableInfo _existingTPushMessage = TableInfo.read(_db, "t_push_message");
				// A mismatch here returns before t_tcp_msg is even read.
				if (!_infoTPushMessage.equals(_existingTPushMessage)) {
					return new RoomOpenHelper.ValidationResult(false, "t_push_message(com.torsavio.module.basecommon.entity.MessageEntity).\n"
							+ " Expected:\n" + _infoTPushMessage + "\n"
							+ " Found:\n" + _existingTPushMessage);
				}
				final HashMap<String, TableInfo.Column> _columnsTTcpMsg = new HashMap<String, TableInfo.Column>(4);
				_columnsTTcpMsg.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
				// Unlike t_push_message, these columns are NOT NULL, matching that table's CREATE
				// TABLE.
				_columnsTTcpMsg.put("msg", new TableInfo.Column("msg", "TEXT", true, 0, null, 1));
				_columnsTTcpMsg.put("locationTime", new TableInfo.Column("locationTime", "INTEGER", true, 0, null, 1));
				_columnsTTcpMsg.put("point", new TableInfo.Column("point", "TEXT", true, 0, null, 1));
				final HashSet<TableInfo.ForeignKey> _foreignKeysTTcpMsg = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesTTcpMsg = new HashSet<TableInfo.Index>(2);
				_indicesTTcpMsg.add(new TableInfo.Index("index_t_tcp_msg_locationTime", true, Arrays.asList("locationTime")));
				_indicesTTcpMsg.add(new TableInfo.Index("index_t_tcp_msg_point", true, Arrays.asList("point")));
				final TableInfo _infoTTcpMsg = new TableInfo("t_tcp_msg", _columnsTTcpMsg, _foreignKeysTTcpMsg, _indicesTTcpMsg);
				final TableInfo _existingTTcpMsg = TableInfo.read(_db, "t_tcp_msg");
				if (!_infoTTcpMsg.equals(_existingTTcpMsg)) {
					return new RoomOpenHelper.ValidationResult(false, "t_tcp_msg(com.torsavio.module.basecommon.entity.TcpMsgEntity).\n"
							+ " Expected:\n" + _infoTTcpMsg + "\n"
							+ " Found:\n" + _existingTTcpMsg);
				}
				return new RoomOpenHelper.ValidationResult(true, null);
			}
		}, "1474b8e9af4c0ea8b0ec3cf95d68a8a8", "597340fc717faf1aa70230909869d5e5");
		// The file name comes from the builder's configuration, and the configured factory creates
		// the helper that drives the callbacks above.
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
				.name(configuration.name)
				.callback(_openCallback)
				.build();
		final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@Override
	public MessageDao configDao() {
		// Fast path with no lock once the DAO exists.
		if (messageDao != null) {
			return messageDao;
		} else {
			synchronized(this) {
				// Second check under the lock, so two threads that both saw null still create only
				// one instance.
				if(messageDao == null) {
					messageDao = new MessageDaoImpl(this);
				}
				return messageDao;
			}
		}
	}

	@Override
	public TcpMsgDao recordDao() {
		// Same lazy double-checked creation, for the TcpMsgDao.
		if (tcpMsgDao != null) {
			return tcpMsgDao;
		} else {
			synchronized(this) {
				if(tcpMsgDao == null) {
					tcpMsgDao = new TcpMsgDaoImpl(this);
				}
				return tcpMsgDao;
			}
		}
	}
}
