/*
 * Bound reference to the activity's no-argument editConstructionProducts method. Invoking it casts
 * the stored receiver to the activity and calls the method.
 */
package com.cyterio.inspectionkit.activity

import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

internal class EditConstructionProductsRef(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    ConstJobDetailActivity::class.java,
    "editConstructionProducts",
    "editConstructionProducts()V",
    0
), () -> Unit {
    override fun invoke() {
        (receiver as ConstJobDetailActivity).editConstructionProducts()
    }
}
