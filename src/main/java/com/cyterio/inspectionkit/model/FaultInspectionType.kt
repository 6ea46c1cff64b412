/*
 * String constants naming fault inspection types, held in a singleton object.
 */
package com.cyterio.inspectionkit.model

object FaultInspectionType {
    const val Issue: String = "custom-issue"
    const val item: String = "item"
}
