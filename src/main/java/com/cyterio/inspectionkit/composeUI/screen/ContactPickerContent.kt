/*
 * Renders a searchable contact list in which the caller owns all state: the search text, the
 * contacts to show and the sets of selected and disabled ids come in as parameters, and edits and
 * taps go back out through callbacks. The search field reports each edit through onSearchChange.
 * The caller is expected to pass back the new text and any filtered contacts. Each row's selected
 * and disabled flags come from whether the contact's platformUserId is in those sets. The row
 * itself is drawn by ContactListItem. In Multiple mode, a check circle drawn on a Canvas is
 * appended to each row.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.ContactListItem
import com.cyterio.inspectionkit.composeUI.ServiceAssistantAvatar
import com.cyterio.inspectionkit.model.chat.ChatRoomMemberType
import com.cyterio.inspectionkit.view_model.MessageContactItem

/**
 * The blue fills a selected check circle, the muted grey colours the search hint, and the disabled
 * grey colours the title of a contact that cannot be picked.
 */
private val ContactPickerBlue = Color(0xFF2F80ED)
private val ContactPickerMutedText = Color(0xFF9EA1A8)
private val ContactPickerDisabledText = Color(0xFFB9BDC5)

@Composable
fun ContactPickerContent(
    contacts: List<MessageContactItem>,
    searchText: String,
    onSearchChange: (String) -> Unit,
    onContactClick: (MessageContactItem) -> Unit,
    modifier: Modifier = Modifier,
    mode: ContactPickerMode = ContactPickerMode.Single,
    selectedIds: Set<String> = emptySet(),
    disabledIds: Set<String> = emptySet(),
    searchHorizontalPadding: Dp = 24.dp,
    rowHorizontalPadding: Dp = 28.dp,
    rowHeight: Dp = 70.dp,
    avatarSize: Dp = 46.dp,
    avatarTextSize: TextUnit = 16.sp,
    titleSize: TextUnit = 17.sp,
    subtitleSize: TextUnit = 13.sp,
    contentPadding: PaddingValues = PaddingValues(bottom = 28.dp)
) {
    Column(modifier = modifier) {
        SearchContactField(
            value = searchText,
            onValueChange = onSearchChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = searchHorizontalPadding, vertical = 20.dp)
        )
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = contentPadding
        ) {
            // Because the index is part of each key, two contacts with identical ids still get
            // distinct keys. A contact that moves to another position gets a new key.
            itemsIndexed(
                contacts,
                key = { index, contact -> contact.composeContactKey(index) }
            ) { _, item ->
                val disabled = item.platformUserId in disabledIds
                val selected = item.platformUserId in selectedIds
                // Taps on a disabled row are dropped in the onClick lambda, and enabled = false is
                // also passed to ContactListItem.
                ContactPickerRow(
                    item = item,
                    selected = selected,
                    disabled = disabled,
                    mode = mode,
                    rowHorizontalPadding = rowHorizontalPadding,
                    rowHeight = rowHeight,
                    avatarSize = avatarSize,
                    avatarTextSize = avatarTextSize,
                    titleSize = titleSize,
                    subtitleSize = subtitleSize,
                    onClick = { if (!disabled) onContactClick(item) }
                )
            }
        }
    }
}

/**
 * A null appId or appScope becomes an empty segment. For example, memberId m1, platformUserId u1,
 * appId null, appScope s and index 3 give "contact:m1:u1::s:3".
 */
private fun MessageContactItem.composeContactKey(index: Int): String =
    "contact:$memberId:$platformUserId:${appId.orEmpty()}:${appScope.orEmpty()}:$index"

@Composable
private fun SearchContactField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The modifier order matters: clip comes before background so the grey fill gets rounded
    // corners, and padding comes after background so the 16dp inset falls inside the fill.
    Row(
        modifier = modifier
            .height(48.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFFF2F3F6))
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SmallSearchIcon()
        Spacer(modifier = Modifier.width(10.dp))
        // weight(1f) gives the text field whatever width is left after the 22dp icon and the 10dp
        // spacer. The hint shows while the value is blank, so input made only of spaces still
        // shows it.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f),
            textStyle = TextStyle(color = Color.Black, fontSize = 16.sp),
            singleLine = true,
            decorationBox = { innerTextField ->
                if (value.isBlank()) Text(
                    text = "搜索同事",
                    color = ContactPickerMutedText,
                    fontSize = 18.sp
                )
                innerTextField()
            }
        )
    }
}

