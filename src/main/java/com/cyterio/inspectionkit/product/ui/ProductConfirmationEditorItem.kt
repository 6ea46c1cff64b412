package com.cyterio.inspectionkit.product.ui

import com.cyterio.inspectionkit.model.ProductDetail
import com.cyterio.inspectionkit.product.domain.ProcedureApplyMode

/**
 * One product in the construction confirmation overlay: its manifest row, its detail (procedures)
 * once loaded, and the quantity and procedure mode being confirmed.
 */
data class ProductConfirmationEditorItem(
    val product: ProductManifestUiItem,
    val detail: ProductDetail?,
    val quantity: Int,
    val applyMode: ProcedureApplyMode,
) {
    companion object {
        /** The editor as the overlay opens it: the product's current quantity and mode. */
        operator fun invoke(
            product: ProductManifestUiItem,
            detail: ProductDetail?,
            initialQty: Int,
            initialApplyMode: ProcedureApplyMode,
        ) = ProductConfirmationEditorItem(product, detail, quantity = initialQty, applyMode = initialApplyMode)
    }
}
