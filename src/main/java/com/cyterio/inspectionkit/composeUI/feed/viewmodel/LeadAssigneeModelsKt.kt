/*
 * Builds the list of people a lead can be assigned to from the server list, read either from the
 * local cache or from the network. The network path also rewrites that cache. Both paths share one
 * filter-and-dedupe step, and defaultLeadAssignee picks the preselected entry.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.cyterio.inspectionkit.model.ServerBean
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.UserCache

/**
 * Reads the cache synchronously; a missing key, bad JSON or a null parse result gives an empty
 * list, not an error.
 */
fun loadLeadAssignees(): List<LeadAssigneeUiItem> {
    val servers = mutableListOf<ServerBean>()
    try {
        val listJson = MMKV.defaultMMKV().getString(SPUtil.kServerList, null)
        if (listJson != null) {
            val type = object : TypeToken<List<ServerBean>>() {}.type
            Gson().fromJson<List<ServerBean>>(listJson, type)?.let(servers::addAll)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return servers.toLeadAssignees()
}

/**
 * Throws IllegalStateException with the server message when the response reports failure; errors
 * raised by the call itself propagate.
 */
suspend fun fetchLeadAssignees(): List<LeadAssigneeUiItem> {
    val api = RetrofitClient.instance.create(ApiService::class.java)
    val response = api.fetchServerList()
    if (!response.success()) {
        throw IllegalStateException(response.message ?: "获取负责人失败")
    }
    val servers = response.response ?: emptyList()
    // Stores the unfiltered list under the key loadLeadAssignees reads, so a later cache read sees
    // this result.
    SPUtil.setDataList(SPUtil.kServerList, servers)
    return servers.toLeadAssignees()
}

private fun List<ServerBean>.toLeadAssignees(): List<LeadAssigneeUiItem> {
    // Drops ids of 0 or less and blank names, then keeps the first entry per id: ids [3, 3, 0]
    // give one item.
    return filter { it.id > 0 && !it.name.isNullOrBlank() }
        .distinctBy { it.id }
        .map { server ->
            LeadAssigneeUiItem(
                id = server.id,
                name = server.name.orEmpty(),
                initial = server.name.orEmpty().take(1).ifBlank { "?" }
            )
        }
}

/**
 * Returns null for an empty list; otherwise matches the cached user by memberId, then by name,
 * nick or userName, and finally falls back to the first assignee.
 */
fun defaultLeadAssignee(assignees: List<LeadAssigneeUiItem>): LeadAssigneeUiItem? {
    if (assignees.isEmpty()) return null
    val currentUser = UserCache.getCache().user
    // A missing or non-numeric memberId gives null, so the id match finds nothing.
    val currentUserId = currentUser?.memberId?.toIntOrNull()
    return assignees.firstOrNull { it.id == currentUserId }
        ?: assignees.firstOrNull {
            it.name == currentUser?.name || it.name == currentUser?.nick || it.name == currentUser?.userName
        }
        ?: assignees.first()
}
