package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.ui.CustomField

/**
 * Predicate matching fields by exact, case-sensitive commonInfo.name.
 */
internal class CustomFieldNameMatcher(private val name: String) : (CustomField) -> Boolean {
    override fun invoke(p1: CustomField): Boolean {
        return  p1.commonInfo.name == this.name
    }
}
