/*
 * Top-level event type codes in steps of a hundred; EventSubType codes fall in the matching
 * hundred band.
 */
package com.cyterio.inspectionkit.model.types

object EvenType {
    const val System = 0
    const val Creation = 100
    const val Inspection = 200
    const val Quotation = 300
    const val Construction = 400
    const val Diagnostic = 500
    const val Completion = 600
    const val DeliveryCheck = 800
    const val PreInspection = 700
}
