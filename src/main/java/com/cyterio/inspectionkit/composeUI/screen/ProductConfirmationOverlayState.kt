/*
 * Holds the state of a product confirmation overlay: a session's editor items, the item index
 * shown, the mode and an optional default closer.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.product.domain.ProductMember
import com.cyterio.inspectionkit.product.ui.ProductConfirmationEditorItem

data class ProductConfirmationOverlayState(
    val sessionId: String,
    val items: List<ProductConfirmationEditorItem>,
    val mode: ProductConfirmationMode,
    val currentIndex: Int = 0,
    val defaultCloser: ProductMember?,
) {
    /**
     * A getter, so it is recomputed on every read and follows mode in any copy.
     */
    val isEdit: Boolean get() = mode == ProductConfirmationMode.EDIT
}
