/*
 * MIME type strings for attachments: CSV under three spellings, legacy and OpenXML Excel
 * spreadsheets, JPEG and PNG images.
 */
package com.cyterio.inspectionkit.apdm.ui.imports

internal object AiAttachmentMimeType {
    const val Csv = "text/csv"
    const val Xls = "application/vnd.ms-excel"
    const val Xlsx = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
    const val CsvCommaSeparated = "text/comma-separated-values"
    const val CsvApplication = "application/csv"
    const val Jpeg = "image/jpeg"
    const val Png = "image/png"
}
