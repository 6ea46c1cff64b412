/*
 * Source for the export history: pages of exports walked backwards through a beforeId cursor, plus
 * a lookup of one export by id.
 */
package com.cyterio.inspectionkit.bi.ui.export

import com.cyterio.inspectionkit.bi.domain.BiDashboardExportList
import com.cyterio.inspectionkit.bi.domain.BiDashboardExportView

/**
 * 历史导出列表的数据源:分页列表与单个任务详情。
 */
interface BiExportsApi {
    /** [beforeId] null 拿最新页。 */
    suspend fun list(beforeId: String?, limit: Int): BiDashboardExportList

    suspend fun get(exportId: String): BiDashboardExportView
}
