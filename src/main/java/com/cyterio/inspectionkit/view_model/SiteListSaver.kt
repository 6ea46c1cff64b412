package com.cyterio.inspectionkit.view_model

import android.util.SparseArray

import com.tencent.mmkv.MMKV
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.SiteVersion
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.utils.EnvTypeId
import com.cyterio.inspectionkit.utils.EnvUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.UserCache

import kotlinx.coroutines.CoroutineScope

class SiteListSaver(
    val key: String,
    private val cVersion: SiteVersion
) {
    suspend operator fun invoke(scope: CoroutineScope, list: List<SiteBean>) {
        SPUtil.putModel(key, cVersion)
        val sites = SparseArray<SiteBean>()
        // When two sites share an id, the later one replaces the earlier one here, but the JSON
        // below keeps every entry.
        list.forEach {
            sites.put(it.id, it)
        }
        // The production environment's site key is used here.
        val envConfig = EnvUtil.getEnvConfig(EnvTypeId.Production)
        MMKV.defaultMMKV().encode(envConfig.siteKey, Convert.toJson(list))
        MMKV.defaultMMKV().encode("UPDATE_TIME", System.currentTimeMillis())
        UserCache.cache.sites = sites
    }
}
