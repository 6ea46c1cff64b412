package com.cyterio.inspectionkit.view_model

/**
 * One outcome of QuotationViewModel.printQuotationForm: the downloaded PDF's path, or the
 * failure message.
 */
sealed interface QuotationPrintEvent {
    data class Printed(val path: String) : QuotationPrintEvent
    data class Failed(val message: String) : QuotationPrintEvent
}
