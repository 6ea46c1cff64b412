/*
 * Keeps one state flow of chart card data per key, each starting as Loading and filled by a
 * coroutine that calls api.cardData. data() creates an entry and starts its load on first use, and
 * retry() reloads only existing entries.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import android.util.Log
import com.cyterio.inspectionkit.bi.data.biErrorMessage
import com.cyterio.inspectionkit.bi.domain.BiCardData
import com.cyterio.inspectionkit.bi.domain.BiCardDataRequest
import com.cyterio.inspectionkit.bi.domain.BiDashboardFilters
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi
import com.cyterio.inspectionkit.composeUI.charts.bi.BiCardDataView
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// 图表数据缓存仓库。每个 key 各自独立加载、各自独立失败;
// key 由图表 id、版本、筛选条件(filters)、保存的筛选(saved)与 refreshTick 组成。
internal class BiCardDataStore(
    private val api: BiDashboardApi,
    private val scope: CoroutineScope,
) {
    /**
     * Keys compare by all fields, so bumping refreshTick yields a separate entry with its own
     * fresh load.
     */
    data class Key(
        val cardId: String,
        val version: String,
        val filters: BiDashboardFilters?,
        val saved: BiDashboardFilters,
        val refreshTick: Int = 0,
    )

    /**
     * job holds the latest load so a reload can cancel it.
     */
    private class Entry(val state: MutableStateFlow<BiCardDataView>, var job: Job?)

    private val entries = HashMap<Key, Entry>()

    // 按 key 取(或建)订阅通道。首次需求即发起加载;key 任一维度变化都是一条全新缓存。
    fun data(key: Key): StateFlow<BiCardDataView> =
        entries.getOrPut(key) { Entry(MutableStateFlow<BiCardDataView>(BiCardDataView.Loading), null).also { load(key, it) } }
            .state.asStateFlow()

    // 该 key 是否已请求过。
    fun has(key: Key): Boolean = key in entries

    fun retry(key: Key) {
        // Keys never requested through data() are ignored.
        val entry = entries[key] ?: return
        load(key, entry)
    }

    private fun load(key: Key, entry: Entry) {
        // Cancelling first stops an older request from finishing later and overwriting the new
        // state.
        entry.job?.cancel()
        entry.state.value = BiCardDataView.Loading
        entry.job = scope.launch {
            entry.state.value = try {
                // Only filters go to the request; version and saved serve solely to separate cache
                // entries.
                when (val payload = api.cardData(key.cardId, BiCardDataRequest(filters = key.filters))) {
                    is BiCardData.Restricted -> BiCardDataView.Restricted
                    is BiCardData.Ready -> BiCardDataView.Ready(payload.result, payload.dateFilter)
                }
            } catch (e: CancellationException) {
                // Rethrown so a cancelled load ends without writing Failed.
                throw e
            } catch (e: Throwable) {
                // A failure while logging is swallowed, so Failed is still set.
                runCatching { Log.e("BiDashboard", "BI card data failed ${key.cardId}", e) }
                BiCardDataView.Failed(e.biErrorMessage("这张图表没有加载出来。"))
            }
        }
    }
}
