/*
 * Adapts a one-string callback to onBack, ignoring the string.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

internal class ErpEmployeeMappingBackAction(private val onBack: () -> Unit) : (String) -> Unit {
    override fun invoke(it: String) {
        onBack()
    }
}
