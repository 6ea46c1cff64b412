package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

/**
 * Pairs a display label with its Int value.
 */
private data class ChatReportTypeOption(
    val label: String,
    val value: Int
)
