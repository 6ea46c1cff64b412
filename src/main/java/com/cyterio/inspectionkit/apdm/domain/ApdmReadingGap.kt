/*
 * Groups three shared string codes: plate, service_date and items.
 */
package com.cyterio.inspectionkit.apdm.domain

object ApdmReadingGap {
    const val Plate = "plate"
    const val ServiceDate = "service_date"
    const val Items = "items"
}
