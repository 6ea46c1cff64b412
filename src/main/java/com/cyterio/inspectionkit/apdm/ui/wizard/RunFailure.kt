package com.cyterio.inspectionkit.apdm.ui.wizard

internal object RunFailure : (ApdmWizardState) -> ApdmWizardState {
    override fun invoke(it: ApdmWizardState): ApdmWizardState {
        // Drops preview and confirmation and sets an error. busy stays unchanged.
        return it.copy(
            authorized = false,
            proposal = null,
            preview = null,
            reviewed = false,
            error = "操作未完成或权限／版本已变更。请重新读取草稿，再核对并保存。"
        )
    }
}
