/*
 * Maps export failureCode strings to failure reasons, which key the prompt texts in
 * kBiExportFailureTexts.
 */
package com.cyterio.inspectionkit.bi.domain

/// 导出失败原因（failureCode）的枚举。
enum class BiExportFailure(val wire: String) {
    /// 看板已删除 / 当前用户已无法查看。
    DashboardUnavailable("dashboard_unavailable"),

    /// 导出用时过长，没有完成。
    Timeout("timeout"),

    /// 导出没有完成。
    Failed("failed");

    companion object {
        /**
         * Unknown or null codes give null.
         */
        fun of(value: String?): BiExportFailure? = entries.firstOrNull { it.wire == value }
    }
}
