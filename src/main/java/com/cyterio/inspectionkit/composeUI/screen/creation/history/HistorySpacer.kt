/*
 * Adds a fixed 32dp vertical gap of empty space. The LazyItemScope receiver means it can only be
 * called from inside a lazy list item.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation.history

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.HistorySpacer() {
    Spacer(modifier = Modifier.height(32.dp))
}
