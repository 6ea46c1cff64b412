/*
 * Describes one report's status row; isFinished is set once at construction and is true only when
 * status is 2.
 */
package com.cyterio.inspectionkit.composeUI.screen

data class ReportStatusUiItem(
    val type: String,
    val title: String,
    val status: Int,
    val shared: Boolean,
    val viewed: Boolean,
    val samplingAction: SamplingReportAction? = null,
) {
    val isFinished: Boolean = status == 2
}
