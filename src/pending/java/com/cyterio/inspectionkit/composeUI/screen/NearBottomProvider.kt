/*
 * Wraps the list state in a lambda that runs isNearBottom again on each call.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyListState

private fun NearBottomProvider(listState: LazyListState): () -> Boolean {
    return { listState.isNearBottom() }
}
