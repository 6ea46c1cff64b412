/*
 * Wraps the list state in a lambda that reads the current first visible item index on each call.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyListState

private fun FirstVisibleIndexProvider(listState: LazyListState): () -> Int {
    return { listState.firstVisibleItemIndex }
}
