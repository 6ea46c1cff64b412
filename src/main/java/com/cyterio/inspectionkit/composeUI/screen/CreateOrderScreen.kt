/*
 * Draws one service sub-item as a full-width, vertically centred row. The name and the bracketed
 * author sit on the left. A type label tinted with the item's own colour is pushed to the right
 * edge.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.ui.UIServiceSubItem

/**
 * 创建工单时的服务项目行：名称、作者与类型标签
 */
@Composable
fun OrderCreationSubjectItem(item: UIServiceSubItem) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = item.name, color = Colors.color333, fontSize = 14.sp)
        Text(
            text = "(${item.author})",
            color = Colors.color999,
            fontSize = 13.sp
        )
        // Weight 1f gives this spacer all the width left after the texts, which pins the label to
        // the right; a long name shrinks the gap rather than the label.
        Spacer(Modifier.weight(1f))
        // The background uses typeColor at 10% alpha behind text drawn in full typeColor. Because
        // padding comes after background, the rounded fill also covers the padding.
        Text(
            text = item.typeLabel,
            modifier = Modifier.background(item.typeColor.copy(alpha = 0.1f), RoundedCornerShape(3.dp))
                .padding(horizontal = 6.dp, vertical = 3.dp),
            color = item.typeColor,
            fontSize = 12.sp
        )
    }
}
