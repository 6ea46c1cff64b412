/*
 * Models the four ways a change-set detail fetch for the inline card can end up; only Ready
 * carries data.
 */
package com.cyterio.inspectionkit.bi.chat

import com.cyterio.inspectionkit.bi.domain.BiChangeSetDetail

/** BI 改动内联卡用到的“详情可用状态”。 */
sealed class BiChangeSetState {
    object Loading : BiChangeSetState()

    /**
     * 详情已取回。
     */
    data class Ready(val detail: BiChangeSetDetail) : BiChangeSetState()

    /** 改动集不存在了。*/
    object Missing : BiChangeSetState()

    /** 拉取失败。*/
    object Failed : BiChangeSetState()
}
