/*
 * Models the case detail screen as loading, failed, or ready; only Ready carries the loaded case
 * detail.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingCaseDetail

/** 案例详情页状态。 */
internal sealed interface CaseDetailState {
    object Loading : CaseDetailState
    object Failed : CaseDetailState
    data class Ready(val detail: CoachingCaseDetail) : CaseDetailState
}
