/*
 * Shows an error string as a small, horizontally padded, red text item in a lazy list. The class
 * implements the composable item-lambda type directly, so it can be handed to a lazy list as item
 * content.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ErrorTextItem(private val errorText: String) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Text(errorText, modifier = Modifier.padding(horizontal = 8.dp), color = Color(0xFFB42318), fontSize = 13.sp)
    }
}
