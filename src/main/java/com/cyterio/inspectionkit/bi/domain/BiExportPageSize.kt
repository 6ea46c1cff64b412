/*
 * Export page-width presets keyed by wire string; kBiExportPageSizeNames holds their display
 * names.
 */
package com.cyterio.inspectionkit.bi.domain

/// 导出页宽预设。
enum class BiExportPageSize(val wire: String) {
    A4("a4"),
    A5("a5"),
    WebSmall("web_small"),
    WebMedium("web_medium"),
    WebLarge("web_large");

    companion object {
        /**
         * Exact, case-sensitive match; otherwise null.
         */
        fun of(value: String?): BiExportPageSize? = entries.firstOrNull { it.wire == value }
    }
}
