/*
 * Bound reference to the activity's no-argument dismissProductConfirmation method. Invoking it
 * casts the stored receiver to the activity and calls that method.
 */
package com.cyterio.inspectionkit.activity

import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

internal class DismissProductConfirmationRef(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    ConstJobDetailActivity::class.java,
    "dismissProductConfirmation",
    "dismissProductConfirmation()V",
    0
), () -> Unit {
    override fun invoke() {
        (receiver as ConstJobDetailActivity).dismissProductConfirmation()
    }
}
