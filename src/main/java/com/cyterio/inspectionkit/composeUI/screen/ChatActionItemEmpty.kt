/*
 * Singleton no-op callback, for places that require a () -> Unit.
 */
package com.cyterio.inspectionkit.composeUI.screen

private object ChatActionItemEmpty : () -> Unit {
    override fun invoke() = Unit
}
