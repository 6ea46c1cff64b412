/*
 * Reports whether a scroll state has reached its end, meaning its offset is at or past maxValue.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.ScrollState

class ScrollToBottomCheck(private val scrollState: ScrollState) : () -> Boolean {
    override fun invoke(): Boolean = scrollState.value >= scrollState.maxValue
}
