/*
 * Input callback that stores each edited text unchanged into the shared text state.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.MutableState

/** 文本值变更：写回输入框文本。 */
internal class FiltersSectionTextChange(
    private val textState: MutableState<String>) : (String) -> Unit {
    override fun invoke(update: String) {

        textState.value = update
        }
    }
