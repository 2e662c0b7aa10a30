/*
 * Room row for table graph_body_shape; the yyyymmdd string is the primary key, so each key value
 * holds one row of five measurements, all kept as strings.
 */
package app.bodyshape.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "graph_body_shape"
)
data class BodyShapeEntity(
    @PrimaryKey
    @ColumnInfo(name = "yyyymmdd")
    val yyyymmdd: String,
    @ColumnInfo(name = "bust")
    val bust: String,
    @ColumnInfo(name = "waist")
    val waist: String,
    @ColumnInfo(name = "hips")
    val hips: String,
    @ColumnInfo(name = "upper_arm")
    val upperArm: String,
    @ColumnInfo(name = "calf")
    val calf: String
)
