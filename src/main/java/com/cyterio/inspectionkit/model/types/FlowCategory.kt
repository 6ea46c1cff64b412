/*
 * Integer categories telling a pre-inspection flow from an inspection flow.
 */
package com.cyterio.inspectionkit.model.types

object FlowCategory {
    const val PreInspection=1
    const val Inspection=2
}
