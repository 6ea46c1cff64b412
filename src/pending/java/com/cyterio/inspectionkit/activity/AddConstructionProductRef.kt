/*
 * Bound reference to the activity's no-argument addConstructionProduct method. Invoking it casts
 * the stored receiver back to the activity and calls that method.
 */
package com.cyterio.inspectionkit.activity

import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AddConstructionProductRef(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    ConstJobDetailActivity::class.java,
    "addConstructionProduct",
    "addConstructionProduct()V",
    0
), () -> Unit {
    override fun invoke() {
        (receiver as ConstJobDetailActivity).addConstructionProduct()
    }
}
