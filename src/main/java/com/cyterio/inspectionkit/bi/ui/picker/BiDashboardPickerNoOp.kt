/*
 * Shared do-nothing callback: invoking it has no effect and returns Unit.
 */
package com.cyterio.inspectionkit.bi.ui.picker

internal object BiDashboardPickerNoOp : () -> Unit {
    override fun invoke() = Unit
}
