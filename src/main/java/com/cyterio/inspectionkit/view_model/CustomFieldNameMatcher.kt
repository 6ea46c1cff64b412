/*
 * Predicate that keeps a custom field only when its common-info name exactly equals the given
 * name.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.ui.CustomField

internal class CustomFieldNameMatcher(private val name: String) : (CustomField) -> Boolean {
    override fun invoke(field: CustomField): Boolean {
        return  field.commonInfo.name == this.name
    }
}
