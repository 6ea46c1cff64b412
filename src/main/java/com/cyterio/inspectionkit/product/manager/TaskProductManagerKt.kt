/*
 * Finds the manifest item that a construction confirmation request refers to.
 */
@file:JvmName("TaskProductManagerKt")

package com.cyterio.inspectionkit.product.manager

import com.cyterio.inspectionkit.product.domain.ConstructionProductConfirmationRequest
import com.cyterio.inspectionkit.product.domain.ProductManifestItem

/**
 * Tries matches from most to least specific. First a non-blank manifestItemId, then the first item
 * that agrees on subject, product and contract. Next comes the only item with that subject and
 * product, and last the only item with that product. A null subject compares as empty, and
 * singleOrNull yields null when zero or several items match.
 */
internal fun List<ProductManifestItem>.findForConfirmation(
    request: ConstructionProductConfirmationRequest
): ProductManifestItem? = request.manifestItemId
    ?.takeIf(String::isNotBlank)
    ?.let { id -> firstOrNull { it.manifestItemId == id } }
    ?: firstOrNull {
        (it.subject.orEmpty()) == request.subject &&
            it.product.productId == request.productId &&
            it.sourceContractId == request.contractId
    }
    ?: this
        .filter { (it.subject.orEmpty()) == request.subject && it.product.productId == request.productId }
        .singleOrNull()
    ?: this
        .filter { it.product.productId == request.productId }
        .singleOrNull()
