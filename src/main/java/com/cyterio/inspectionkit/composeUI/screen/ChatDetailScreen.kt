package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.AppTopBar
import com.cyterio.inspectionkit.view_model.MessageCenterItem

/**
 * A chat's details: its members (a tap opens the colleague's profile), inviting colleagues into a
 * group, and leaving or (for the owner) dismissing the group.
 */
@Composable
fun ChatDetailScreen(
    thread: MessageCenterItem,
    members: List<ChatDetailMember>,
    title: String,
    isGroupChat: Boolean,
    isOwner: Boolean,
    onBack: () -> Unit,
    onContactClick: (ChatDetailMember) -> Unit,
    onInvite: () -> Unit,
    onLeave: () -> Unit,
    onDismissRoom: () -> Unit,
) {
    Column(Modifier.fillMaxSize().background(Color(0xFFF7F7F8))) {
        AppTopBar(title = if (isGroupChat) "$title（${members.size}）" else "聊天信息", onBackClick = onBack)
        LazyColumn(Modifier.weight(1f)) {
            items(members, key = { it.id }) { member ->
                Row(
                    Modifier.fillMaxWidth().background(Color.White).clickable(enabled = !member.isBot) { onContactClick(member) }.padding(16.dp, 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(Modifier.size(36.dp).clip(CircleShape).background(Color(0xFFD5DDEA)), contentAlignment = Alignment.Center) {
                        Text(member.avatarText, fontSize = 14.sp)
                    }
                    Spacer(Modifier.width(10.dp))
                    Column(Modifier.weight(1f)) {
                        Text(member.name, fontSize = 15.sp, color = Color(0xFF111827))
                        if (member.title.isNotBlank()) Text(member.title, fontSize = 12.sp, color = Color(0xFF8A94A6))
                    }
                    member.roleText?.let { Text(it, fontSize = 12.sp, color = Color(0xFF2F80ED)) }
                }
            }
            if (isGroupChat && thread.roomId.isNotBlank()) {
                item { DetailAction("邀请成员", Color(0xFF2F80ED), onInvite) }
                item { DetailAction("退出群聊", Color(0xFFDC2626), onLeave) }
                if (isOwner) item { DetailAction("解散群聊", Color(0xFFDC2626), onDismissRoom) }
            }
        }
    }
}

@Composable
private fun DetailAction(label: String, color: Color, onClick: () -> Unit) {
    Box(Modifier.fillMaxWidth().padding(top = 8.dp).background(Color.White).clickable(onClick = onClick).padding(14.dp), contentAlignment = Alignment.Center) {
        Text(label, color = color, fontSize = 15.sp)
    }
}
