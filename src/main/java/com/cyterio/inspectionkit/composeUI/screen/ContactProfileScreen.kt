/*
 * Renders a contact's profile page as a full-screen column with a white top bar, a white card
 * showing the contact's avatar, name and title, and a rounded blue button under the card. The
 * screen holds no state of its own. It reads name, avatarUrl, avatarText and title from the given
 * MessageContactItem. Taps are reported only through the onBack and onSendMessage callbacks, so
 * navigation and sending are left to the caller.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.AppTopBar
import com.cyterio.inspectionkit.composeUI.ContactAvatar
import com.cyterio.inspectionkit.view_model.MessageContactItem

@Composable
fun ContactProfileScreen(
    contact: MessageContactItem,
    onBack: () -> Unit,
    onSendMessage: () -> Unit
) {
    // Children stack from the top, so the light grey background shows in whatever space the bar,
    // card and button leave below them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF7F7F8)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ContactProfileTopBar(onBack = onBack)

        // The card fills the full width with zero horizontal padding, so its white background runs
        // edge to edge; only the vertical padding spaces the avatar from the bar and the button.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(start = 0.dp, top = 34.dp, end = 0.dp, bottom = 36.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ContactAvatar(
                name = contact.name,
                avatarUrl = contact.avatarUrl,
                avatarText = contact.avatarText,
                size = 84.dp,
                textSize = 28.sp
            )
            Spacer(modifier = Modifier.height(14.dp))
            Text(
                text = contact.name,
                color = Color.Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = contact.title,
                color = Color(0xFF8F949D),
                fontSize = 14.sp
            )
        }

        Spacer(modifier = Modifier.height(14.dp))
        // Modifier order matters here. Padding comes before height, clip and background, so the
        // 22dp inset stays outside the blue shape. Clickable comes after clip, so the ripple is
        // cut to the rounded 52dp-tall shape and taps are taken only inside the inset area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 22.dp, vertical = 0.dp)
                .height(52.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFF2F80ED))
                .clickable(onClick = onSendMessage),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "发消息",
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

@Composable
private fun ContactProfileTopBar(
    onBack: () -> Unit
) {
    // Only the back action is wired to the caller; the title, sizes and white-on-black colours are
    // fixed for this screen.
    AppTopBar(
        title = "个人资料",
        expandedHeight = 56.dp,
        titleFontSize = 18.sp,
        titleFontWeight = FontWeight.Normal,
        onBackClick = onBack,
        backgroundColor = Color.White,
        contentColor = Color.Black,
        lightStatusBar = true
    )
}
