/*
 * Shows a modal bottom sheet that searches recent message threads and contacts by a typed keyword.
 * The sheet refuses every move to Hidden until a shared flag is set, its dismiss request does
 * nothing and back press is turned off. The close button, a thread tap and a contact tap each set
 * that flag, hide the sheet through hideAndDismiss, and hand over the caller's callback.
 * MessageSearchContent holds the keyword and derives capped, filtered lists from it, which decide
 * the sections of the LazyColumn. The row and avatar composables draw the items, and the extension
 * matchers at the end set which fields a keyword is checked against.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.cyterio.inspectionkit.composeUI.chatAvatarBackgroundColor
import com.cyterio.inspectionkit.composeUI.chatAvatarText
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.hideAndDismiss
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageContactItem
import com.cyterio.inspectionkit.view_model.MessageThreadKind

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun MessageSearchBottomSheet(
    recentThreads: List<MessageCenterItem>,
    contacts: List<MessageContactItem>,
    onDismiss: () -> Unit,
    onThreadClick: (MessageCenterItem) -> Unit,
    onContactClick: (MessageContactItem) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // Starts false, and confirmValueChange reads it on each requested change, so a swipe down that
    // targets Hidden is refused until closeAfterHide flips it; nothing here sets it back to false.
    var allowHidden by remember { mutableStateOf(false) }
    // skipPartiallyExpanded opens the sheet straight to Expanded, so Hidden is the only other
    // target that confirmValueChange has to judge.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { it != SheetValue.Hidden || allowHidden }
    )
    // The empty onDismissRequest and the disabled back press leave the three callbacks passed to
    // MessageSearchContent as the only way to close the sheet.
    ModalBottomSheet(
        onDismissRequest = {},
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = Color.White,
        dragHandle = null,
        properties = ModalBottomSheetProperties(shouldDismissOnBackPress = false)
    ) {
        // Each callback goes through closeAfterHide, so the same unlock-then-hide steps run
        // whether the user closes the sheet, picks a thread or picks a contact; the chosen item is
        // captured in the lambda handed to hideAndDismiss.
        MessageSearchContent(
            recentThreads = recentThreads,
            contacts = contacts,
            onDismiss = {
                coroutineScope.closeAfterHide(
                    allowHidden = { allowHidden = true },
                    sheetState = sheetState,
                    onAfterHide = onDismiss
                )
            },
            onThreadClick = { thread ->
                coroutineScope.closeAfterHide(
                    allowHidden = { allowHidden = true },
                    sheetState = sheetState,
                    onAfterHide = { onThreadClick(thread) }
                )
            },
            onContactClick = { contact ->
                coroutineScope.closeAfterHide(
                    allowHidden = { allowHidden = true },
                    sheetState = sheetState,
                    onAfterHide = { onContactClick(contact) }
                )
            }
        )
    }
}

/**
 * Order matters: allowHidden runs synchronously before the coroutine is launched, so by the time
 * hideAndDismiss asks for Hidden, confirmValueChange already allows it; the other way round, the
 * hide request would be refused.
 */
private fun CoroutineScope.closeAfterHide(
    allowHidden: () -> Unit,
    sheetState: SheetState,
    onAfterHide: () -> Unit
) {
    allowHidden()
    // The hide runs inside a launched coroutine on the scope remembered by the sheet composable,
    // because it is called from click handlers, which are not suspending.
    launch { sheetState.hideAndDismiss(onAfterHide) }
}

