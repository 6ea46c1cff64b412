/*
 * Caches one TaskProductManager per task number and keeps at most five. Each manager gets its own
 * IO coroutine scope and network repository. Closing an entry closes the manager, then cancels
 * that scope. The public methods are synchronized, so creation and eviction never interleave.
 */
package com.cyterio.inspectionkit.product.manager

import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.product.data.NetworkProductManifestRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * 简单的 TaskProductManager LRU 缓存。
 */
object TaskProductManagerRegistry {

    private const val MAX_CACHED_TASKS = 5

    /**
     * This map is access-ordered, so every read or insert moves the entry to the end. The first
     * entry is therefore the least recently used.
     */
    private val managers = LinkedHashMap<String, ManagerEntry>(8, 0.75f, true)

    @Synchronized
    fun get(taskNo: String): TaskProductManager {
        managers[taskNo]?.let { return it.manager }

        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val apiService = RetrofitClient.instance.create(ApiService::class.java)
        val repository = NetworkProductManifestRepository(apiService)
        val manager = TaskProductManager(taskNo, repository, scope)
        managers[taskNo] = ManagerEntry(manager, scope)
        trimCache()
        return manager
    }

    @Synchronized
    fun invalidate(taskNo: String) {
        managers.remove(taskNo)?.close()
    }

    @Synchronized
    fun clear() {
        managers.values.forEach { it.close() }
        managers.clear()
    }

    private fun trimCache() {
        // This runs only from the synchronized get, so each call evicts at most the one eldest
        // entry.
        while (managers.size > MAX_CACHED_TASKS) {
            val eldest = managers.entries.first()
            managers.remove(eldest.key)?.close()
        }
    }

    private data class ManagerEntry(
        val manager: TaskProductManager,
        val scope: CoroutineScope
    ) {
        fun close() {
            manager.close()
            scope.cancel()
        }
    }
}
