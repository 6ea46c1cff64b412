/*
 * Holds one manifest item with its job and resolved confirmation, as built by
 * ConstructionProductStateResolver.
 */
package com.cyterio.inspectionkit.product.domain

/** 施工端把工单快照与服务端确认事实拼成唯一一份可渲染状态。 */
data class ConstructionProductState(
    val manifest: ProductManifestItem,
    val jobId: Int,
    val jobStatus: Int,
    val confirmationStatus: ConstructionProductConfirmationStatus,
    val confirmation: ProductConfirmation?,
) {
    /**
     * True only while neither adoption nor rejection has been resolved.
     */
    val needsConfirmation: Boolean get() = confirmationStatus == ConstructionProductConfirmationStatus.UNDEFINED
}
