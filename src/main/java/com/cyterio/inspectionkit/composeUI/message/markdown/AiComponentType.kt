/*
 * Lists the component kinds that a fence label can select, with Unknown as the fallback for any
 * other label.
 */
package com.cyterio.inspectionkit.composeUI.message.markdown

enum class AiComponentType(val fenceLabel: String) {
    ClientAction("client_action"),
    OrderCard("order_card"),
    VehicleCard("vehicle_card"),
    WorkflowProgress("workflow_progress"),
    TechnicianWorkload("technician_workload"),
    Chart("chart"),
    Gauge("gauge"),
    Facade("facade"),
    ReportLink("report_link"),
    Milestone("milestone"),
    SuggestedQuestions("suggested_questions"),
    Unknown("");

    companion object {
        /**
         * Matching is exact and case-sensitive, and Unknown is excluded from it, so "chart" gives
         * Chart while "Chart" or "" gives Unknown.
         */
        fun fromFenceLabel(label: String): AiComponentType =
            entries.firstOrNull { it.fenceLabel == label && it != Unknown } ?: Unknown
    }
}
