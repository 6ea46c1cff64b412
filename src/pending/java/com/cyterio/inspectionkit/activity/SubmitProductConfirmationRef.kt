/*
 * Bound reference with arity two to the activity's submitProductConfirmation method, which takes
 * the submit data and a Result callback. The signature string records the callback as a
 * one-argument function type.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.product.ui.ProductConfirmationSubmit
import kotlin.Result
import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SubmitProductConfirmationRef(receiver: Any) : FunctionReferenceImpl(
    2,
    receiver,
    ConstJobDetailActivity::class.java,
    "submitProductConfirmation",
    "submitProductConfirmation(Lcom/cyterio/inspectionkit/product/ui/ProductConfirmationSubmit;Lkotlin/jvm/functions/Function1;)V",
    0
), (ProductConfirmationSubmit, (Result<Unit>) -> Unit) -> Unit {
    /**
     * Forwards both arguments unchanged, so only submitProductConfirmation reports success or
     * failure through the callback.
     */
    override fun invoke(submit: ProductConfirmationSubmit, callback: (Result<Unit>) -> Unit) {
        (receiver as ConstJobDetailActivity).submitProductConfirmation(submit, callback)
    }
}
