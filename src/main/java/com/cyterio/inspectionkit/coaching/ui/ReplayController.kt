package com.cyterio.inspectionkit.coaching.ui

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 回放执行原语：每个 attempt 一个稳定的 client_request_id，key 工厂由调用方注入
 * （默认 CoachingRequestKey.next）。
 * 语义：
 * - 首次回放：懒生成 key、按 key 发一次；
 * - 失败重入：同 attempt 原地重试复用同一 key，换 attempt 换新 key；
 * - 同 attempt 并发双触发：只发一次（inFlight 闸）；
 * - 成功即 forget key；失败保留 key。
 */
internal class ReplayController(
    private val scope: CoroutineScope,
    private val replay: suspend (attemptId: String, clientRequestId: String) -> String,
    private val onReplayed: (replayAttemptId: String) -> Unit,
    private val newKey: () -> String = CoachingRequestKey::next,
) {
    private val keys = HashMap<String, String>()
    private val inFlight = HashSet<String>()

    private val _replaying = MutableStateFlow<Set<String>>(emptySet())
    val replaying: StateFlow<Set<String>> = _replaying.asStateFlow() // 正在回放的 attemptId 集合
    private val _failed = MutableStateFlow(false)
    val failed: StateFlow<Boolean> = _failed.asStateFlow() // 最近一次回放失败（供 UI 提示）

    fun replay(attemptId: String) {
        // A second trigger while this attempt is in flight returns without sending anything.
        if (!inFlight.add(attemptId)) return // 同 attempt 已在回放中：不并发开第二条请求
        // The key survives failures, so a retry of this attempt resends the same client request
        // id.
        val key = keys.getOrPut(attemptId) { newKey() } // 一次触发 = 一个稳定 id
        _replaying.value = inFlight.toSet()
        _failed.value = false
        scope.launch {
            try {
                val replayAttemptId = replay(attemptId, key)
                // The key is dropped before onReplayed, so a later replay of this attempt gets a
                // fresh key.
                keys.remove(attemptId) // 回放成功：不留待定 key
                onReplayed(replayAttemptId)
            } catch (e: CancellationException) {
                // Cancellation is neither logged nor flagged as failed, and the key is kept.
                throw e
            } catch (e: Exception) {
                coachingLog("coaching replay failed", e)
                _failed.value = true
            } finally {
                // This runs on cancellation too, so the gate is always reopened for this attempt.
                inFlight.remove(attemptId)
                _replaying.value = inFlight.toSet()
            }
        }
    }

    internal fun pendingKey(attemptId: String): String? = keys[attemptId] // 该 attempt 当前待定的 key
}
