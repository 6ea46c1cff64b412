/*
 * Predicate that matches a field section only when its group exactly equals the given group.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.ui.FieldSection

internal class FieldSectionGroupMatcher(private val group: String) : (FieldSection) -> Boolean {
    override fun invoke(section: FieldSection): Boolean {
        return section.group == this.group
    }
}
