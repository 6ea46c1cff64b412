/*
 * Mapper that turns each field into a copy carrying the fixed value given at construction.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.ui.CustomField

internal class CustomFieldValueSetter(private val value: Any) : (CustomField) -> CustomField {
    override fun invoke(field: CustomField): CustomField {
        return field.copyWithNewValue(value)
    }
}
