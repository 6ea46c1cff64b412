package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.ui.UIMissionItem
import com.cyterio.inspectionkit.utils.UserCache

/** 单个流程项 */
@Composable
fun MissionItem(
    item: UIMissionItem,
    onItemClick: (UIMissionItem) -> Unit,
    onPrivateChat: (fromId: Int, fromName: String) -> Unit = { _, _ -> }
) {
    // Lookup reads the cached user on every recomposition; null when no one is cached.
    val me = UserCache.cache.user
    // Null when there is no user or memberId is not numeric. The chat check below then offers chat
    // for any valid technician.
    val meId = me?.memberId?.toIntOrNull()
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, end = 4.dp, top = 8.dp, bottom = 8.dp)
            .clickable { onItemClick(item) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        //图标
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(item.icon)
                .crossfade(true)
                .placeholder(R.mipmap.place_holder)
                .error(item.iconPlaceholder())
                .build(),
            contentDescription = "icon",
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .size(30.dp)
                .padding(5.dp)
        )

        // Weight 1f gives this column all width left after the icon, state column and arrow, so
        // those stay at their natural size on the right.
        Column(Modifier.weight(1f).padding(horizontal = 10.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            //标题
            Text(
                item.name,
                modifier = Modifier
                    .fillMaxWidth(),
                maxLines = 1,
                style = TextStyle(
                    color = Color(0xFF2A2C2B),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            )

            //描述
            val dsc = item.description
            // Only null hides the line; an empty string still renders a Text.
            if(dsc != null) {
                Text(
                    dsc,
                    maxLines = 1,
                    style = TextStyle(color = Colors.color999, fontSize = 10.sp)
                )
            }

            val innerTech = item.technician
            // A null or blank name hides the whole row, including the chat icon, even when
            // technicianId is set.
            if(!innerTech.isNullOrBlank()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // isJob() is checked before isDelivery(), so an item matching both gets the
                    // job label.
                    val prefix = if(item.isJob()) {
                        "施工技师："
                    } else if(item.isDelivery()) {
                        "操作员："
                    } else {
                        "检测技师："
                    }
                    Text(
                        prefix + item.technician,
                        style = TextStyle(color = Colors.color666, fontSize = 10.sp)
                    )
                    // Copied to a local so the checks smart-cast it to a non-null Int inside the
                    // click lambda.
                    val tid = item.technicianId
                    // Private chat is offered only for another, valid technician
                    if(tid != null && tid > 0 && (meId == null || tid != meId)) {
                        Spacer(Modifier.width(6.dp))
                        // This icon's own clickable handles the tap, so tapping it does not also
                        // fire the row's onItemClick.
                        Icon(
                            painter = painterResource(id = R.drawable.icon_private_chat),
                            contentDescription = "私聊",
                            tint = androidx.compose.ui.graphics.Color.Unspecified,
                            modifier = Modifier
                                .size(18.dp)
                                .clip(RoundedCornerShape(9.dp))
                                .clickable { onPrivateChat(tid, item.technician) }
                                .padding(1.dp)
                        )
                    }
                }
            }

        }

        //状态
        Column(
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.Center,
            modifier = Modifier
                .wrapContentWidth()
                .height(42.dp)
        ) {
            // The state button does the same as tapping the row.
            StateButton(item.stateColor(), item.status) {
                onItemClick(item)
            }
            // Cost time is shown only once the item is finished.
            if(item.finished()) {
                CostTime(item.costTime)
            }
        }
        Icon(
            Icons.Default.KeyboardArrowRight,
            contentDescription = "",
            tint = androidx.compose.ui.graphics.Color.LightGray
        )
    }
}
