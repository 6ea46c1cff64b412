/*
 * String change callback that ignores every value it receives.
 */
package com.cyterio.inspectionkit.composeUI.screen

/** 空输入变更回调。 */
private object SearchFieldValueChange : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
