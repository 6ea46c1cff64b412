package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.comm.Colors

// Bottom bar of a pre-inspection task: service-consultant label, status button and an arrow.
@Composable
fun PreInspectionBottom(name: String?, onAdd: () -> Unit) {
    // clickable comes before padding, so the padded edges also react to taps. The button reuses
    // onAdd, so both paths run the same action.
    Row(
        modifier = Modifier
            .clickable { onAdd.invoke() }
            .height(35.dp)
            .padding(start = 12.dp, end = 4.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Kotlin's String plus turns a null name into the literal text "null". The weight gives
        // the label all leftover width, so the button and arrow keep their natural size.
        Text(
            text = "服务顾问：" + name,
            Modifier.weight(1f)
        )
        StateButton(color = Colors.LiteException, text = "未开始", onClick = onAdd)
        Icon(
            imageVector = Icons.Default.KeyboardArrowRight,
            contentDescription = "",
            tint = Color.LightGray
        )
    }
}

// Small rounded, bordered label with an optional leading icon, all drawn in the given color.
@Composable
fun StateView(color: Color, label: String, iconId: Int? = null) {
    // The border sits on the outer Box so the Row's padding falls inside it. A 30dp radius exceeds
    // half this short label's height, and Compose clamps it, so the ends come out fully round.
    Box(
        Modifier
            .border(
                width = 1.dp,
                color = color,
                shape = RoundedCornerShape(30.dp)
            )
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // With no icon the Row has one child, so spacedBy adds no leading gap.
            iconId?.let {
                Icon(
                    imageVector = ImageVector.vectorResource(it),
                    contentDescription = "",
                    modifier = Modifier.size(8.dp),
                    tint = color
                )
            }
            Text(
                text = label,
                style = TextStyle(
                    color = color,
                    fontSize = 8.sp
                )
            )
        }
    }
}
