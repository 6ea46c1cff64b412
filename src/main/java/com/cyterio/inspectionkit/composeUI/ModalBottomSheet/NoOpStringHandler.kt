/*
 * Singleton handler that takes a String, ignores it and returns Unit.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

private object NoOpStringHandler : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
