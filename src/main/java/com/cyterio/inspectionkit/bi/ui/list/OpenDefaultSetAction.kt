/*
 * Forwards a non-null result of createDefaultSet to onOpen; null opens nothing.
 */
package com.cyterio.inspectionkit.bi.ui.list

internal class OpenDefaultSetAction(
    private val viewModel: BiDashboardListViewModel,
    private val onOpen: (String) -> Unit,
) {
    suspend operator fun invoke() {
        viewModel.createDefaultSet()?.let(onOpen)
    }
}
