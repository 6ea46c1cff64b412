package com.cyterio.inspectionkit.bi.ui.library

import com.cyterio.inspectionkit.bi.domain.BiStoreMember

/**
 * 当前数据集的分享面板状态。
 */
internal sealed class SharingState {
    /** 数据加载中。 */
    object Loading : SharingState()
    /** 分享配置与门店成员列表已就绪。 */
    data class Ready(val base: BiDatasetSharing, val members: List<BiStoreMember>) : SharingState()
    /** 加载失败。 */
    object Failed : SharingState()
}
