/*
 * Stores and reads the last sync time for body-shape data through Room.
 */
package app.bodyshape.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.bodyshape.entity.BodyShapeLastSyncTimeEntity

@Dao
interface LastSyncDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLastSyncTime(entity: BodyShapeLastSyncTimeEntity)

    /**
     * Null when the table has no rows.
     */
    @Query("SELECT last_sync_time FROM graph_body_shape_last_sync_time LIMIT 1")
    suspend fun getLastSyncTime(): String?
}
