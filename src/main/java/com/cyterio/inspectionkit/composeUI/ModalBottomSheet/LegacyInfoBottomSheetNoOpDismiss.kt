/*
 * A singleton function that takes no arguments and does nothing when invoked.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

private object LegacyInfoBottomSheetNoOpDismiss : () -> Unit {
    override fun invoke() = Unit
}
