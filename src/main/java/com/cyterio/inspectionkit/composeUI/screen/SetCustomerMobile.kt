/*
 * Keeps only the first 11 characters of the typed mobile number. Shorter input passes through
 * unchanged.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

private class SetCustomerMobile(
    private val vm: SearchOrderViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.updateCustomerMobile(it.take(11))
    }
}
