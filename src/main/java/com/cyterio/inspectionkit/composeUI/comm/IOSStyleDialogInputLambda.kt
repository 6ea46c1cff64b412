/*
 * Stores the new input text in valueState, cut to inputMaxLength characters; for example, a limit
 * of 5 turns "abcdefg" into "abcde".
 */
package com.cyterio.inspectionkit.composeUI.comm

import androidx.compose.runtime.MutableState

internal class IOSStyleDialogInputLambda(
    private val inputMaxLength: Int,
    private val valueState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(input: String) {
        // 截断到最大输入长度
        valueState.value = input.take(inputMaxLength)
    }
}
