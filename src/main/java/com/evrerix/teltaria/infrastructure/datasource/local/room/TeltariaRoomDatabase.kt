/*
 * Declares the Room database over three body-shape entities and exposes two Room-generated DAOs.
 * getDatabase builds a fresh database named TeltariaRoomDatabase on every call, so sharing one
 * instance is left to the holder.
 */
package com.evrerix.teltaria.infrastructure.datasource.local.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.bodyshape.dao.BodyShapeDao
import app.bodyshape.dao.LastSyncDao
import app.bodyshape.entity.BodyShapeEntity
import app.bodyshape.entity.BodyShapeLastSyncTimeEntity
import app.bodyshape.entity.OneMeasure3dAvatarUrlEntity

/**
 * Schema version 1: if any listed entity changes without raising this version and adding a
 * migration, Room fails when the database opens.
 */
@Database(
    entities = [
        OneMeasure3dAvatarUrlEntity::class,
        BodyShapeLastSyncTimeEntity::class,
        BodyShapeEntity::class
    ], version = 1, exportSchema = true
)
abstract class TeltariaRoomDatabase: RoomDatabase() {
    abstract fun adviceDao(): BodyShapeDao
    abstract fun nutritionDao(): LastSyncDao

    companion object{
        /**
         * Each call builds a new instance, so callers go through TeltariaRoomDatabaseHolder.
         */
        fun getDatabase(applicationContext: Context): TeltariaRoomDatabase {
            return Room
                .databaseBuilder(applicationContext, TeltariaRoomDatabase::class.java, "TeltariaRoomDatabase")
                .build()
        }
    }
}
