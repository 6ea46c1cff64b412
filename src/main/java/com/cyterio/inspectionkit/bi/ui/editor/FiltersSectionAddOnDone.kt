/*
 * Wraps a no-argument add callback as a keyboard action handler that ignores its scope.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.foundation.text.KeyboardActionScope

/** 键盘“完成”：提交当前草稿。 */
internal class FiltersSectionAddOnDone(
    private val add: () -> Unit) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        add()
        }
    }
