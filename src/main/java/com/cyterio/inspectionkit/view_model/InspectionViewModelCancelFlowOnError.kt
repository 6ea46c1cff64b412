/*
 * Reports a failed flow cancellation by emitting false on the cancel-flow state.
 */
package com.cyterio.inspectionkit.view_model

/**
 * 取消当前检查流程时的错误视图模型
 */
internal class InspectionViewModelCancelFlowOnError(private val model: InspectionViewModel) {
    suspend operator fun invoke() {
        model._cancelFlowState.emit(false)
    }
}
