/*
 * Bound reference with arity two to the activity's onConstructionProductAction method, for use
 * where a two-argument item-and-action handler is expected. The owner class, name and signature
 * given to the base class describe the target for reflection and equality.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.product.ui.ProductManifestAction
import com.cyterio.inspectionkit.product.ui.ProductManifestUiItem
import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ConstructionProductActionRef(receiver: Any) : FunctionReferenceImpl(
    2,
    receiver,
    ConstJobDetailActivity::class.java,
    "onConstructionProductAction",
    "onConstructionProductAction(Lcom/cyterio/inspectionkit/product/ui/ProductManifestUiItem;Lcom/cyterio/inspectionkit/product/ui/ProductManifestAction;)V",
    0
), (ProductManifestUiItem, ProductManifestAction) -> Unit {
    /**
     * Casts the stored receiver to the activity and forwards the manifest item and the chosen
     * action in the same order.
     */
    override fun invoke(item: ProductManifestUiItem, action: ProductManifestAction) {
        (receiver as ConstJobDetailActivity).onConstructionProductAction(item, action)
    }
}
