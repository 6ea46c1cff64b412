package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.State

import com.cyterio.inspectionkit.model.ui.UIIssue
import com.cyterio.inspectionkit.utils.ToastUtil

private class AddPhotoAction(
    private val onAddPhoto: (String) -> Unit,
    private val issueState: State<UIIssue>
) : () -> Unit {
    /**
     * A photo needs a component name; a blank name, including whitespace only, shows a dialog tip
     * instead.
     */
    override fun invoke() {
        if (getIssue(issueState).siteName.isNotBlank()) {
            // The component name is passed to onAddPhoto.
            onAddPhoto(getIssue(issueState).siteName)
        } else {
            ToastUtil.showDialogTips("请先输入部件名称")
        }
    }
}
