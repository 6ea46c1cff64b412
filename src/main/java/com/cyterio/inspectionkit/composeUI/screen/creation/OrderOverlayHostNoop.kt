/*
 * One shared callback object that does nothing when invoked.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

/** [OrderOverlayHost] 使用的空操作回调 */
internal object OrderOverlayHostNoop : () -> Unit {
    override fun invoke() {}
}
