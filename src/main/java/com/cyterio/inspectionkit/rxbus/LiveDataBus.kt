/*
 * Process-wide registry of MutableLiveData keyed by string, created lazily on the first with()
 * call for a key and shared by every caller that uses that key.
 */
package com.cyterio.inspectionkit.rxbus

import androidx.lifecycle.MutableLiveData

class LiveDataBus private constructor() {
    private val bus: MutableMap<String, MutableLiveData<Any>> = HashMap()

    @Synchronized
    fun <T> with(key: String): MutableLiveData<T> {
        if (!bus.containsKey(key)) {
            bus[key] = MutableLiveData()
        }
        // The cast is unchecked, so all callers of a key must agree on T.
        return bus[key] as MutableLiveData<T>
    }

    @Synchronized
    fun clear() {
        bus.clear()
    }

    private object SingletonHolder {
        val holder = LiveDataBus()
    }

    companion object {
        val get = SingletonHolder.holder
    }
}
