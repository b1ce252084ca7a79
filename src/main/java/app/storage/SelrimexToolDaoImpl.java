/*
 * Stores SelrimexTool records and looks them up and deletes them by MAC address. Writes go through
 * two adapters: insertionAdapter replaces whole rows and deletionAdapter removes a row by
 * macAddress, each wrapped in a transaction that rolls back if a step throws. Reads come in four
 * forms: a LiveData list that re-runs when the table changes, a full ordered list, a filtered list
 * of connected or hibernating tools, and a single lookup. Booleans are written as 1 or 0 and read
 * back with nonzero meaning true.
 */
package app.storage;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selrimex.toolapp.models.SelrimexTool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Maps SelrimexTool objects to rows of the SelrimexTool table and back. Every query selects all ten
 * columns, and the insert binds them in the same order the reads expect.
 */
@SuppressWarnings("unchecked")
public final class SelrimexToolDaoImpl implements SelrimexToolDao {
  /**
   * Shared by every method here for transactions, queries and change tracking.
   */
  public final RoomDatabase database;

  /**
   * Binds all ten fields into an INSERT OR REPLACE, so inserting a tool whose row clashes on a key
   * overwrites the old row.
   */
  public final EntityInsertionAdapter insertionAdapter;

  /**
   * Binds only macAddress, so deletion matches on that column alone; the other fields of the
   * passed tool are ignored.
   */
  public final EntityDeletionOrUpdateAdapter deletionAdapter;

