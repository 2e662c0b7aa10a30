/*
 * Binds the class OneMeasure3dAvatarUrlEntity to the Room table one_measure_3d_avatar_url.
 */
package app.bodyshape.entity

import androidx.room.Entity

@Entity(
    tableName = "one_measure_3d_avatar_url"
)
class OneMeasure3dAvatarUrlEntity
