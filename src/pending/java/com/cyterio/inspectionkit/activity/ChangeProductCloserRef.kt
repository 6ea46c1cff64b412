/*
 * Bound reference with arity three to the activity's changeProductCloser method, so it fits
 * wherever a three-argument function is expected. The name and signature strings identify the
 * target for reflection and reference equality.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.product.domain.ProductMember
import com.cyterio.inspectionkit.product.ui.ProductManifestUiItem
import kotlin.Result
import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ChangeProductCloserRef(receiver: Any) : FunctionReferenceImpl(
    3,
    receiver,
    ConstJobDetailActivity::class.java,
    "changeProductCloser",
    "changeProductCloser(Lcom/cyterio/inspectionkit/product/ui/ProductManifestUiItem;Lcom/cyterio/inspectionkit/product/domain/ProductMember;Lkotlin/jvm/functions/Function1;)V",
    0
), (ProductManifestUiItem, ProductMember, (Result<Unit>) -> Unit) -> Unit {
    /**
     * Casts the receiver to the activity and passes item, member and callback through unchanged,
     * so only changeProductCloser completes the callback.
     */
    override fun invoke(
        item: ProductManifestUiItem,
        member: ProductMember,
        callback: (Result<Unit>) -> Unit
    ) {
        (receiver as ConstJobDetailActivity).changeProductCloser(item, member, callback)
    }
}
