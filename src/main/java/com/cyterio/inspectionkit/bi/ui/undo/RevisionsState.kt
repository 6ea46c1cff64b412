package com.cyterio.inspectionkit.bi.ui.undo

import com.cyterio.inspectionkit.bi.domain.BiDashboardRevisionView

/** 修订历史的三态：加载中 / 内容就绪 / 拉取失败。 */
internal sealed class RevisionsState {
    /** 加载中。 */
    object Loading : RevisionsState()

    /** 拉取成功：[items] 可为空。 */
    data class Ready(val items: List<BiDashboardRevisionView>) : RevisionsState()

    /** 拉取失败。 */
    object Failed : RevisionsState()
}
