/*
 * Room access interface for User rows in user_table; Room generates the implementation that runs
 * these writes and the ordered read.
 */
package com.prilevio.car.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.prilevio.car.model.User

@Dao
interface UserDao {

    /**
     * A row whose primary key already exists is overwritten instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: User)

    @Update
    fun update(user: User)

    @Delete
    fun delete(user: User)

    /**
     * The column is quoted in backticks because index is an SQL keyword.
     */
    @Query("SELECT * FROM user_table  ORDER BY `index` ASC")
    fun selectAll(): List<User>
}
