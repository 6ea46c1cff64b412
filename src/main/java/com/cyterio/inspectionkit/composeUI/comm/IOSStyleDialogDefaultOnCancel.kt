/*
 * A singleton no-argument callback whose invocation has no effect.
 */
package com.cyterio.inspectionkit.composeUI.comm

internal object IOSStyleDialogDefaultOnCancel: Function0<Unit> {
    override fun invoke() {
    }
}
