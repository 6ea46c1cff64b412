/*
 * Groups three Int constants, valued 0, 1 and 2, under one object.
 */
package com.cyterio.inspectionkit.model.ui

object UIFaultType {
    const val Default = 0
    const val FinishedView = 1
    const val OrderRecord = 2
}
