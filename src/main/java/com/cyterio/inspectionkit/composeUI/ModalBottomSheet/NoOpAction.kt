/*
 * Zero-argument callback singleton that does nothing and returns Unit when called.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

private object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
