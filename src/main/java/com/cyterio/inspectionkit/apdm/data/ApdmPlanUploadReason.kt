package com.cyterio.inspectionkit.apdm.data

/**
 * Reason values for a plan upload card.
 */
object ApdmPlanUploadReason {
    const val OwnSheet = "own_sheet"

    const val NoCustomerData = "no_customer_data"

    /**
     * Lists every reason constant; add new reasons here so membership checks accept them.
     */
    val all: Set<String> = setOf(OwnSheet, NoCustomerData)
}
