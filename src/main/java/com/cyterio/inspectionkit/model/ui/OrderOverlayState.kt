/*
 * A closed set of overlay states: a value holds exactly one, None means no overlay, and variants
 * needing context carry it as data, so an exhaustive when must handle every case.
 */
package com.cyterio.inspectionkit.model.ui

sealed interface OrderOverlayState {
    data object None : OrderOverlayState
    data object InsuranceDateSelection : OrderOverlayState
    data object DeliveryTimeSelection : OrderOverlayState
    data object TroubleCodeSelection : OrderOverlayState
    data class CustomSelectField(val field: CustomField.SelectField) : OrderOverlayState
    data class CustomDateTimeField(val field: CustomField.DateTimeField) : OrderOverlayState
    /**
     * The defaults describe a fresh voice-input session: Recording status, zero seconds, not
     * listening, and both texts empty.
     */
    data class RemarkVoiceInput(
        val status: RemarkVoiceInputStatus = RemarkVoiceInputStatus.Recording,
        val seconds: Int = 0,
        val baseRemark: String = "",
        val recognizedText: String = "",
        val isListening: Boolean = false
    ) : OrderOverlayState

    /**
     * Carries only a string key, unlike the two custom field variants, which hold the field object
     * itself.
     */
    data class ServicePicker(val fieldKey: String) : OrderOverlayState
    data object LicensePlateInput : OrderOverlayState
    data object DraftOrder : OrderOverlayState
    data object BackConfirm : OrderOverlayState
}
