/*
 * Result of cancelling a construction: success, a failure message, or a delivery check id needing
 * confirmation.
 */
package com.cyterio.inspectionkit.view_model

sealed interface CancelConstructionResult {
    data object Success : CancelConstructionResult
    data class RequiresDeliveryCheckConfirmation(val deliveryCheckId: Int) : CancelConstructionResult
    data class Failure(val message: String) : CancelConstructionResult
}
