package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.ui.UIMission
import com.cyterio.inspectionkit.model.ui.UIMissionItem

/**
 * Callbacks default to no-ops, so callers pass only the ones they handle.
 */
@Composable
fun MissionView(
    mission: UIMission,
    onItemClick: (UIMissionItem) -> Unit = {},
    onCLick: () -> Unit = {},
    onAdd: () -> Unit = {},
    onPrivateChat: (Int, String) -> Unit = { _, _ -> }
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(10.dp)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        MissionTitle(mission, onCLick)
        if (mission.items.isNotEmpty()) {
            mission.items.forEach {
                // Each divider goes before its item, so the title is separated from the first item
                // and there is none after the last.
                HorizontalDivider(color = Colors.mainBg)
                MissionItem(it, onItemClick, onPrivateChat)
            }
        } else {
            // An empty pre-inspection shows no placeholder text; its empty state is the add row
            // drawn below instead.
            if (!mission.isPreInspection()) {
                HorizontalDivider(color = Colors.mainBg)
                Text(
                    "点击添加${mission.name}任务",
                    color = Colors.color666,
                    fontSize = 12.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 25.dp)
                )
            }
        }

        // Unfinished missions always get a divider here, but a pre-inspection that already has
        // items gets no bottom row under it.
        if (!mission.finished()) {
            HorizontalDivider(color = Colors.mainBg)
            if (mission.isPreInspection()) {
                // A pre-inspection offers its add row only while it has no items.
                if (mission.items.isEmpty()) {
                    PreInspectionBottom(mission.serverAgentName, onAdd)
                }
            } else if (!mission.name.contains("交车")) {
                // Missions named as handover get no add button
                InspectionBottom(mission.addButtonText(), onAdd)
            }
        }
    }
}

@Composable
fun InspectionBottom(label: String, onAdd: () -> Unit) {
    // The whole full-width row is the tap target, not just the label.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onAdd)
            .height(35.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Text(label, color = Colors.colorBlue)
        Spacer(Modifier.width(4.dp))
        Icon(
            bitmap = ImageBitmap.imageResource(R.mipmap.icon_add),
            contentDescription = "",
            tint = Colors.colorBlue
        )
    }
}
