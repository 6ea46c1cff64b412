/*
 * Reports a successful flow cancellation by emitting true on the cancel-flow state.
 */
package com.cyterio.inspectionkit.view_model

/**
 * 取消当前检查流程时的成功视图模型
 */
internal class InspectionViewModelCancelFlowOnSuccess(private val model: InspectionViewModel) {
    suspend operator fun invoke() {
        model._cancelFlowState.emit(true)
    }
}
