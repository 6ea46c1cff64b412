/*
 * Screen state for the export history list: loading, a ready list with flags for more pages and
 * page loading, or a failure message.
 */
package com.cyterio.inspectionkit.bi.ui.export

import com.cyterio.inspectionkit.bi.domain.BiDashboardExportView

sealed interface BiExportsState {
    object Loading : BiExportsState

    /**
     * [loadingMore]:下一页正在加载。
     */
    data class Ready(
        val items: List<BiDashboardExportView>,
        /** 是否还有下一页。 */
        val hasMore: Boolean,
        val loadingMore: Boolean = false,
    ) : BiExportsState

    /** 加载失败,带错误信息。 */
    data class Failed(val message: String) : BiExportsState
}
