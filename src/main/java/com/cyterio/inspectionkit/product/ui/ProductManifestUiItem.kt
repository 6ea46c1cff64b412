/*
 * Maps three sources of product rows (persisted manifest items, inspection draft items and API
 * ProductDTOs) into one flat ProductManifestUiItem for display. Persisted items work out adoption
 * either for one job's confirmation or across all confirmations, drafts are wrapped or built
 * directly, and DTOs map string flags. Each path sets a row key, a source tag and a capability set
 * that controls which actions the row offers.
 */
package com.cyterio.inspectionkit.product.ui

import com.cyterio.inspectionkit.model.ProductDTO
import com.cyterio.inspectionkit.product.domain.InspectionProductDraftItem
import com.cyterio.inspectionkit.product.domain.ProcedureApplyMode
import com.cyterio.inspectionkit.product.domain.ProductManifestItem
import com.cyterio.inspectionkit.product.domain.ProductMember
import com.cyterio.inspectionkit.product.domain.canRemoveFromInspection


/**
 * The shape of key depends on the path: manifestItemId, optionally followed by ":jobId", or
 * subject:productId:contractId when there is no manifest id. Capabilities default to empty, so a
 * row offers no actions unless the caller grants them.
 */
data class ProductManifestUiItem(
    val key: String,
    val manifestItemId: String?,
    val productId: String,
    val contractId: String?,
    val subject: String?,
    val name: String,
    val title: String?,
    val brandName: String?,
    val agentName: String?,
    val coverUrl: String?,
    val quantity: Int,
    val adoptionStatus: ProductAdoptionStatus,
    val applyMode: ProcedureApplyMode?,
    val jobRefs: Set<Int>,
    val recommender: ProductMember?,
    val adopter: ProductMember?,
    val closer: ProductMember?,
    val origin: String?,
    val source: ProductManifestUiSource,
    val capabilities: Set<ProductManifestCapability> = emptySet(),
)


/**
 * With a jobId, only that job's confirmation counts and jobRefs are ignored.
 */
fun ProductManifestItem.resolveAdoptionStatus(jobId: Int? = null): ProductAdoptionStatus {
    /**
     * Returns from the whole function, so the job-independent rules below are skipped.
     */
    jobId?.let { targetJobId ->
        return when (confirmations[targetJobId]?.adopted) {
            true -> ProductAdoptionStatus.ADOPTED
            false -> ProductAdoptionStatus.REJECTED
            null -> ProductAdoptionStatus.PENDING
        }
    }

    // An item already linked to jobs counts as adopted regardless of confirmations.
    if (jobRefs.isNotEmpty()) return ProductAdoptionStatus.ADOPTED
    /**
     * Without a job, any adopted confirmation wins. One rejected and one adopted confirmation
     * gives ADOPTED, rejections alone give REJECTED, and no confirmations give PENDING.
     */
    val confirmationList = confirmations.values
    return when {
        confirmationList.any { it.adopted } -> ProductAdoptionStatus.ADOPTED
        confirmationList.isNotEmpty() -> ProductAdoptionStatus.REJECTED
        else -> ProductAdoptionStatus.PENDING
    }
}

fun ProductManifestItem.toProductManifestUiItem(
    jobId: Int? = null,
    capabilities: Set<ProductManifestCapability> = emptySet(),
): ProductManifestUiItem {
    // Without a job, the first adopted confirmation supplies contract, quantity and apply mode. If
    // none is adopted, contract and quantity fall back to the item's own values and applyMode is
    // null. With a job, that job's confirmation is used even when it was rejected.
    val confirmation = if (jobId == null) {
        confirmations.values.firstOrNull { it.adopted }
    } else {
        confirmations[jobId]
    }
    // For example, manifest id "m1" shown for job 7 gives "m1:7", so the same item listed under
    // several jobs gets distinct keys.
    val uiId = buildString {
        append(manifestItemId)
        jobId?.let { append(":").append(it) }
    }
    // The adopter is taken only from an adopted confirmation, so a rejected job confirmation
    // leaves it null.
    return ProductManifestUiItem(
        key = uiId,
        manifestItemId = manifestItemId,
        productId = product.productId,
        contractId = confirmation?.contractId ?: sourceContractId,
        subject = subject,
        name = product.name,
        title = product.title,
        brandName = product.brandName,
        agentName = product.agentName,
        coverUrl = product.coverUrl,
        quantity = confirmation?.quantity ?: quantity,
        adoptionStatus = resolveAdoptionStatus(jobId),
        applyMode = confirmation?.applyMode,
        jobRefs = jobRefs,
        recommender = author,
        adopter = confirmation?.takeIf { it.adopted }?.confirmedBy,
        closer = closer,
        origin = origin,
        source = ProductManifestUiSource.PERSISTED,
        capabilities = capabilities,
    )
}

