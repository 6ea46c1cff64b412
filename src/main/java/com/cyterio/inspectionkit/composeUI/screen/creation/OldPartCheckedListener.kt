/*
 * Checkbox callback bound to one OldPartType. When the box is checked, it stores that type's code
 * in the old_part base field.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.enums.OldPartType
import com.cyterio.inspectionkit.view_model.OrderViewModel

private class OldPartCheckedListener(
    private val vm: OrderViewModel,
    private val type: OldPartType
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // An unchecked event writes nothing, so clearing a box here does not clear old_part.
        if (checked) {
            vm.updateBaseField("old_part", type.code)
        }
    }
}
