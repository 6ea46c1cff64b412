/*
 * A shared do-nothing handler for places that need a click callback but no effect.
 */
package com.cyterio.inspectionkit.bi.ui.editor

/** 空操作 */
internal object TimeRangeNoopAction : () -> Unit {
    override fun invoke() {}
}
