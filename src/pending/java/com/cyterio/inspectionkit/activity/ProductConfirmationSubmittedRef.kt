/*
 * Bound reference with arity one to the activity's onProductConfirmationSubmitted method. Invoking
 * it casts the receiver to the activity and forwards the index unchanged.
 */
package com.cyterio.inspectionkit.activity

import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ProductConfirmationSubmittedRef(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    ConstJobDetailActivity::class.java,
    "onProductConfirmationSubmitted",
    "onProductConfirmationSubmitted(I)V",
    0
), (Int) -> Unit {
    override fun invoke(index: Int) {
        (receiver as ConstJobDetailActivity).onProductConfirmationSubmitted(index)
    }
}
