/*
 * Room DAO interface that declares no methods.
 */
package app.bodyshape.dao

import androidx.room.Dao

@Dao
interface EmptyDao
