/*
 * A fourth no-op callback object; calling it returns Unit and changes nothing.
 */
package com.cyterio.inspectionkit.apdm.ui.dashboard

internal data object DashboardPartsPreviewAction4 : () -> Unit {
    override fun invoke() = Unit
}
