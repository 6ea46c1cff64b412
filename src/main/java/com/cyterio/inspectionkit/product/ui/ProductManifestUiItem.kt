package com.cyterio.inspectionkit.product.ui

import com.cyterio.inspectionkit.product.domain.ProcedureApplyMode
import com.cyterio.inspectionkit.product.domain.ProductMember

/**
 * As a data class, equality and hashCode cover every property, including jobRefs and capabilities.
 * Capabilities default to an empty set when omitted.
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
