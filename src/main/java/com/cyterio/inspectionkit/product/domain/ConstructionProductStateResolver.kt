/*
 * Works out the confirmation status of one manifest product for a job. The chosen confirmation is
 * mapped to a ProductConfirmation, and its adopted flag (true, false or absent) becomes ADOPTED,
 * REJECTED or UNDEFINED.
 */
package com.cyterio.inspectionkit.product.domain

import com.cyterio.inspectionkit.model.ConfirmationProcedure
import com.cyterio.inspectionkit.model.ProductConfirmItem

object ConstructionProductStateResolver {
    /**
     * context 中的服务端 confirmation 优先；manifest 自带的 confirmations 只作为
     * context 中找不到对应确认时的兜底。
     */
    fun resolve(
        manifest: ProductManifestItem,
        jobId: Int,
        jobStatus: Int,
        contextConfirmations: List<ProductConfirmItem>,
    ): ConstructionProductState {
        // An exact product-and-contract match wins, and two null contract ids also count as equal.
        // Otherwise a product-only match is taken only when exactly one exists, so two contracts
        // for the product give null.
        val fromContext = contextConfirmations.firstOrNull {
            it.productId == manifest.product.productId &&
                    it.contractId == manifest.sourceContractId
        } ?: contextConfirmations
            .filter { it.productId == manifest.product.productId }
            .singleOrNull()

        val current = fromContext?.toDomain(jobId, manifest.product.productId)
            ?: manifest.confirmations[jobId]
        val status = when (current?.adopted) {
            true -> ConstructionProductConfirmationStatus.ADOPTED
            false -> ConstructionProductConfirmationStatus.REJECTED
            null -> ConstructionProductConfirmationStatus.UNDEFINED
        }
        return ConstructionProductState(manifest, jobId, jobStatus, status, current)
    }

    /**
     * productId falls back to the manifest's id, and confirmedBy is set only when an author name
     * exists.
     */
    private fun ProductConfirmItem.toDomain(jobId: Int, fallbackProductId: String) = ProductConfirmation(
        jobId = jobId,
        productId = productId ?: fallbackProductId,
        contractId = contractId,
        adopted = adopted,
        quantity = qty,
        applyMode = ProcedureApplyMode.fromApi(proceduresAppliedAs),
        procedures = procedures.orEmpty().mapNotNull { definition: ConfirmationProcedure ->
            definition.name?.let {
                // Procedures without a name are dropped, and every one taken from the server
                // allows choosing media from the gallery.
                ProductProcedureDefinition(
                    null,
                    name = it,
                    removable = definition.removable,
                    requiresPhoto = definition.requiresPhoto,
                    allowChooseMediaFromGallery = true,
                )
            }
        },
        confirmedBy = authorName?.let { ProductMember(memberId = authorId, name = it) },
        confirmedAt = confirmedAt,
    )
}
