/*
 * A flow collector that calls onSaved once for each Unit the collected flow emits.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import kotlinx.coroutines.flow.FlowCollector

internal class ErpEmployeeMappingSavedCollector(private val onSaved: () -> Unit) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        onSaved()
    }
}
