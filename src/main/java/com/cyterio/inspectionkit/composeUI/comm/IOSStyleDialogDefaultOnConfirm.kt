/*
 * A singleton String callback that discards the value it receives.
 */
package com.cyterio.inspectionkit.composeUI.comm

internal object IOSStyleDialogDefaultOnConfirm: Function1<String, Unit> {
    override fun invoke(value: String) {
    }
}
