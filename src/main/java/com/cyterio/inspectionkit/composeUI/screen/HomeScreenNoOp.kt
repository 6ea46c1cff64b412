package com.cyterio.inspectionkit.composeUI.screen

/**
 * Shared no-op callback for slots that need a () -> Unit.
 */
internal object HomeScreenNoOp : () -> Unit {
    override fun invoke() {
    }
}