@Composable
private fun ContactPickerRow(
    item: MessageContactItem,
    selected: Boolean,
    disabled: Boolean,
    mode: ContactPickerMode,
    rowHorizontalPadding: Dp,
    rowHeight: Dp,
    avatarSize: Dp,
    avatarTextSize: TextUnit,
    titleSize: TextUnit,
    subtitleSize: TextUnit,
    onClick: () -> Unit
) {
    // A disabled row swaps its subtitle for a fixed text and greys its title. A Bot member whose
    // avatarUrl is null or blank gets ServiceAssistantAvatar; any other contact passes null for
    // avatarContent.
    ContactListItem(
        name = item.name,
        avatarUrl = item.avatarUrl,
        avatarText = item.avatarText,
        modifier = Modifier.fillMaxWidth(),
        subtitle = if (disabled) "已在群内" else item.title,
        enabled = !disabled,
        avatarSize = avatarSize,
        avatarTextSize = avatarTextSize,
        titleColor = if (disabled) ContactPickerDisabledText else Color.Black,
        titleSize = titleSize,
        subtitleSize = subtitleSize,
        horizontalPadding = rowHorizontalPadding,
        height = rowHeight,
        avatarContent = if (item.type == ChatRoomMemberType.Bot && item.avatarUrl.isNullOrBlank()) {
            { ServiceAssistantAvatar(size = avatarSize) }
        } else {
            null
        },
        trailing = {
            if (mode == ContactPickerMode.Multiple) {
                // Only Multiple mode draws the circle and the 12dp trailing gap. In Single mode
                // the trailing lambda emits nothing.
                SelectionCircle(selected = selected, disabled = disabled)
                Spacer(modifier = Modifier.width(12.dp))
            }
        },
        onClick = onClick
    )
}

@Composable
private fun SelectionCircle(selected: Boolean, disabled: Boolean) {
    Box(
        modifier = Modifier
            .size(25.dp)
            .clip(CircleShape)
            .background(
                when {
                    // Checking disabled first means a contact that is both selected and disabled
                    // gets the pale fill, not the blue one.
                    disabled -> Color(0xFFF0F1F4)
                    selected -> ContactPickerBlue
                    else -> Color.Transparent
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // The check mark is drawn only for a selected, enabled contact. It is two round-capped
            // strokes that meet at (11dp, 17dp) inside the 25dp box.
            if (selected && !disabled) {
                drawLine(
                    color = Color.White,
                    start = Offset(7.dp.toPx(), 13.dp.toPx()),
                    end = Offset(11.dp.toPx(), 17.dp.toPx()),
                    strokeWidth = 2.4.dp.toPx(),
                    cap = StrokeCap.Round
                )
                drawLine(
                    color = Color.White,
                    start = Offset(11.dp.toPx(), 17.dp.toPx()),
                    end = Offset(19.dp.toPx(), 8.dp.toPx()),
                    strokeWidth = 2.4.dp.toPx(),
                    cap = StrokeCap.Round
                )
            } else {
                // The outline ring is centred with an 11dp radius and a 1.8dp stroke, so its outer
                // edge sits at 11.9dp, inside the box's 12.5dp half-width. It is drawn for
                // unselected rows and for disabled ones.
                drawCircle(
                    color = Color(0xFFD6D9DF),
                    radius = 11.dp.toPx(),
                    center = center,
                    style = Stroke(width = 1.8.dp.toPx())
                )
            }
        }
    }
}

@Composable
private fun SmallSearchIcon() {
    // The lens is centred at (9dp, 9dp) with a 7dp radius, so it reaches about 14dp along the
    // diagonal. The handle runs from (15dp, 15dp) to (20dp, 20dp), leaving a small gap after the
    // ring and staying inside the 22dp canvas.
    Canvas(modifier = Modifier.size(22.dp)) {
        val color = Color(0xFF9EA4AF)
        val stroke = 2.dp.toPx()
        drawCircle(
            color = color,
            radius = 7.dp.toPx(),
            center = Offset(9.dp.toPx(), 9.dp.toPx()),
            style = Stroke(width = stroke)
        )
        drawLine(
            color = color,
            start = Offset(15.dp.toPx(), 15.dp.toPx()),
            end = Offset(20.dp.toPx(), 20.dp.toPx()),
            strokeWidth = stroke,
            cap = StrokeCap.Round
        )
    }
}

/** One contact picked at a time, or several with check circles. */
enum class ContactPickerMode { Single, Multiple }