@Composable
private fun MessageSearchContent(
    recentThreads: List<MessageCenterItem>,
    contacts: List<MessageContactItem>,
    onDismiss: () -> Unit,
    onThreadClick: (MessageCenterItem) -> Unit,
    onContactClick: (MessageContactItem) -> Unit
) {
    // Keeps the raw text so the field shows exactly what was typed, spaces included; only the
    // trimmed copy is used for filtering and mode choice.
    var keyword by remember { mutableStateOf("") }
    val normalizedKeyword = keyword.trim()
    // Recomputed only when the list or the trimmed keyword changes, so typing a trailing space
    // does not refilter. For example, a blank keyword gives the first 6 threads in the given
    // order, and "  ab " becomes "ab" and gives up to 20 matching threads.
    val filteredThreads = remember(recentThreads, normalizedKeyword) {
        if (normalizedKeyword.isBlank()) {
            recentThreads.take(6)
        } else {
            recentThreads
                .filter { it.matchesSearch(normalizedKeyword) }
                .take(20)
        }
    }
    // With a blank keyword no contacts are listed at all; only a non-blank keyword yields up to 20
    // matches.
    val filteredContacts = remember(contacts, normalizedKeyword) {
        if (normalizedKeyword.isBlank()) {
            emptyList()
        } else {
            contacts
                .filter { it.matchesSearch(normalizedKeyword) }
                .take(20)
        }
    }

    // fillMaxHeight(0.85f) limits the sheet to 85% of the available height, and the LazyColumn
    // below fills what is left under the header and the field.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.85f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SearchSheetHeader(onDismiss = onDismiss)
        HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFEDEFF3))

        // The state lives in MessageSearchContent: each edit writes back to keyword, which
        // recomposes this block and refreshes both filtered lists.
        SearchInputField(
            value = keyword,
            onValueChange = { keyword = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 16.dp)
        )
        HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFEDEFF3))

        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 34.dp)
        ) {
            // A blank keyword gives the recent-chats mode, whose title is shown even when
            // recentThreads is empty; otherwise the search mode below lists sections by result.
            if (normalizedKeyword.isBlank()) {
                item { SearchSectionTitle("最近聊天") }
                // LazyColumn needs each key to be unique, or it throws; stableThreadKey has to
                // keep thread keys distinct from one another and from the contact keys in the same
                // list.
                items(
                    items = filteredThreads,
                    key = { stableThreadKey(it) }
                ) { thread ->
                    SearchThreadRow(
                        item = thread,
                        onClick = { onThreadClick(thread) },
                        subtitle = thread.searchSubtitle()
                    )
                }
            } else {
                // In search mode a section title is added only when that section has rows, so an
                // empty category leaves no bare heading.
                if (filteredThreads.isNotEmpty()) {
                    item { SearchSectionTitle("聊天") }
                    items(
                        items = filteredThreads,
                        key = { stableThreadKey(it) }
                    ) { thread ->
                        SearchThreadRow(
                            item = thread,
                            onClick = { onThreadClick(thread) },
                            subtitle = thread.searchSubtitle()
                        )
                    }
                }
                if (filteredContacts.isNotEmpty()) {
                    item { SearchSectionTitle("联系人") }
                    // itemsIndexed is used so stableContactKey gets the position as well as the
                    // contact when building each key.
                    itemsIndexed(
                        items = filteredContacts,
                        key = { index, contact -> stableContactKey(index, contact) }
                    ) { _, contact ->
                        SearchContactRow(
                            contact = contact,
                            onClick = { onContactClick(contact) }
                        )
                    }
                }
                item { SearchSectionTitle("搜索部分消息") }
                // The empty state shows only when both lists are empty, and it sits under the
                // title added just above. For example, a keyword that matches nothing gives that
                // title and then the empty message.
                if (filteredThreads.isEmpty() && filteredContacts.isEmpty()) {
                    item { SearchEmptyState() }
                }
            }
        }
    }
}

/**
 * Lays out a 62dp bar with the title centered and the close button at the end; onDismiss is the
 * closeAfterHide path from the sheet.
 */
@Composable
private fun SearchSheetHeader(onDismiss: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(62.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = "搜索",
            modifier = Modifier.align(Alignment.Center),
            color = Color.Black,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        // The padding comes before size, so the 20dp end gap lies outside the 34dp button and the
        // button keeps its full size.
        IconButton(
            onClick = onDismiss,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 20.dp)
                .size(34.dp)
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "关闭",
                modifier = Modifier.size(24.dp),
                tint = Color.Black
            )
        }
    }
}

/**
 * Draws a rounded grey bar holding a search icon and a single-line BasicTextField; the value and
 * its changes stay with the caller.
 */
@Composable
private fun SearchInputField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .height(52.dp)
            .clip(RoundedCornerShape(9.dp))
            .background(Color(0xFFF3F5F8))
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = SearchMutedText
        )
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the field all the width left after the 24dp icon and the 10dp spacer.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f),
            singleLine = true,
            textStyle = TextStyle(
                color = Color.Black,
                fontSize = 18.sp
            ),
            decorationBox = { innerTextField ->
                if (value.isBlank()) {
                    // The hint shows while the value is blank, including text made only of spaces.
                    // innerTextField() is still called in both cases; leaving it out would leave
                    // no editable text.
                    Text(
                        text = "搜索联系人、群聊或消息",
                        color = SearchMutedText,
                        fontSize = 18.sp
                    )
                }
                innerTextField()
            }
        )
    }
}

