/*
 * Implements the notification queries against a Room database over the AppNotification table.
 * Writes use statement holders built once in the constructor and run inside a transaction, which
 * is rolled back when the statement throws. Reads acquire a pooled query, bind their argument, map
 * cursor rows to AppNotification objects with the same column-to-field steps, and release the
 * cursor and the query in a finally block. observeAlerts instead hands its query to the
 * invalidation tracker, which reruns it whenever the AppNotification table changes.
 */
package app.storage;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selrimex.toolapp.models.notification.AppNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDaoImpl implements NotificationDao {
  // Database that every method runs against; all adapters and shared statements below are bound to
  // it, and each write opens and ends its own transaction on it.
  public final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement, so a new row whose key conflicts with a stored one
  // replaces that row instead of failing.
  public final EntityInsertionAdapter __insertionAdapter;

  // Rewrites all seven columns of the row whose uuid equals the entity's own uuid, which is bound
  // a second time as the WHERE argument.
  public final EntityDeletionOrUpdateAdapter __updateAdapter;

  // Shared statements compile their SQL once and are lent out by acquire and taken back by
  // release, so every use must release in a finally block.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByUuid;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAlerts;

  public NotificationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `AppNotification` (`uuid`,`title`,`message`,`type`,`source`,`date`,`isRead`) VALUES (?,?,?,?,?,?,?)";
      }

      // Parameter positions 1 to 7 must follow the column order in the INSERT text above; changing
      // one without the other stores values in the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, Object entity) {
        final AppNotification entityToBind = (AppNotification) entity;
        // A null string binds SQL NULL, because bindString on Android rejects a null value.
        if (entityToBind.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entityToBind.getUuid());
        }
        if (entityToBind.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entityToBind.getTitle());
        }
        if (entityToBind.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entityToBind.getMessage());
        }
        if (entityToBind.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entityToBind.getType());
        }
        if (entityToBind.getSource() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entityToBind.getSource());
        }
        // The date is a primitive long, so it needs no null check and always binds a number.
        stmt.bindLong(6, entityToBind.getDate());
        final int _tmp;
        // The boolean is stored as the integer 1 or 0; the readers below turn any nonzero value
        // back into true.
        _tmp = entityToBind.isRead() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    this.__updateAdapter = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `AppNotification` SET `uuid` = ?,`title` = ?,`message` = ?,`type` = ?,`source` = ?,`date` = ?,`isRead` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Object entity) {
        final AppNotification entityToBind = (AppNotification) entity;
        if (entityToBind.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entityToBind.getUuid());
        }
        if (entityToBind.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entityToBind.getTitle());
        }
        if (entityToBind.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entityToBind.getMessage());
        }
        if (entityToBind.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entityToBind.getType());
        }
        if (entityToBind.getSource() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entityToBind.getSource());
        }
        stmt.bindLong(6, entityToBind.getDate());
        final int _tmp;
        _tmp = entityToBind.isRead() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // The eighth parameter is the WHERE key, the same uuid as parameter 1, so the update can
        // never move a row to a different uuid; a null uuid compares with NULL, matches no row and
        // changes nothing.
        if (entityToBind.getUuid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entityToBind.getUuid());
        }
      }
    };
    this.__preparedStmtOfDeleteByUuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AppNotification WHERE uuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAlerts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite's LIKE ignores ASCII case by default, so types such as "Alert" or "low_ALERT" are
        // deleted too.
        final String _query = "DELETE FROM AppNotification WHERE type LIKE '%alert%'";
        return _query;
      }
    };
  }

  @Override
  public void update(AppNotification notification) {
    // Checks that the caller is not inside a suspending Room transaction before this blocking call
    // starts its own.
    __db.assertNotSuspendingTransaction();
    // Steps run in a fixed order: begin, run, mark successful, end; if the statement throws, the
    // success mark is skipped and endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      // The count of changed rows is dropped; when no stored row has this uuid, nothing changes
      // and no error is raised.
      __updateAdapter.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(AppNotification notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapter.insert(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUuid(String uuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUuid.acquire();
    int _argIndex = 1;
    // With a null uuid the query becomes "uuid = NULL", which SQL never treats as true, so nothing
    // is deleted.
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to its holder only after the transaction ends, and it goes back
      // even when the delete throws.
      __preparedStmtOfDeleteByUuid.release(_stmt);
    }
  }

  @Override
  public void deleteAlerts() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAlerts.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAlerts.release(_stmt);
    }
  }

  @Override
  public List<AppNotification> getNotificationsBySource(String source) {
    // Rows come back newest first; for example, dates 300, 100 and 200 are returned as 300, 200,
    // 100. A null source matches no row and yields an empty list.
    final String _sql = "SELECT * FROM AppNotification WHERE source = ? ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (source == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, source);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query at once on the calling thread without copying the cursor and with no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once before the loop; a missing column throws here rather than
      // while reading a row.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // The list is sized from the row count up front; an empty result returns an empty list,
      // never null.
      final List<AppNotification> _result = new ArrayList<AppNotification>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false.
        _tmpIsRead = _tmp != 0;
        final AppNotification _item;
        _item = new AppNotification(_tmpUuid,_tmpTitle,_tmpMessage,_tmpType,_tmpSource,_tmpDate,_tmpIsRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query returns the pooled query object even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AppNotification> getAlertNotifications() {
    // This query has no ORDER BY, so its row order is left to SQLite, unlike observeAlerts, which
    // sorts by date descending.
    final String _sql = "SELECT * FROM AppNotification WHERE type LIKE '%alert%'";
    // An argument count of 0 matches the query text, which has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final List<AppNotification> _result = new ArrayList<AppNotification>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        final AppNotification _item;
        _item = new AppNotification(_tmpUuid,_tmpTitle,_tmpMessage,_tmpType,_tmpSource,_tmpDate,_tmpIsRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<AppNotification>> observeAlerts() {
    final String _sql = "SELECT * FROM AppNotification WHERE type LIKE '%alert%' ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list ties this LiveData to AppNotification, so any write through the methods above
    // triggers a fresh run of call(). The false flag means the query does not run inside a
    // transaction. call() runs only while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"AppNotification"}, false, new Callable<List<AppNotification>>() {
      @Override
      public List<AppNotification> call() throws Exception {
        // Each rerun reuses the same acquired statement, and only the cursor is closed here,
        // because the statement must outlive every run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final List<AppNotification> _result = new ArrayList<AppNotification>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpSource;
            _tmpSource = _cursor.getString(_cursorIndexOfSource);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final boolean _tmpIsRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp != 0;
            final AppNotification _item;
            _item = new AppNotification(_tmpUuid,_tmpTitle,_tmpMessage,_tmpType,_tmpSource,_tmpDate,_tmpIsRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled query goes back only when this callable is finalized, since it is needed for
        // as long as the LiveData can rerun.
        _statement.release();
      }
    });
  }

  @Override
  public AppNotification getNotificationByUuid(String uuid) {
    final String _sql = "SELECT * FROM AppNotification WHERE uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final AppNotification _result;
      // Only the first matching row is read; if no stored row has this uuid, including when uuid
      // is null, the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        _result = new AppNotification(_tmpUuid,_tmpTitle,_tmpMessage,_tmpType,_tmpSource,_tmpDate,_tmpIsRead);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
