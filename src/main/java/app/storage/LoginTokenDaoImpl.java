/*
 * Implements LoginTokenDao over the loginToken table along three paths. insert binds the seven
 * token fields into an INSERT OR REPLACE statement, getToken reads back at most one row into a
 * LoginToken, and clear deletes every row through a reusable statement. Both writes run inside a
 * transaction that is rolled back if a step throws. The column order in the insert matches the
 * constructor argument order used when reading.
 */
package app.storage;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selrimex.toolapp.models.LoginToken;

@SuppressWarnings("unchecked")
public final class LoginTokenDaoImpl implements LoginTokenDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter insertionAdapter;

  /**
   * Compiled once and shared; clear must acquire it before use and release it afterwards so the
   * next call can reuse it.
   */
  public final SharedSQLiteStatement clearStatement;

  public LoginTokenDaoImpl(RoomDatabase __database) {
    this.database = __database;
    // Positions 1 to 7 must match the column list in createQuery. Null strings are bound as SQL
    // NULL, and notBefore and expiresIn are bound as integers.
    this.insertionAdapter = new EntityInsertionAdapter(__database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Object entity) {
        final LoginToken value = (LoginToken) entity;
        if (value.getAccessToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAccessToken());
        }
        if (value.getIdToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdToken());
        }
        if (value.getTokenType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTokenType());
        }
        stmt.bindLong(4, value.getNotBefore());
        stmt.bindLong(5, value.getExpiresIn());
        if (value.getProfileInfo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProfileInfo());
        }
        if (value.getScope() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getScope());
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LoginToken` (`accessToken`,`idToken`,`tokenType`,`notBefore`,`expiresIn`,`profileInfo`,`scope`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    this.clearStatement = new SharedSQLiteStatement(__database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM loginToken";
        return _query;
      }
    };
  }

  @Override
  public void insert(final LoginToken token) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(token);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void clear() {
    database.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = clearStatement.acquire();
    database.beginTransaction();
    try {
      // The count of deleted rows is discarded; an already empty table is not an error.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearStatement.release(_stmt);
    }
  }

  @Override
  public LoginToken getToken() {
    // Takes a pooled query with zero bind arguments; it goes back to the pool in the finally
    // block.
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM loginToken LIMIT 1", 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _sql, false, null);
    try {
      // Column indexes are looked up by name, so a table missing any of these columns throws here
      // instead of reading the wrong data.
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
      final int _cursorIndexOfIdToken = CursorUtil.getColumnIndexOrThrow(_cursor, "idToken");
      final int _cursorIndexOfTokenType = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenType");
      final int _cursorIndexOfNotBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "notBefore");
      final int _cursorIndexOfExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresIn");
      final int _cursorIndexOfProfileInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "profileInfo");
      final int _cursorIndexOfScope = CursorUtil.getColumnIndexOrThrow(_cursor, "scope");
      final LoginToken _result;
      // With no ORDER BY, SQLite picks which row comes first when several exist; an empty table
      // leads to the null branch.
      if(_cursor.moveToFirst()) {
        final String _tmpAccessToken;
        _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
        final String _tmpIdToken;
        _tmpIdToken = _cursor.getString(_cursorIndexOfIdToken);
        final String _tmpTokenType;
        _tmpTokenType = _cursor.getString(_cursorIndexOfTokenType);
        final long _tmpNotBefore;
        _tmpNotBefore = _cursor.getLong(_cursorIndexOfNotBefore);
        final long _tmpExpiresIn;
        _tmpExpiresIn = _cursor.getLong(_cursorIndexOfExpiresIn);
        final String _tmpProfileInfo;
        _tmpProfileInfo = _cursor.getString(_cursorIndexOfProfileInfo);
        final String _tmpScope;
        _tmpScope = _cursor.getString(_cursorIndexOfScope);
        _result = new LoginToken(_tmpAccessToken,_tmpIdToken,_tmpTokenType,_tmpNotBefore,_tmpExpiresIn,_tmpProfileInfo,_tmpScope);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _sql.release();
    }
  }
}
