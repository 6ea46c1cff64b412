/*
 * Stores one catalog snapshot per store as JSON through SPUtil, so switching stores reads and
 * writes a different entry. write stamps the data with its hash and the current time before
 * saving, and read reverses that. hash is the same digest write stores, so fresh data can be
 * compared with a cached payload's hash.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.data

import com.google.gson.Gson
import com.cyterio.inspectionkit.model.ConstructTemp
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.utils.SPUtil

class ServiceCatalogCacheStore(
    private val gson: Gson = Gson()
) {

    fun read(): ServiceCatalogCachePayload? {
        val raw = SPUtil.getObject(cacheKey(), "")
        // A missing entry comes back as the empty default, so no cache yields null.
        if (raw.isBlank()) return null
        // Unparsable JSON also yields null instead of throwing.
        return runCatching {
            gson.fromJson(raw, ServiceCatalogCachePayload::class.java)
        }.getOrNull()
    }

    fun write(data: ConstructTemp): ServiceCatalogCachePayload {
        val payload = ServiceCatalogCachePayload(
            hash = hash(data),
            updatedAt = System.currentTimeMillis(),
            data = data
        )
        SPUtil.putObject(cacheKey(), gson.toJson(payload))
        return payload
    }

    fun hash(data: ConstructTemp): String {
        return gson.toJson(data).md5()
    }

    private fun cacheKey(): String {
        val storeId = Store.getStore()?.id?.toString().orEmpty()
        // With no store or a blank id, every read and write share the "default" key.
        val sid = if (storeId.isBlank()) "default" else storeId
        return "service_catalog_predefined_work_items_$sid"
    }
}
