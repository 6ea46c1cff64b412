/*
 * Integer codes for inspection kinds, running from 1 to 4 with no zero value.
 */
package com.cyterio.inspectionkit.model.types

object InspectionType {
    const val DEFAULT = 1
    const val DASHBOARD = 2
    const val FACED = 3
    const val PRE_CHECK = 4
}
