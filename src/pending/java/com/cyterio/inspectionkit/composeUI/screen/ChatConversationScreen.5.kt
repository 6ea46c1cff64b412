package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.outlined.AccessTime
import androidx.compose.material.icons.outlined.AssignmentTurnedIn
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.InsertDriveFile
import androidx.compose.material.icons.outlined.PersonOutline
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Attachment choices shown under the chat input, laid out in two rows.
@Composable
private fun ChatActionPanel(
    onPickMedia: () -> Unit,
    onTakePhoto: () -> Unit,
    onPickContact: () -> Unit,
    onPickTaskCard: () -> Unit,
    onPickServiceRecord: () -> Unit,
    onPickReport: () -> Unit,
    onAiReply: () -> Unit,
) {
    // The height is fixed at 248dp. After 18dp of top and bottom padding and the 20dp gap, 192dp
    // is left for the two rows, so taller items or a third row will not fit.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(248.dp)
            .background(Color.White)
            .padding(horizontal = 28.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Both rows hold four items with SpaceBetween, so items in the same position line up
        // vertically. A row with a different count would break that grid.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Active entries use the dark tint 0xFF323337, while the disabled file entry uses the
            // lighter 0xFFC7CBD6.
            ChatActionItem("照片/视频", onPickMedia, icon = {
                Icon(
                    imageVector = Icons.Outlined.Image,
                    contentDescription = null,
                    tint = Color(0xFF323337),
                    modifier = Modifier.size(26.dp)
                )
            })
            ChatActionItem("拍摄", onTakePhoto, icon = {
                Icon(
                    imageVector = Icons.Outlined.PhotoCamera,
                    contentDescription = null,
                    tint = Color(0xFF323337),
                    modifier = Modifier.size(28.dp)
                )
            })
            // No handler: the file entry is shown disabled.
            ChatActionItem("文件", enabled = false, icon = {
                Icon(
                    imageVector = Icons.Outlined.InsertDriveFile,
                    contentDescription = null,
                    tint = Color(0xFFC7CBD6),
                    modifier = Modifier.size(28.dp)
                )
            })
            ChatActionItem("名片", onPickContact, icon = {
                Icon(
                    imageVector = Icons.Outlined.PersonOutline,
                    contentDescription = null,
                    tint = Color(0xFF323337),
                    modifier = Modifier.size(28.dp)
                )
            })
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Icon sizes differ per entry, from 23dp to 30dp. Each one is set on its own.
            ChatActionItem("工单", onPickTaskCard, icon = {
                Icon(
                    imageVector = Icons.Outlined.AssignmentTurnedIn,
                    contentDescription = null,
                    tint = Color(0xFF323337),
                    modifier = Modifier.size(30.dp)
                )
            })
            // The report entry comes before the service record here, although the parameters list
            // them the other way round. Keep each handler paired with its own label when
            // reordering.
            ChatActionItem("检测报告", onPickReport, icon = {
                Icon(
                    imageVector = Icons.Outlined.ReceiptLong,
                    contentDescription = null,
                    tint = Color(0xFF323337),
                    modifier = Modifier.size(23.dp)
                )
            })
            ChatActionItem("服务记录", onPickServiceRecord, icon = {
                Icon(
                    imageVector = Icons.Outlined.AccessTime,
                    contentDescription = null,
                    tint = Color(0xFF323337),
                    modifier = Modifier.size(29.dp)
                )
            })
            // This is the only icon from the filled set. All the others in the panel are outlined.
            ChatActionItem("AI 回复", onAiReply, icon = {
                Icon(
                    imageVector = Icons.Default.AutoAwesome,
                    contentDescription = null,
                    tint = Color(0xFF323337),
                    modifier = Modifier.size(27.dp)
                )
            })
        }
    }
}
