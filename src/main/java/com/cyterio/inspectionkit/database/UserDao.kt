/*
 * Declares the Room operations on the user table; each is a suspend function, so callers must run
 * it from a coroutine.
 */
package com.cyterio.inspectionkit.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cyterio.inspectionkit.model.User

@Dao
interface UserDao {

    /**
     * Newest rows come first, ordered by descending id.
     */
    @Query("select * from user  order by id desc")
    suspend fun selectAll():List<User>

    /**
     * A row whose primary key already exists is replaced rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(user: User)

    @Update
    suspend fun update(user: User)

    @Delete
    suspend fun delete(user: User)


}
