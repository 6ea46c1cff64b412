/*
 * Wraps UserDao so that reads are exposed as an Observable and writes run in GlobalScope
 * coroutines, off the caller's thread.
 */
package com.prilevio.car.database

import android.util.Log

import com.prilevio.car.model.User

import io.reactivex.Observable

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserRepository private constructor(private val dao: UserDao) {

    companion object {
        private var instance: UserRepository? = null

        fun getInstance(dao: UserDao): UserRepository {
            return UserRepository(dao)
        }
    }


    /**
     * The query runs only when the Observable is subscribed to, on the subscriber's thread; it
     * emits the whole list once and then completes.
     */
    fun getAll(): Observable<List<User>> =
            Observable.create({ e ->
                run {
                    val list = dao?.selectAll()
                    list?.forEach { Log.e("TAG", it.name) }
                    list?.let {
                        e?.onNext(list)
                    }
                    e?.onComplete()
                }
            })


    /**
     * A null user still launches a coroutine, but nothing is written.
     */
    fun insertUser(user: User?) {
        GlobalScope.launch {
            user?.let { dao.insert(it) }
        }
    }

    fun delete(user: User) {
        GlobalScope.launch {
            dao.delete(user)
        }
    }
}
