/*
 * The five report template keys, each paired with its wire string.
 */
package com.cyterio.inspectionkit.bi.domain

enum class BiTemplateKey(val wire: String) {
    OperationsBrief("operations_brief"),
    OperationsReport("operations_report"),
    AdvisorReport("advisor_report"),
    TechnicianReport("technician_report"),
    MyDashboard("my_dashboard");

    companion object {
        /**
         * Matching is exact, so "advisor_report" yields AdvisorReport while "Advisor_Report" or
         * null yields null.
         */
        fun of(value: String?) = entries.firstOrNull { it.wire == value }
    }
}
