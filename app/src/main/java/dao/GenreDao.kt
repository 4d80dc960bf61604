/*
 * Room access to the stored favourites: suspend calls for checks and edits, and LiveData for the
 * list.
 */
package dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.chapters.FavItem

/** Favourites: a row per favourite title, keyed by its link. */
@Dao
interface GenreDao {
    @Query("SELECT EXISTS(SELECT 1 FROM FavItem WHERE link = :link)")
    suspend fun isFavorite(link: String): Boolean

    /**
     * On a key conflict the existing row is replaced instead of the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(fav: FavItem)

    @Delete
    suspend fun delete(fav: FavItem)

    /**
     * Room emits the whole list again whenever the table changes.
     */
    @Query("SELECT * FROM FavItem")
    fun getList(): LiveData<List<FavItem>>
}
