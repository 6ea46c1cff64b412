/*
 * Persists the provider list as JSON under one fixed key via SPUtil; read and write synchronize on
 * the object, so their calls never interleave.
 */
package com.cyterio.inspectionkit.composeUI.erp.cache

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.composeUI.erp.model.ErpProviderInfo
import com.cyterio.inspectionkit.utils.SPUtil

object ErpProviderCache {
    private val gson = Gson()
    private val providerListType = object : TypeToken<List<ErpProviderInfo>>() {}.type
    private val cacheKey = "erp_provider_cache_v1_2019405168"

    @Synchronized
    fun read(): List<ErpProviderInfo> {
        val raw = SPUtil.getObject(cacheKey, "")
        // A missing or blank entry yields an empty list.
        if (raw.isNullOrBlank()) return emptyList()
        // Malformed JSON yields an empty list instead of throwing.
        return runCatching {
            gson.fromJson<List<ErpProviderInfo>>(raw, providerListType).orEmpty()
        }.getOrDefault(emptyList())
    }

    @Synchronized
    fun write(providers: List<ErpProviderInfo>) {
        SPUtil.putObject(cacheKey, gson.toJson(providers, providerListType))
    }
}
