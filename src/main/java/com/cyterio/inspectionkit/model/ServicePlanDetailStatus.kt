/*
 * Integer codes for the states a service plan detail can take.
 */
package com.cyterio.inspectionkit.model

object ServicePlanDetailStatus {
    const val Pending = 1
    const val Confirmed = 2
    const val Dropped = 3
    const val Done = 4
}
