/*
 * Keeps the in-memory flow and mirrors every write as JSON under one MMKV key. It seeds its
 * initial state from that key, so entitlements survive a restart.
 */
package com.cyterio.inspectionkit.entitlements

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.cyterio.inspectionkit.model.StoreEntitlement

///  MMKV 持久化实现，重启后保留
class PersistentStoreEntitlementsRepository : InMemoryStoreEntitlementsRepository(load()) {

    override fun update(entitlements: List<StoreEntitlement>?) {
        super.update(entitlements)
        val mmkv = MMKV.defaultMMKV()
        // A null value removes the key instead of storing anything, so load returns null after a
        // restart.
        if (entitlements == null) {
            mmkv.remove(KEY)
        } else {
            mmkv.putString(KEY, Gson().toJson(entitlements))
        }
    }

    override fun clear() {
        // Goes through update, so clearing also removes the stored copy.
        update(null)
    }

    companion object {
        private const val KEY = "store_entitlements"

        /**
         * Runs as the superclass constructor argument; a missing key or any parse error gives null
         * instead of failing construction.
         */
        private fun load(): List<StoreEntitlement>? = try {
            MMKV.defaultMMKV().getString(KEY, null)?.let {
                Gson().fromJson<List<StoreEntitlement>>(
                    it,
                    object : TypeToken<List<StoreEntitlement>>() {}.type
                )
            }
        } catch (_: Exception) {
            null
        }
    }
}
