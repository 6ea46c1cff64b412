/*
 * String values for whether a field is shown in an order summary.
 */
package com.cyterio.inspectionkit.model.types

object FieldDisplayInOrderSummary {
    const val None="none"
    const val default="default"
    const val always="always"
    const val auto="auto"
}
