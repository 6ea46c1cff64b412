package com.cyterio.inspectionkit.bi.ui.sharing

import com.cyterio.inspectionkit.bi.domain.BiDashboardGrantInput
import com.cyterio.inspectionkit.bi.domain.BiDashboardGrantView
import com.cyterio.inspectionkit.bi.domain.BiDashboardVisibility
import com.cyterio.inspectionkit.bi.domain.BiStoreMember

/**
 * 授权页的数据层。
 */
interface BiSharingSource {
    /** 看板现有授权列表。 */
    suspend fun grants(): List<BiDashboardGrantView>

    /** 当前门店成员（授权多选候选）。 */
    suspend fun members(): List<BiStoreMember>

    /** 保存授权：[before] 为编辑前的（可见性, 授权列表），[after] 为编辑后的。 */
    suspend fun save(
        before: Pair<BiDashboardVisibility, List<BiDashboardGrantInput>>,
        after: Pair<BiDashboardVisibility, List<BiDashboardGrantInput>>
    )
}
