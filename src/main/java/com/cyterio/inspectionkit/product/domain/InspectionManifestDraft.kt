/*
 * Holds an immutable draft of a site's inspection manifest: the persisted items plus pending add
 * and remove mutations keyed by identity. Each of add and remove either returns this same draft
 * unchanged or returns a copy with manifestCommitted reset to false. visibleItems merges the
 * persisted items, minus pending removals, with the pending additions for one subject. The
 * identity extension links persisted items to mutation keys, and canRemoveFromInspection decides
 * whether a removal may be recorded.
 */
package com.cyterio.inspectionkit.product.domain

data class InspectionManifestDraft(
    val siteId: Int,
    val baseItems: List<ProductManifestItem>,
    val mutations: Map<InspectionProductIdentity, InspectionProductMutation> = emptyMap(),
    val manifestCommitted: Boolean = false,
) {
    /**
     * Derived from siteId on every construction or copy, so siteId 42 gives "site-inspection/42".
     */
    val bucket: String = "site-inspection/$siteId"
    val dirty: Boolean get() = mutations.isNotEmpty()

    fun visibleItems(subject: String): List<InspectionProductDraftItem> {
        // Persisted items come first, in baseItems order, then the added ones in the mutation
        // map's iteration order.
        val persisted = baseItems
            .filter { it.subject == subject }
            .filterNot { mutations[it.identity()] is InspectionProductMutation.Remove }
            .map(InspectionProductDraftItem::Persisted)
        val added = mutations.values
            .filterIsInstance<InspectionProductMutation.Add>()
            .filter { it.subject == subject }
            .map(InspectionProductDraftItem::Added)
        return persisted + added
    }

    fun add(
        subject: String,
        product: ProductCatalogItem,
        contractId: String?,
        author: ProductMember?,
        quantity: Int = 1,
    ): InspectionManifestDraft {
        // The match ignores manifestItemId, so any persisted row with the same subject, product
        // and contract counts.
        val persisted = baseItems.firstOrNull {
            it.subject == subject &&
                it.product.productId == product.productId &&
                it.sourceContractId == contractId
        }
        // Re-adding an already persisted item just drops any pending mutation for it.
        if (persisted != null) {
            val identity = persisted.identity()
            return copy(mutations = mutations - identity, manifestCommitted = false)
        }

        // The null manifestItemId makes this key equal to the identity that an Added item reports,
        // so remove can undo it.
        val identity = InspectionProductIdentity(null, subject, product.productId, contractId)
        // A repeated add keeps the first quantity and author and returns the same instance.
        if (mutations[identity] is InspectionProductMutation.Add) return this
        return copy(
            mutations = mutations + (identity to InspectionProductMutation.Add(
                subject = subject,
                product = product,
                contractId = contractId,
                author = author,
                quantity = quantity,
            )),
            manifestCommitted = false,
        )
    }

    fun remove(identity: InspectionProductIdentity): InspectionManifestDraft {
        // Undoing a pending addition just drops it, so no Remove is ever recorded for an unsaved
        // item.
        if (mutations[identity] is InspectionProductMutation.Add) {
            return copy(mutations = mutations - identity, manifestCommitted = false)
        }
        // An unknown identity, or an item that is still referenced or confirmed, leaves the draft
        // unchanged.
        val persisted = baseItems.firstOrNull { it.identity() == identity } ?: return this
        if (!persisted.canRemoveFromInspection()) return this
        return copy(
            mutations = mutations + (identity to InspectionProductMutation.Remove(identity)),
            manifestCommitted = false,
        )
    }
}

/**
 * A null subject becomes "", so the identity always has a non-null subject.
 */
fun ProductManifestItem.identity(): InspectionProductIdentity {
    return InspectionProductIdentity(
        manifestItemId = manifestItemId,
        subject = subject ?: "",
        productId = product.productId,
        contractId = sourceContractId,
    )
}

fun ProductManifestItem.canRemoveFromInspection(): Boolean {
    // An item with no confirmations counts as having none adopted.
    return jobRefs.isEmpty() && confirmations.values.none(ProductConfirmation::adopted)
}
