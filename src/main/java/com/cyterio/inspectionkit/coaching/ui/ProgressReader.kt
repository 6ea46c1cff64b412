/*
 * Turns a suspend read into a StateFlow of ProgressLoad: each reload call launches a coroutine on
 * the given scope, and only the newest call may write its result or failure.
 */
package com.cyterio.inspectionkit.coaching.ui

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 进度类只读视图的统一加载/错误包装：
 * generation 防乱序——快速连点 reload 时只有最新一次回调能落 state，
 * 旧协程的晚到结果一律丢弃；失败置 failed=true，不清已有 value。
 */
internal open class ProgressReader<T>(
    protected val scope: CoroutineScope,
    private val label: String,
    private val read: suspend () -> T,
) {
    protected val _state = MutableStateFlow(ProgressLoad<T>())
    val state: StateFlow<ProgressLoad<T>> = _state.asStateFlow()

    private var generation = 0

    fun reload() {
        val g = ++generation
        scope.launch {
            try {
                val v = read()
                // A success replaces the whole state, so a failed flag left by an earlier attempt
                // is cleared too.
                if (g == generation) _state.value = ProgressLoad(value = v)
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the scope stops the coroutine instead of being
                // logged and shown as a failure.
                throw e
            } catch (e: Exception) {
                coachingLog("coaching $label failed", e)
                if (g == generation) _state.update { it.copy(failed = true) }
            }
        }
    }
}