/**
 * Persisted drafts are shown without job context. OPEN_DETAIL is always granted, and REMOVE only
 * when canRemoveFromInspection allows it.
 */
fun InspectionProductDraftItem.toProductManifestUiItem(): ProductManifestUiItem = when (this) {
    is InspectionProductDraftItem.Persisted ->
        item.toProductManifestUiItem(
            capabilities = buildSet {
                add(ProductManifestCapability.OPEN_DETAIL)
                if (item.canRemoveFromInspection()) add(ProductManifestCapability.REMOVE)
            },
        )
    is InspectionProductDraftItem.Added ->
        ProductManifestUiItem(
            key = buildString {
                // Added drafts have no manifest id yet, so the key combines subject, product and
                // contract. A null contract leaves the last segment empty, as in "s:p:".
                append(identity.subject)
                append(":")
                append(product.productId)
                append(":")
                append(identity.contractId ?: "")
            },
            manifestItemId = null,
            productId = product.productId,
            contractId = identity.contractId,
            subject = identity.subject,
            name = product.name,
            title = product.title,
            brandName = product.brandName,
            agentName = product.agentName,
            coverUrl = product.coverUrl,
            quantity = quantity,
            adoptionStatus = ProductAdoptionStatus.PENDING,
            applyMode = null,
            jobRefs = emptySet(),
            recommender = mutation.author,
            adopter = null,
            closer = null,
            origin = "inspection",
            source = ProductManifestUiSource.DRAFT,
            capabilities = setOf(ProductManifestCapability.OPEN_DETAIL, ProductManifestCapability.REMOVE),
        )
}

/**
 * Job-scoped view that grants all four capabilities, including adopting and editing the
 * confirmation.
 */
fun ProductManifestItem.forConstructionJob(jobId: Int): ProductManifestUiItem =
    toProductManifestUiItem(
        jobId = jobId,
        capabilities = setOf(
            ProductManifestCapability.OPEN_DETAIL,
            ProductManifestCapability.REMOVE,
            ProductManifestCapability.CONFIRM_ADOPTION,
            ProductManifestCapability.EDIT_CONFIRMATION,
        ),
    )

fun ProductDTO.toProductManifestUiItem(
    recommendedBy: ProductMember? = null,
    adoptedBy: ProductMember? = null,
    closedBy: ProductMember? = null,
    origin: String? = null,
    capabilities: Set<ProductManifestCapability> = emptySet(),
): ProductManifestUiItem {
    // This fallback key uses the same subject:id:contract shape as a draft key, with empty text
    // for each null part.
    val uiManifestItemId = manifestItemId ?: "${subject.orEmpty()}:${id.orEmpty()}:${sourceContractId.orEmpty()}"
    // Adoption arrives as text: only exactly "true" or "false" map to a decision, and any other
    // value, including null, gives PENDING.
    return ProductManifestUiItem(
        key = uiManifestItemId,
        manifestItemId = manifestItemId,
        productId = id.orEmpty(),
        contractId = sourceContractId,
        subject = subject,
        name = name.orEmpty(),
        title = title,
        brandName = brandName,
        agentName = agentName,
        coverUrl = coverUrl,
        quantity = qty,
        adoptionStatus = when (adopted) {
            "true" -> ProductAdoptionStatus.ADOPTED
            "false" -> ProductAdoptionStatus.REJECTED
            else -> ProductAdoptionStatus.PENDING
        },
        applyMode = ProcedureApplyMode.fromApi(proceduresAppliedAs),
        jobRefs = jobRefs.orEmpty().map { it.toInt() }.toSet(),
        recommender = recommendedBy,
        adopter = adoptedBy,
        closer = closedBy,
        origin = origin,
        source = ProductManifestUiSource.PERSISTED,
        capabilities = capabilities,
    )
}
