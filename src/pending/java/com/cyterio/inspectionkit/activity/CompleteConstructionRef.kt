/*
 * Bound reference to the activity's no-argument completeConstruction method. Invoking it casts the
 * stored receiver to the activity and calls the method.
 */
package com.cyterio.inspectionkit.activity

import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

internal class CompleteConstructionRef(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    ConstJobDetailActivity::class.java,
    "completeConstruction",
    "completeConstruction()V",
    0
), () -> Unit {
    override fun invoke() {
        (receiver as ConstJobDetailActivity).completeConstruction()
    }
}
