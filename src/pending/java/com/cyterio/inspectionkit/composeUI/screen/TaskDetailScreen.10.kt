package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.IconTxtButton
import com.cyterio.inspectionkit.model.types.MissionStatus
import com.cyterio.inspectionkit.model.ui.UIMission

private val titleFontSize = 16.sp

/**
 * 任务名称、上传报告
 */
@Composable
fun MissionTitle(mission: UIMission, onCLick: () -> Unit = {}) {
    // Fixed 36dp height with 4dp vertical padding leaves 28dp for content.
    Row(
        Modifier
            .fillMaxWidth()
            .height(36.dp)
            .padding(horizontal = 12.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = mission.name,
            style = TextStyle(
                fontSize = titleFontSize,
                fontWeight = FontWeight.Bold,
            )
        )

        if (mission.started()) {
            StateView(
                Colors.missionColor(mission.status),
                MissionStatus.getReportTxt(mission.status),
            )
        }

        // The shared and viewed tags are independent, so both can show at once.
        if (mission.shared) {
            Text(
                text = "已分享",
                modifier = Modifier.padding(0.dp),
                style = TextStyle(
                    color = Colors.deepGreen,
                    fontSize = 8.sp,
                )
            )
        }

        if (mission.viewed) {
            Text(
                text = "✓ 已查看",
                modifier = Modifier.padding(0.dp),
                style = TextStyle(
                    color = Colors.deepGreen,
                    fontSize = 8.sp,
                )
            )
        }

        // Takes up all leftover width so the report button sits at the right edge. Without it the
        // button would follow straight after the last tag.
        Spacer(Modifier.weight(1f))


        // Not started means no report action at all, so the button is left out rather than
        // disabled.
        if (mission.started()) {
            // One button serves both states with the same onCLick. Only its label changes with
            // finished(), so the callback itself must tell the two cases apart.
            val text = if (mission.finished()) "查看报告" else "推送报告"
            IconTxtButton(
                text,
                Colors.defaultButtonColor.copy(
                    containerColor = Color.White,
                    contentColor = Colors.colorBlue
                ),
                contentVector = ImageVector.vectorResource(R.drawable.icon_gantanhao2),
                onClick = onCLick
            )
        }
    }
}
