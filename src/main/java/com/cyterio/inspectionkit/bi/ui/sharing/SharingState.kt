package com.cyterio.inspectionkit.bi.ui.sharing

import com.cyterio.inspectionkit.bi.domain.BiDashboardGrantInput
import com.cyterio.inspectionkit.bi.domain.BiStoreMember

/** 授权页的三态：加载中 / 内容就绪 / 拉取失败。 */
internal sealed class SharingState {
    /** 加载中。 */
    object Loading : SharingState()

    /**
     * 授权就绪。[grants] 现有授权；[members] 门店成员（授权多选候选）。
     */
    data class Ready(
        val grants: List<BiDashboardGrantInput>,
        val members: List<BiStoreMember>
    ) : SharingState()

    /** 拉取失败。 */
    object Failed : SharingState()
}
