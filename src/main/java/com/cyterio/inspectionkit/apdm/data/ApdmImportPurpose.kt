package com.cyterio.inspectionkit.apdm.data

/** How a file is declared when uploaded. */
object ApdmImportPurpose {
    /**
     * Purpose values are plain strings, sent and compared exactly as written.
     */
    const val ServiceHistory = "service_history"
    const val VisitHistory = "visit_history"

    /** A list of customer contacts. */
    const val ContactList = "contact_list"
}
