/*
 * Shared no-argument callback that does nothing when called.
 */
package com.cyterio.inspectionkit.composeUI.screen

// 空回调，不执行任何操作。
object MessageCenterHostEmptyAction : () -> Unit {
    override fun invoke() { }
}
