/*
 * Room access to body-shape records.
 */
package app.bodyshape.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.bodyshape.entity.BodyShapeEntity

@Dao
interface BodyShapeDao {

    /**
     * Skips rows where all five measurements are empty strings, and returns the newest yyyymmdd
     * first.
     */
    @Query(
        """
        SELECT
            *
        FROM
            graph_body_shape
        WHERE
            not (
                bust == "" and
                waist == "" and
                hips == "" and
                upper_arm == "" and
                calf == ""
            )
        ORDER BY
            yyyymmdd DESC
        """
    )
    suspend fun getBodyShapes(): List<BodyShapeEntity>

    /**
     * Rows with the same primary key are overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBodyShapes(entities: List<BodyShapeEntity>)
}
