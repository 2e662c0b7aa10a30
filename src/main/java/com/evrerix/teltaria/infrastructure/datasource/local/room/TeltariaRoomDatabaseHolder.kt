/*
 * Caches one TeltariaRoomDatabase per process. The synchronized getter builds it on the first
 * call, and later calls return that instance and ignore the context they pass.
 */
package com.evrerix.teltaria.infrastructure.datasource.local.room

import android.content.Context

class TeltariaRoomDatabaseHolder  {

    companion object {
        private var instance: TeltariaRoomDatabase? = null

        @Synchronized
        fun getDatabase(applicationContext: Context): TeltariaRoomDatabase {
            if (instance == null) {
                instance = TeltariaRoomDatabase.getDatabase(applicationContext)
            }
            return instance!!
        }
    }
}
