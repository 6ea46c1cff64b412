/*
 * Binds one DialogOption to a click callback, so invoking it with no arguments passes that option
 * on.
 */
package com.cyterio.inspectionkit.composeUI.comm

internal class IOSSheetDialogItemLambda(
    private val onClick: (DialogOption) -> Unit,
    private val option: DialogOption,
) : Function0<Unit> {
    override fun invoke() {
        onClick(option)
    }
}
