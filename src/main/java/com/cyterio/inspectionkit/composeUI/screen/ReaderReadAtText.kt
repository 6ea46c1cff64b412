/*
 * Shows one reader's read-at text in grey at 15sp, as a composable row slot. ReaderListItem passes
 * an instance as ContactListItem's rightContent. The RowScope argument is accepted but never used.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.view_model.ChatMessageReaderItem

@Suppress("FunctionName")
internal class ReaderReadAtText(
    private val reader: ChatMessageReaderItem
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(
            text = reader.readAtText,
            color = Color(0xFF9EA6B5),
            fontSize = 15.sp
        )
    }
}
