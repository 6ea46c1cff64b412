/*
 * A stateless singleton callback whose invocation has no effect at all.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

/** 空操作回调。 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
