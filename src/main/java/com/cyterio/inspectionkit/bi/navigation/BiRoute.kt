/*
 * Builds the route strings for the BI screens and decides whether BI can be opened. Pattern
 * constants declare each destination with {placeholders}, and the name constants match those
 * placeholders for argument lookup. The builder functions produce concrete paths by appending
 * Uri.encode'd ids, so an id holding "/" or "?" stays a single segment. available() runs the plan
 * gate only after reachable() passes.
 */
package com.cyterio.inspectionkit.bi.navigation

import android.net.Uri
import com.cyterio.inspectionkit.bi.BiFeatureFlag
import com.cyterio.inspectionkit.bi.ui.BiStoreGate
import com.cyterio.inspectionkit.gates.EulerFeatureGates
import com.cyterio.inspectionkit.model.Store

/**
 * BI 工具壳自身的路由路径与参数名。
 */
object BiRoute {
    const val Home = "bi"
    const val Datasets = "bi/datasets"
    const val DatasetPattern = "bi/datasets/{datasetRef}"
    const val DatasetRef = "datasetRef"
    const val Dashboards = "bi/dashboards"
    const val DashboardPattern = "bi/dashboards/{dashboardId}"
    const val DashboardId = "dashboardId"
    /**
     * range is an optional query argument: card() appends it only when it is non-null, so the
     * path-only form also matches this pattern.
     */
    const val DashboardCardPattern = "bi/dashboards/{dashboardId}/cards/{cardId}?range={range}"
    const val CardId = "cardId"
    const val Range = "range"
    const val Exports = "bi/exports"

    /** 数据集详情路由(datasetRef 用 Uri.encode 编码)。 */
    fun dataset(datasetRef: String): String = "bi/datasets/" + Uri.encode(datasetRef)

    /** 报告详情路由(dashboardId 用 Uri.encode 编码)。 */
    fun dashboard(dashboardId: String): String = "bi/dashboards/" + Uri.encode(dashboardId)

    /** 单卡下钻路由。range 非空时作查询参数带上。 */
    fun card(dashboardId: String, cardId: String, range: String? = null): String {
        // Each id is encoded on its own, so dashboard "a/b" and card "c" give
        // "bi/dashboards/a%2Fb/cards/c".
        val base = "bi/dashboards/" + Uri.encode(dashboardId) + "/cards/" + Uri.encode(cardId)
        return if (range == null) base else base + "?range=" + Uri.encode(range)
    }

    /**
     * BI 是否可用 = 可达([reachable])且套餐闸 EulerFeatureGates.biToolOpensBi 放行。
     * store 取不到时缺省为 null。
     */
    fun available(store: Store? = runCatching { Store.getStore() }.getOrNull()): Boolean =
        reachable() &&
            EulerFeatureGates.biToolOpensBi()

    /** 构建期开关打开且门店未关闭 BI。 */
    fun reachable(): Boolean =
        BiFeatureFlag.declareBi &&
            !BiStoreGate.isClosed()
}