  public SelrimexToolDaoImpl(RoomDatabase __database) {
    this.database = __database;
    this.insertionAdapter = new EntityInsertionAdapter(__database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Object entity) {
        final SelrimexTool value = (SelrimexTool) entity;
        // Positions 1 to 10 follow the column list in createQuery; null strings are bound as SQL
        // NULL.
        if (value.getMacAddress() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMacAddress());
        }
        if (value.getUniqueId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUniqueId());
        }
        if (value.getSerialNum() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSerialNum());
        }
        stmt.bindLong(4, value.getToken());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        // SQLite has no boolean type, so the flag is stored as an integer: true becomes 1 and
        // false becomes 0.
        final int _tmp;
        _tmp = value.isConnected() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // order, batteryCapacity and usageLoad are stored as plain integers and read back with
        // getInt.
        stmt.bindLong(7, value.getOrder());
        stmt.bindLong(8, value.getBatteryCapacity());
        stmt.bindLong(9, value.getUsageLoad());
        // Uses the same 1/0 encoding as isConnected; the filter in getToolList relies on true
        // being stored as exactly 1.
        final int _tmp_1;
        _tmp_1 = value.isHibernating() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SelrimexTool` (`macAddress`,`uniqueId`,`serialNum`,`token`,`name`,`isConnected`,`order`,`batteryCapacity`,`usageLoad`,`isHibernating`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter(__database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Object entity) {
        // Position 1 fills the single ? in the DELETE statement.
        final SelrimexTool value = (SelrimexTool) entity;
        if (value.getMacAddress() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMacAddress());
        }
      }

      @Override
      public String createQuery() {
        // `macAddress` = ? matches nothing when the bound value is NULL, so deleting a tool with a
        // null MAC address removes no row.
        return "DELETE FROM `SelrimexTool` WHERE `macAddress` = ?";
      }
    };
    new AtomicBoolean(false);
  }

  @Override
  public LiveData<List<SelrimexTool>> observeTools() {
    // This query object lives as long as the LiveData, because the callable re-runs it on each
    // table change. It is therefore released in finalize rather than after one read.
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM SelrimexTool ORDER BY `order` ASC", 0);
    // Listens for invalidation of the SelrimexTool table only; the false flag means each re-query
    // runs outside a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"SelrimexTool"}, false, new Callable<List<SelrimexTool>>() {
      @Override
      public List<SelrimexTool> call() throws Exception {
        // Runs on each refresh; a write through insert, insertAll or delete invalidates the table
        // and triggers a new list.
        final Cursor _cursor = DBUtil.query(database, _sql, false, null);
        try {
          // Column indexes are looked up once per refresh, before the row loop, and reused for
          // every row.
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
          final int _cursorIndexOfSerialNum = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNum");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "isConnected");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfBatteryCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryCapacity");
          final int _cursorIndexOfUsageLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "usageLoad");
          final int _cursorIndexOfIsHibernating = CursorUtil.getColumnIndexOrThrow(_cursor, "isHibernating");
          // Sized to the row count so the list does not grow while it is filled.
          final List<SelrimexTool> _result = new ArrayList<SelrimexTool>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SelrimexTool _item;
            final String _tmpMacAddress;
            _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
            final String _tmpUniqueId;
            _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
            final String _tmpSerialNum;
            _tmpSerialNum = _cursor.getString(_cursorIndexOfSerialNum);
            final int _tmpToken;
            _tmpToken = _cursor.getInt(_cursorIndexOfToken);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final boolean _tmpIsConnected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsConnected);
            // Any nonzero value reads as true, so a stored 2 would also count as connected.
            _tmpIsConnected = _tmp != 0;
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final int _tmpBatteryCapacity;
            _tmpBatteryCapacity = _cursor.getInt(_cursorIndexOfBatteryCapacity);
            final int _tmpUsageLoad;
            _tmpUsageLoad = _cursor.getInt(_cursorIndexOfUsageLoad);
            final boolean _tmpIsHibernating;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsHibernating);
            _tmpIsHibernating = _tmp_1 != 0;
            _item = new SelrimexTool(_tmpMacAddress,_tmpUniqueId,_tmpSerialNum,_tmpToken,_tmpName,_tmpIsConnected,_tmpOrder,_tmpBatteryCapacity,_tmpUsageLoad,_tmpIsHibernating);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query only when the callable is garbage collected, since every
        // earlier refresh reused it.
        _sql.release();
      }
    });
  }

  @Override
  public void insertAll(final List<SelrimexTool> values) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(values);
      // Without this call, endTransaction would roll back even a successful batch.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insert(final SelrimexTool value) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(value);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(final SelrimexTool value) {
    // Fails fast if called from inside a suspending Room transaction, since this method blocks.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The number of deleted rows is ignored, so deleting a tool that is not stored finishes
      // without error.
      deletionAdapter.handle(value);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public SelrimexTool findTool(final String macAddress) {
    // One bind slot for the MAC address; LIMIT 1 stops after the first match.
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM SelrimexTool WHERE `macAddress` = ? LIMIT 1", 1);
    int _argIndex = 1;
    // A null address binds SQL NULL, and `= NULL` is never true in SQL, so findTool(null) returns
    // null.
    if (macAddress == null) {
      _sql.bindNull(_argIndex);
    } else {
      // A non-null address is compared as text against the stored macAddress.
      _sql.bindString(_argIndex, macAddress);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _sql, false, null);
    try {
      // Indexes are resolved by column name, so the read does not depend on the table's column
      // order; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfSerialNum = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNum");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "isConnected");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfBatteryCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryCapacity");
      final int _cursorIndexOfUsageLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "usageLoad");
      final int _cursorIndexOfIsHibernating = CursorUtil.getColumnIndexOrThrow(_cursor, "isHibernating");
      final SelrimexTool _result;
      // No matching row leads to the null branch, so callers must handle null for an unknown
      // address.
      if(_cursor.moveToFirst()) {
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        final String _tmpUniqueId;
        _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        final String _tmpSerialNum;
        _tmpSerialNum = _cursor.getString(_cursorIndexOfSerialNum);
        final int _tmpToken;
        _tmpToken = _cursor.getInt(_cursorIndexOfToken);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final boolean _tmpIsConnected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsConnected);
        _tmpIsConnected = _tmp != 0;
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        final int _tmpBatteryCapacity;
        _tmpBatteryCapacity = _cursor.getInt(_cursorIndexOfBatteryCapacity);
        final int _tmpUsageLoad;
        _tmpUsageLoad = _cursor.getInt(_cursorIndexOfUsageLoad);
        final boolean _tmpIsHibernating;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHibernating);
        _tmpIsHibernating = _tmp_1 != 0;
        _result = new SelrimexTool(_tmpMacAddress,_tmpUniqueId,_tmpSerialNum,_tmpToken,_tmpName,_tmpIsConnected,_tmpOrder,_tmpBatteryCapacity,_tmpUsageLoad,_tmpIsHibernating);
      } else {
        _result = null;
      }
      // The returned tool is a new object on each call; changes to it are not stored until it is
      // passed to insert.
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the pooled query is released; both steps run even when reading
      // throws.
      _sql.release();
    }
  }

  @Override
  public List<SelrimexTool> getAllTools() {
    // Same SQL as observeTools but read once; `order` is quoted because ORDER is an SQL keyword.
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM SelrimexTool ORDER BY `order` ASC", 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _sql, false, null);
    try {
      // Same column lookup as findTool; the result list keeps the order the query returns.
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfSerialNum = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNum");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "isConnected");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfBatteryCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryCapacity");
      final int _cursorIndexOfUsageLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "usageLoad");
      final int _cursorIndexOfIsHibernating = CursorUtil.getColumnIndexOrThrow(_cursor, "isHibernating");
      final List<SelrimexTool> _result = new ArrayList<SelrimexTool>(_cursor.getCount());
      // An empty table skips the loop and returns an empty list, not null.
      while(_cursor.moveToNext()) {
        final SelrimexTool _item;
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        final String _tmpUniqueId;
        _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        final String _tmpSerialNum;
        _tmpSerialNum = _cursor.getString(_cursorIndexOfSerialNum);
        final int _tmpToken;
        _tmpToken = _cursor.getInt(_cursorIndexOfToken);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final boolean _tmpIsConnected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsConnected);
        _tmpIsConnected = _tmp != 0;
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        final int _tmpBatteryCapacity;
        _tmpBatteryCapacity = _cursor.getInt(_cursorIndexOfBatteryCapacity);
        final int _tmpUsageLoad;
        _tmpUsageLoad = _cursor.getInt(_cursorIndexOfUsageLoad);
        final boolean _tmpIsHibernating;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHibernating);
        _tmpIsHibernating = _tmp_1 != 0;
        _item = new SelrimexTool(_tmpMacAddress,_tmpUniqueId,_tmpSerialNum,_tmpToken,_tmpName,_tmpIsConnected,_tmpOrder,_tmpBatteryCapacity,_tmpUsageLoad,_tmpIsHibernating);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _sql.release();
    }
  }

  @Override
  public List<SelrimexTool> getToolList() {
    // Keeps tools that are connected, hibernating or both, and leaves out a tool with both flags
    // at 0. Because the check is = 1, only a stored 1 counts as true here, unlike the != 0 test
    // used when reading.
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM SelrimexTool WHERE `isConnected` = 1 OR `isHibernating` = 1 ORDER BY `order` ASC", 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _sql, false, null);
    try {
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfSerialNum = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNum");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "isConnected");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfBatteryCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryCapacity");
      final int _cursorIndexOfUsageLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "usageLoad");
      final int _cursorIndexOfIsHibernating = CursorUtil.getColumnIndexOrThrow(_cursor, "isHibernating");
      // Rows arrive sorted by order; for example, orders 3, 1, 2 come back as 1, 2, 3.
      final List<SelrimexTool> _result = new ArrayList<SelrimexTool>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SelrimexTool _item;
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        final String _tmpUniqueId;
        _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        final String _tmpSerialNum;
        _tmpSerialNum = _cursor.getString(_cursorIndexOfSerialNum);
        final int _tmpToken;
        _tmpToken = _cursor.getInt(_cursorIndexOfToken);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final boolean _tmpIsConnected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsConnected);
        // Read with != 0, so every row that passed the filter has at least one of the two flags
        // true.
        _tmpIsConnected = _tmp != 0;
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        final int _tmpBatteryCapacity;
        _tmpBatteryCapacity = _cursor.getInt(_cursorIndexOfBatteryCapacity);
        final int _tmpUsageLoad;
        _tmpUsageLoad = _cursor.getInt(_cursorIndexOfUsageLoad);
        final boolean _tmpIsHibernating;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHibernating);
        _tmpIsHibernating = _tmp_1 != 0;
        _item = new SelrimexTool(_tmpMacAddress,_tmpUniqueId,_tmpSerialNum,_tmpToken,_tmpName,_tmpIsConnected,_tmpOrder,_tmpBatteryCapacity,_tmpUsageLoad,_tmpIsHibernating);
        _result.add(_item);
      }
      // Returns an empty list, not null, when no tool is connected or hibernating.
      return _result;
    } finally {
      _cursor.close();
      // Released in finally so the pooled query goes back to the pool even if a column lookup
      // throws.
      _sql.release();
    }
  }
}
