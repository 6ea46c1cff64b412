/*
 * Names the add, remove and update operations with their string values.
 */
package com.cyterio.inspectionkit.model.request

enum class OperationType(val value: String) {
    Add("add"),
    Remove("remove"),
    Update("update")
}
