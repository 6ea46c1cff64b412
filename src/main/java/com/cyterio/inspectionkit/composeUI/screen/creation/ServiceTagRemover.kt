/*
 * Tag removal callback that writes the section's tags, minus every entry equal to the tag, to
 * order_tags. For example, [a, b, a] with tag a becomes [b].
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.model.ui.ServiceSection
import com.cyterio.inspectionkit.view_model.OrderViewModel

private class ServiceTagRemover(
    private val vm: OrderViewModel,
    private val section: ServiceSection
) : (String) -> Unit {
    override fun invoke(tag: String) {
        vm.updateBaseField(
            "order_tags",
            section.tags.filterNot { it == tag }
        )
    }
}
