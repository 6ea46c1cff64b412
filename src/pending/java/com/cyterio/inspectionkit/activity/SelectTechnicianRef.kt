/*
 * Bound reference with arity one to the activity's selectTechnician method, taking a User.
 * Invoking it casts the stored receiver to the activity and passes the user on unchanged.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.model.User
import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SelectTechnicianRef(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    ConstJobDetailActivity::class.java,
    "selectTechnician",
    "selectTechnician(Lcom/cyterio/inspectionkit/model/User;)V",
    0
), (User) -> Unit {
    override fun invoke(user: User) {
        (receiver as ConstJobDetailActivity).selectTechnician(user)
    }
}
