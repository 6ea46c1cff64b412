/*
 * Renders one service record as a full-width tappable card: a green icon badge on the left, a
 * column showing mileage, store, service agent and finish time, and a grey arrow on the right. The
 * composable keeps no state of its own, so what it shows depends only on the ServiceDetail passed
 * in. A tap anywhere on the card goes to the caller's click lambda.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.ServiceDetail

/**
 * record is only read for display and never changed here; click runs on each tap, and the caller
 * decides what it does.
 */
@Composable
fun TaskRecordItem(record: ServiceDetail, click: () -> Unit) {
    // Square corners and a 1dp top padding outside the card leave a thin gap above each item, so
    // stacked items read as rows of one list.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 1.dp),
        onClick = click,
        shape = RoundedCornerShape(0.dp)
    ) {
        // Background comes before padding in the modifier chain, so the white fill also covers the
        // 12dp inset around the content.
        Row(
            modifier = Modifier
                .background(Color.White)
                .padding(12.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // 图标
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .background(Color(0xFFE0F6EF), RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.Center
            ) {
                // The tint replaces the drawable's own colours with one solid green that matches
                // the badge behind it.
                Icon(
                    painter = painterResource(R.drawable.icon_form_green),
                    contentDescription = "记录",
                    modifier = Modifier.size(24.dp),
                    tint = Color(0xFF4DBE9D)
                )
            }
            // The column after this spacer has weight(1f), so it takes all width left after the
            // 40dp badge, the 12dp spacer and the 20dp arrow, which pushes the arrow to the right
            // edge even with Arrangement.Start.
            Spacer(modifier = Modifier.width(12.dp))
            // 主体内容
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .weight(1f)
                    .padding(3.dp)
            ) {
                // Mileage is put into the string with no formatting, so its plain string form
                // appears before the kilometre unit.
                Text("${record.mileage} 公里", color = Color(0xFF666666), fontSize = 14.sp, fontWeight = FontWeight.Bold)
                // The store and agent lines share a grey 14sp style, and each has a fixed label
                // before the field value.
                Text(
                    "服务门店: ${record.storeName}",
                    color = Color.Gray,
                    fontSize = 14.sp
                )
                Text(
                    "服务顾问: ${record.serviceAgentName}",
                    color = Color.Gray,
                    fontSize = 14.sp
                )
                // Only the first 10 characters of finishedAt are shown. A shorter value is shown
                // whole, and a missing one leaves the time blank.
                Text(
                    "服务时间: ${record.finishedAt?.take(10) ?: ""}",
                    color = Color(0xFF999999),
                    fontSize = 13.sp
                )
            }
            // 右侧箭头
            Icon(
                Icons.Default.KeyboardArrowRight,
                contentDescription = "下一步",
                modifier = Modifier.size(20.dp),
                tint = Color(0xFFCCCCCC)
            )
        }
    }
}
