/*
 * Lists skip reasons as lowercase snake_case string constants rather than an enum, so any String
 * field can carry one and the compiler rejects no value outside this set.
 */
package com.cyterio.inspectionkit.apdm.domain

object ApdmImportSkipReason {
    const val MissingPlate: String = "missing_plate"
    const val MissingServiceDate: String = "missing_service_date"
    const val MissingDocumentId: String = "missing_document_id"
    const val UnknownCompletion: String = "unknown_completion"
    const val InvalidPlate: String = "invalid_plate"
    const val InvalidServiceDate: String = "invalid_service_date"
    const val Other: String = "other"
}
