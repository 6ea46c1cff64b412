/*
 * Writes the picked service type into state; SubmitAction reads its catalogType and label when it
 * builds an item.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.runtime.MutableState

private class ServiceTypeSetter(
    private val serviceType: MutableState<CustomServiceType>,
) : (CustomServiceType) -> Unit {
    override fun invoke(it: CustomServiceType) {
        serviceType.value = it
    }
}