@Composable
private fun SearchSectionTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 28.dp, top = 24.dp, end = 0.dp, bottom = 10.dp),
        color = SearchMutedText,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold
    )
}

/**
 * subtitle defaults to null, and a null or blank subtitle leaves a row that shows only the title.
 */
@Composable
private fun SearchThreadRow(
    item: MessageCenterItem,
    onClick: () -> Unit,
    subtitle: String? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 28.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SearchAvatar(
            title = item.title,
            avatarText = item.avatarText,
            avatarUrl = item.avatarUrl,
            kind = item.kind
        )
        Spacer(Modifier.width(14.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = item.title,
                color = Color.Black,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            if (!subtitle.isNullOrBlank()) {
                // The 4dp gap is added only with a subtitle, so rows showing only a title get no
                // extra space under it.
                Spacer(Modifier.height(4.dp))
                Text(
                    text = subtitle,
                    color = SearchMutedText,
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

@Composable
private fun SearchContactRow(
    contact: MessageContactItem,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 28.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // Only the name is shown, even though matching also checks title and platformUserId, so a
        // row can match on text that it does not display.
        Text(
            text = contact.name,
            color = Color.Black,
            fontSize = 17.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * With a non-blank URL it shows the image over the fixed AvatarBg. Otherwise both the background
 * color and the initials come from avatarText, or from title when avatarText is blank.
 */
@Composable
private fun SearchAvatar(
    title: String,
    avatarText: String,
    avatarUrl: String?,
    kind: MessageThreadKind
) {
    val hasAvatarUrl = !avatarUrl.isNullOrBlank()
    val background = if (hasAvatarUrl) {
        AvatarBg
    } else {
        // ifBlank falls back to title when avatarText is empty or only whitespace. For example,
        // avatarText "" with title "Ops" passes "Ops".
        chatAvatarBackgroundColor(avatarText.ifBlank { title })
    }
    Box(
        modifier = Modifier
            .size(50.dp)
            .clip(CircleShape)
            .background(background),
        contentAlignment = Alignment.Center
    ) {
        if (hasAvatarUrl) {
            AsyncImage(
                model = avatarUrl,
                contentDescription = title,
                modifier = if (kind == MessageThreadKind.InternalOrderGroup) {
                    Modifier
                        .fillMaxSize()
                        .padding(7.dp)
                } else {
                    Modifier.fillMaxSize()
                },
                contentScale = if (kind == MessageThreadKind.InternalOrderGroup) {
                    ContentScale.Fit
                } else {
                    ContentScale.Crop
                }
            )
        } else {
            Text(
                text = chatAvatarText(avatarText.ifBlank { title }),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

@Composable
private fun SearchEmptyState() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 48.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "暂无相关结果",
            color = SearchMutedText,
            fontSize = 16.sp
        )
    }
}

/**
 * Case-insensitive substring test that stops at the first field that matches; a null extra or
 * statusText counts as an empty string. For example, "abc" matches the title "xABCy". The callers
 * here pass only a trimmed, non-blank keyword.
 */
private fun MessageCenterItem.matchesSearch(keyword: String): Boolean = title.contains(keyword, ignoreCase = true) ||
        subtitle.contains(keyword, ignoreCase = true) ||
        (extra ?: "").contains(keyword, ignoreCase = true) ||
        (statusText ?: "").contains(keyword, ignoreCase = true)

/**
 * Returns subtitle when it is not blank, else extra when it is not null or blank, else "". For
 * example, subtitle "  " with extra "Order 12" gives "Order 12".
 */
private fun MessageCenterItem.searchSubtitle(): String = listOf(subtitle, extra).firstOrNull { !it.isNullOrBlank() }.orEmpty()

/**
 * Contacts match on name, title or platformUserId, each as a case-insensitive substring.
 */
private fun MessageContactItem.matchesSearch(keyword: String): Boolean = name.contains(keyword, ignoreCase = true) ||
        title.contains(keyword, ignoreCase = true) ||
        platformUserId.contains(keyword, ignoreCase = true)

/**
 * The one muted grey used for the search icon, the hint, section titles, thread subtitles and the
 * empty-result text.
 */
private val SearchMutedText = Color(0xFF9AA3B2)
/**
 * Fills the circle behind a loaded avatar image, so it shows in the 7dp inset around
 * InternalOrderGroup images.
 */
private val AvatarBg = Color(0xFFE8EEF3)
