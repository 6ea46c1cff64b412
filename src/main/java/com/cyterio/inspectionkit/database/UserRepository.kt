/*
 * Passes list, insert and delete calls straight through to UserDao; insertUser does nothing when
 * given null.
 */
package com.cyterio.inspectionkit.database

import com.cyterio.inspectionkit.model.User

class UserRepository private constructor(private val dao: UserDao) {

    suspend fun getAll(): List<User> {
        return dao.selectAll()
    }

    suspend fun insertUser(user: User?) {
        if (user != null) {
            dao.insert(user)
        }
    }

    suspend fun delete(user: User) {
        dao.delete(user)
    }


    companion object {
        private var instance: UserRepository? = null

        /**
         * Each call builds a new repository around the given dao.
         */
        fun getInstance(dao: UserDao) =
            UserRepository(dao)

    }
}
