package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

/**
 * CurrentPageState opens the sheet on EDIT by default.
 */
internal enum class CustomIssuePage {
    EDIT, COMPONENT_PICKER
}
