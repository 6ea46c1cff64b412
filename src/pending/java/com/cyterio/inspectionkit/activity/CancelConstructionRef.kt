/*
 * Bound reference to the activity's no-argument cancelConstruction method. Invoking it casts the
 * stored receiver to the activity and calls the method.
 */
package com.cyterio.inspectionkit.activity

import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

internal class CancelConstructionRef(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    ConstJobDetailActivity::class.java,
    "cancelConstruction",
    "cancelConstruction()V",
    0
), () -> Unit {
    override fun invoke() {
        (receiver as ConstJobDetailActivity).cancelConstruction()
    }
}
