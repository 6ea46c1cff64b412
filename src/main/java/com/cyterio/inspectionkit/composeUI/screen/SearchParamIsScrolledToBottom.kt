/*
 * Reports whether a scroll state has reached its maximum offset. Content that cannot scroll has a
 * maxValue of 0, so it counts as at the bottom.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.ScrollState

internal class SearchParamIsScrolledToBottom(
    private val scrollState: ScrollState
) : () -> Boolean {
    override fun invoke(): Boolean {
        return scrollState.value >= scrollState.maxValue
    }
}
