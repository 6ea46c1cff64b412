/*
 * Models the screen as one whole state: loading, ready with data, or failed.
 */
package com.cyterio.inspectionkit.composeUI.mine

import com.cyterio.inspectionkit.model.MemberPerformance

/** 拉数状态机：只有整体画面态。 */

sealed interface MyPerformanceState {
    data object Loading : MyPerformanceState
    data class Ready(val performance: MemberPerformance) : MyPerformanceState
    data object Failed : MyPerformanceState
}
