package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.CustomIssueResult
import com.cyterio.inspectionkit.view_model.InspectionViewModel

import kotlinx.coroutines.flow.FlowCollector

internal class CustomIssueCollector(
    private val vm: InspectionViewModel,
    private val showCustomIssueSheet: MutableState<Boolean>,
) : FlowCollector<CustomIssueResult> {
    override suspend fun emit(value: CustomIssueResult) {
        when (value) {

            is CustomIssueResult.Error -> {
                // On error only a dialog is shown, and the sheet stays open.
                ToastUtil.showDialogTips(value.message)
            }

            CustomIssueResult.AddSuccess,
            CustomIssueResult.UpdateSuccess,
            CustomIssueResult.DeleteSuccess -> {
                // Add, update and delete all end the same way: close the sheet, then clear the
                // current issue.
                setShowCustomIssueSheet(showCustomIssueSheet, false)
                vm.clearCurrentIssue()
            }

            // Default needs no reaction.
            CustomIssueResult.Default -> {}
        }
    }
}
