package com.cyterio.inspectionkit.bi.domain

/**
 * 三种形态的时间范围：相对 / 滚动 / 绝对。
 */
sealed class BiTimeRange {
    /**
     * 相对预设。
     */
    data class Relative(val preset: BiRelativeTimePreset) : BiTimeRange()

    /**
     * 滚动窗口：近 [count] 个 [unit]（[includeCurrent] 决定是否含当前期）。
     */
    data class Rolling(
        val unit: BiTimeGrain,
        val count: Int,
        val includeCurrent: Boolean,
    ) : BiTimeRange()

    /**
     * 绝对起止：[from] 到 [to]。
     */
    data class Absolute(
        val from: String,
        val to: String,
    ) : BiTimeRange()
}
