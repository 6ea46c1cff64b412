package com.cyterio.inspectionkit.apdm.domain

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 进程级 ApdmScope 单一来源。[update] 在 key 变化时递增 [generation]、执行注册的清理钩子并发出新 scope。
 */
object ApdmScopeStore {
    private val _scope = MutableStateFlow<ApdmScope?>(null)
    val scope: StateFlow<ApdmScope?> = _scope.asStateFlow()

    private val _generation = AtomicLong(0)
    val generation: Long get() = _generation.get()

    private val clearHooks = CopyOnWriteArrayList<() -> Unit>()

    /** 注册 scope 的 key 变化时的清理钩子。 */
    fun onClear(hook: () -> Unit) { clearHooks.add(hook) }

    /**
     * 更新 scope。key 不变时仅在内容不同时替换值，返回 false；
     * key 变化时 generation+1、执行清理钩子、发出新 scope，并返回之前是否已有 scope。
     */
    @Synchronized
    fun update(next: ApdmScope?): Boolean {
        val prev = _scope.value
        // Two null keys compare equal, so clearing an already empty scope changes nothing.
        val changed = prev?.key != next?.key
        if (!changed) {
            if (prev != next) _scope.value = next
            return false
        }
        // Bumped before hooks run and the scope is emitted, so isCurrent rejects older work first.
        _generation.incrementAndGet()
        clearHooks.forEach { it() }
        _scope.value = next
        // False on the first scope set from null; true when replacing or clearing one.
        return prev != null
    }

    /** 判断给定的 generation 是否仍是当前代。 */
    fun isCurrent(generation: Long): Boolean = generation == _generation.get()
}
