/*
 * Holds a messages card; variantList exposes the optional private variants as a list that is empty
 * when they are absent.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmPlanMessagesCardDto(
    val asOf: String,
    val title: String,
    private val variants: List<ApdmPlanVariantDto>? = null,
) {
    val variantList: List<ApdmPlanVariantDto> get() = variants.orEmpty()
}
