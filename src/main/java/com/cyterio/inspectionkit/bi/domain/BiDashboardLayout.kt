/*
 * Models a dashboard layout as either a named preset arrangement or a list of custom grid items.
 */
package com.cyterio.inspectionkit.bi.domain

/**
 * 布局的表达方式：预置布局，或自定义网格。
 * [narrowRows] 为可选项，可为 null。
 */
sealed class BiDashboardLayout {
    abstract val narrowRows: Map<String, Int>?

    data class Preset(
        val columns: String,
        val order: List<String>,
        val spans: Map<String, String>? = null,
        override val narrowRows: Map<String, Int>? = null,
    ) : BiDashboardLayout()

    /**
     * Holds explicit items in place of preset columns, order and spans.
     */
    data class Custom(
        val items: List<BiLayoutItem>,
        override val narrowRows: Map<String, Int>? = null,
    ) : BiDashboardLayout()
}
