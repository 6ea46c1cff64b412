/*
 * Adapts a three-argument percent callback to a float one, clamping the percent, so 130 becomes
 * 100f.
 */
package com.cyterio.inspectionkit.view_model

internal class FilePartProgress(
    private val onProgress: (Float) -> Unit
) : Function3<Int, Long, Long, Unit> {
    override fun invoke(percent: Int, current: Long, total: Long) {
        onProgress(percent.coerceIn(0, 100).toFloat())
    }
}
