/*
 * Shared no-op callback for places that need a () -> Unit but should do nothing.
 */
package com.cyterio.inspectionkit.composeUI.screen

/** 默认的空回调 */
internal object EmptyAction : () -> Unit {
    override fun invoke() { }
}
