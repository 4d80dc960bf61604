/*
 * Room storage of seen chapters: a row for a hash exists only once that chapter has been marked
 * seen.
 */
package dao

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query

/** A chapter marked as seen, by its EntryKey hash. */
@Entity
data class SeenItem(@PrimaryKey val hash: Long)

@Dao
abstract class ItemDao {
    @Query("SELECT EXISTS(SELECT 1 FROM SeenItem WHERE hash = :hash)")
    abstract fun isSeen(hash: Long): Boolean

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(item: SeenItem)

    /**
     * Marking the same chapter twice just replaces the same row, because the hash is the primary
     * key.
     */
    fun markSeen(hash: Long) = insert(SeenItem(hash))
}
