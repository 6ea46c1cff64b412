/*
 * No-argument callback that does nothing when invoked and serves as an empty action.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

internal object AIChatNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
