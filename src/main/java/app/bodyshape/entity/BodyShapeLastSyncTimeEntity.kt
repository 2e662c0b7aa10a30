package app.bodyshape.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "graph_body_shape_last_sync_time"
)
/**
 * Rows made through create always get id 1, so reads of the last sync time look up that single
 * key. The time is kept as a string.
 */
data class BodyShapeLastSyncTimeEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: Int,
    @ColumnInfo(name = "last_sync_time")
    val lastSyncTime: String
) {
    companion object {
        // Always uses id 1, so a single row holds the last sync time.
        fun create(lastSyncTime: String): BodyShapeLastSyncTimeEntity {
            return BodyShapeLastSyncTimeEntity(id = 1, lastSyncTime = lastSyncTime)
        }
    }
}
