/*
 * A single shared (Long, Long) progress function whose calls ignore both current and total.
 */
package com.cyterio.inspectionkit.ktx

/**
 * 无操作进度回调。
 */
object NoOpProgress : (Long, Long) -> Unit {
    override fun invoke(current: Long, total: Long) {}
}
