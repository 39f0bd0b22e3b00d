/*
 * Room database holding MessageEntity and TcpMsgEntity rows at schema version 10. It is reached
 * through one lazily built, process-wide instance.
 */
package com.torsavio.module.basecommon.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.torsavio.module.basecommon.entity.MessageEntity
import com.torsavio.module.basecommon.entity.TcpMsgEntity

@Database(entities = [MessageEntity::class, TcpMsgEntity::class], version = 10, exportSchema = true)
abstract class AppDatabase : RoomDatabase() {
    abstract fun configDao(): MessageDao
    abstract fun recordDao(): TcpMsgDao
    companion object {
        /**
         * Volatile makes an instance assigned inside the synchronized block visible to other
         * threads reading it without the lock.
         */
        @Volatile
        private var instance: AppDatabase? = null

        private fun buildDatabase(context: Context): AppDatabase {
            // The application context keeps the database from holding an Activity. A version
            // change with no migration drops and recreates every table, losing stored rows.
            return Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                "app.db"
            ).fallbackToDestructiveMigration().build()
        }

        fun getInstance(context: Context): AppDatabase {
            return instance ?: synchronized(this) {
                // The second null check inside the lock keeps two threads that both saw null from
                // building two databases.
                instance ?: buildDatabase(context).also { instance = it }
            }
        }
    }

}
