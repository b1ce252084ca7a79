/*
 * Declares a Room insert for Log entries that replaces any row clashing on a key.
 */
package app.storage;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.selrimex.toolapp.models.log.Log;

@Dao
public interface LogDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Log... log);
}
