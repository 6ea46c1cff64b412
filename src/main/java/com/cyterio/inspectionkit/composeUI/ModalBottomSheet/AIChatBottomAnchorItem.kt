/*
 * Supplies a lazy-list item that renders nothing but an empty spacer one dp tall.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The LazyItemScope receiver means it is invoked inside an item block of a lazy list.
 */
internal val aiChatBottomAnchorItem: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(1.dp)) }
