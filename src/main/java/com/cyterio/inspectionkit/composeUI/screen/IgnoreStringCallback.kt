/*
 * Shared no-op String callback that ignores any value passed in.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object IgnoreStringCallback : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
