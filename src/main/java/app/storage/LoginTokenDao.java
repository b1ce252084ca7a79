/*
 * Declares Room access to stored login tokens: a replace-on-conflict insert, fetching one row, and
 * deleting all rows.
 */
package app.storage;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.selrimex.toolapp.models.LoginToken;

@Dao
public interface LoginTokenDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LoginToken token);

    @Query("SELECT * FROM loginToken LIMIT 1")
    LoginToken getToken();

    @Query("DELETE FROM loginToken")
    void clear();
}
