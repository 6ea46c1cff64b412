/*
 * Exposes the view model's save as a no-argument callback, calling save once per invocation.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpEmployeeMappingViewModel

internal class ErpEmployeeMappingSaveAction(private val viewModel: ErpEmployeeMappingViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.save()
    }
}
