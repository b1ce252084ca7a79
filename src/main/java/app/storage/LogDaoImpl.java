/*
 * Implements LogDao by binding each Log's six fields into one INSERT OR REPLACE statement. Every
 * insert call runs as a single transaction, so a batch of entries is stored together or not at
 * all.
 */
package app.storage;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selrimex.toolapp.models.log.Log;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unchecked")
public final class LogDaoImpl implements LogDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter insertionAdapter;

  public LogDaoImpl(RoomDatabase __database) {
    this.database = __database;
    // Bind positions 1 to 6 follow the column list in createQuery. Null strings become SQL NULL,
    // while severity and date are bound as numbers.
    this.insertionAdapter = new EntityInsertionAdapter(__database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Object entity) {
        final Log value = (Log) entity;
        if (value.getType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getType());
        }
        stmt.bindLong(2, value.getSeverity());
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        if (value.getDetails() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDetails());
        }
        stmt.bindLong(5, value.getDate());
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Log` (`type`,`severity`,`message`,`details`,`date`,`id`) VALUES (?,?,?,?,?,?)";
      }
    };
    new AtomicBoolean(false);
  }

  @Override
  public void insert(final Log... log) {
    // Rejects this blocking call when it is made inside a suspending Room transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Any exception skips setTransactionSuccessful, so endTransaction rolls back every entry
      // already written in this call.
      insertionAdapter.insert(log);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
