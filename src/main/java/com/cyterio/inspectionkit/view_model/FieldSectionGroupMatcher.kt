package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.ui.FieldSection

/**
 * Predicate matching sections whose group equals the given one exactly.
 */
internal class FieldSectionGroupMatcher(private val group: String) : (FieldSection) -> Boolean {
    override fun invoke(p1: FieldSection): Boolean {
        return p1.group == this.group
    }
}
