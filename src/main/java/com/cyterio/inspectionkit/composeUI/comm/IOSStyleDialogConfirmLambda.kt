/*
 * A confirm handler that, in input mode, rejects a blank value by setting an error message instead
 * of calling onConfirm.
 */
package com.cyterio.inspectionkit.composeUI.comm

import androidx.compose.runtime.MutableState

internal class IOSStyleDialogConfirmLambda(
    private val isInput: Boolean,
    private val onConfirm: Function1<String, Unit>,
    private val valueState: MutableState<String>,
    private val errorTipsState: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        // Whitespace-only text counts as blank; outside input mode, even an empty value is passed
        // on.
        if (isInput && valueState.value.isBlank()) {
            errorTipsState.value = "输入值不能为空！！"
        } else {
            onConfirm(valueState.value)
        }
    }
}
