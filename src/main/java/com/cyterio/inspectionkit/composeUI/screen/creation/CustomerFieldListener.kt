/*
 * Wraps a customer-field edit as a text callback that sends each new value to the view model,
 * keyed by the section's group and the field's name.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.model.ui.FieldCommonInfo
import com.cyterio.inspectionkit.model.ui.FieldSection
import com.cyterio.inspectionkit.view_model.OrderViewModel

private class CustomerFieldListener(
    private val vm: OrderViewModel,
    private val section: FieldSection,
    private val commonInfo: FieldCommonInfo
) : (String) -> Unit {
    override fun invoke(value: String) {
        vm.updateCustomerField(section.group, commonInfo.name, value)
    }
}
