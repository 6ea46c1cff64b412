/*
 * Provides one process-wide Room database for the User table. It is built lazily on the first
 * getInstance call and reused after that, and callers reach the table through userDao.
 */
package com.cyterio.inspectionkit.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.cyterio.inspectionkit.model.User

@Database(entities = [User::class],version = 2,exportSchema = false)
abstract class CarDB :RoomDatabase(){
    abstract fun userDao(): UserDao

    companion object {
        /**
         * Volatile so that a thread reading outside the lock sees an instance that another thread
         * has fully published.
         */
        @Volatile
        private var instance: CarDB? = null

        fun getInstance(context: Context): CarDB {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a database.
            return instance ?: synchronized(this) {
                instance ?: buildDataBase(context).also {
                    instance = it
                }
            }
        }

        private fun buildDataBase(context: Context): CarDB {
            // Schema version 2 declares no migrations, so on a version mismatch Room drops and
            // recreates the tables, and stored users are lost.
            return Room.databaseBuilder(context, CarDB::class.java, "car-database")
                .addCallback(object : RoomDatabase.Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                    }
                })
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
