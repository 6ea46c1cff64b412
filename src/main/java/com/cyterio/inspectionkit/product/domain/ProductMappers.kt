package com.cyterio.inspectionkit.product.domain

import com.cyterio.inspectionkit.model.ProductDTO
import com.cyterio.inspectionkit.model.ProductDetail
import com.cyterio.inspectionkit.model.ProductManifest
import com.cyterio.inspectionkit.model.User

/**
 * Returns null, not a partial item, when the manifest has no product or that product has no id.
 */
fun ProductManifest.toDomain(): ProductManifestItem? {
    val productDto = product ?: return null
    val productId = productDto.id ?: return null
    // Without a manifest id, build one from the product and its source contract.
    val manifestItemId = id ?: "$productId:${productDto.sourceContractId.orEmpty()}"
    val authorMember = author?.let { ProductMember(it.id, it.name.orEmpty(), it.type) }
    val closerMember = closer?.let { ProductMember(it.id, it.name.orEmpty(), it.type) }
    val jobRefSet = jobRefs.orEmpty().map { it.toInt() }.toSet()
    // Confirmations without a job id are skipped, and if two share a job id, toMap keeps the later
    // one.
    val confirmationMap = confirmations.orEmpty().mapNotNull { item ->
        val jobId = item.jobId ?: return@mapNotNull null
        // Procedures without a name are skipped, those kept get no procedure id, and gallery media
        // is always allowed.
        val procedureDefinitions = item.procedures.orEmpty().mapNotNull { procedure ->
            val procedureName = procedure.name ?: return@mapNotNull null
            ProductProcedureDefinition(
                procedureId = null,
                name = procedureName,
                removable = procedure.removable,
                requiresPhoto = procedure.requiresPhoto,
                allowChooseMediaFromGallery = true
            )
        }
        // A confirmer is built only when an author name is present.
        val confirmer = item.authorName?.let { ProductMember(item.authorId, it) }
        jobId to ProductConfirmation(
            jobId,
            item.productId ?: productId,
            item.contractId,
            item.adopted,
            item.qty,
            ProcedureApplyMode.fromApi(item.proceduresAppliedAs),
            procedureDefinitions,
            confirmer,
            item.confirmedAt,
        )
    }.toMap()
    return ProductManifestItem(
        manifestItemId,
        subject,
        productDto.toCatalogItem(),
        productDto.sourceContractId,
        qty,
        origin,
        authorMember,
        closerMember,
        jobRefSet,
        confirmationMap,
    )
}

/**
 * A missing id or name becomes an empty string, and the other fields pass through as they are.
 */
fun ProductDTO.toCatalogItem(): ProductCatalogItem = ProductCatalogItem(
    productId = id.orEmpty(),
    name = name.orEmpty(),
    title = title,
    brandName = brandName,
    agentName = agentName,
    coverUrl = coverUrl,
)

/**
 * Members for whom isSever() is true get type "sa", and all others get "tech".
 */
fun User.toProductMember(): ProductMember = ProductMember(
    memberId = userId,
    name = name.orEmpty(),
    type = if (isSever()) "sa" else "tech",
)

fun ProductManifestItem.toLegacyProduct(jobId: Int? = null): ProductDTO {
    // A jobId with no matching confirmation yields none; without a jobId, the last confirmation in
    // iteration order is used.
    val confirmation = if (jobId != null) confirmations[jobId] else confirmations.values.lastOrNull()
    return ProductDTO().apply {
        manifestItemId = this@toLegacyProduct.manifestItemId
        id = product.productId
        name = product.name
        title = product.title
        brandName = product.brandName
        agentName = product.agentName
        coverUrl = product.coverUrl
        sourceContractId = this@toLegacyProduct.sourceContractId
        subject = this@toLegacyProduct.subject
        // The chosen confirmation's quantity takes precedence over the manifest quantity whenever
        // it is not null.
        qty = confirmation?.quantity ?: quantity
        jobRefs = this@toLegacyProduct.jobRefs.map { it.toFloat() }
        // No confirmation at all, or one whose adopted flag is null, reads as "pending".
        adopted = when (confirmation?.adopted) {
            true -> "true"
            false -> "false"
            null -> "pending"
        }
        proceduresAppliedAs = confirmation?.applyMode?.name?.lowercase()
        // exist is true only when the subject has non-blank text.
        exist = !this@toLegacyProduct.subject.isNullOrBlank()
    }
}

/**
 * Missing removable and gallery flags default to true and missing standard images to an empty
 * list, so no procedure is dropped.
 */
fun ProductDetail.toProcedureDefinitions(): List<ProductProcedureDefinition> {
    return constructionProcedures.orEmpty().map { procedure ->
        ProductProcedureDefinition(
            procedureId = procedure.id,
            name = procedure.name,
            removable = procedure.removable ?: true,
            requiresPhoto = procedure.requiresPhoto,
            allowChooseMediaFromGallery = procedure.allowChooseMediaFromGallery ?: true,
            stdImages = procedure.stdImages.orEmpty()
        )
    }
}
