/*
 * Shows the message center: a tab row switches between a notice feed list and a team-chat thread
 * list, and separate pages show one notice thread's messages and the archived threads.
 * MessageCenterHubScreen passes MessageCenterHost callbacks that start activities, and it rebuilds
 * the host whenever the account or store changes. Each page collects its view model's uiState and
 * draws from it. Row actions call view model methods or suspend repository calls, and both main
 * lists fetch their next page from an effect in their trailing item. MessageCenterUnreadStore is
 * shared state: the unread effect resets or refreshes it, and the chat list flags itself active
 * there while it is on screen.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import com.cyterio.inspectionkit.activity.ServiceRecordActivity
import com.cyterio.inspectionkit.view_model.MessageContactItem
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.composeUI.feed.model.FeedInboxItem
import com.cyterio.inspectionkit.composeUI.feed.model.FeedNotificationPolicy
import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ArchivedFeedViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedNoticeViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedThreadDetailViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.planDetailIdOrNull
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.network.chat.ChatRepository
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageCenterTab
import com.cyterio.inspectionkit.view_model.MessageCenterUnreadStore
import com.cyterio.inspectionkit.view_model.MessageCenterViewModel
import kotlinx.coroutines.launch

/**
 * Colours shared by every composable here: the accent for selected tabs and action labels, primary
 * text, and muted secondary text.
 */
private val HubPrimary = Color(0xFF2563EB)
private val HubText = Color(0xFF111827)
private val HubMuted = Color(0xFF6B7280)

/**
 * Keeps the main screen's unread badge for the signed-in account: [accountKey] is blank when
 * nobody is signed in, which clears the counts.
 */
@Composable
fun MessageCenterUnreadEffect(accountKey: String) {
    // Keyed on accountKey, so it runs on first composition and again only when the key changes.
    // For example, signing out turns the key blank, which resets the counts, and signing in as
    // someone else starts a debounced refresh instead of an immediate one.
    LaunchedEffect(accountKey) {
        if (accountKey.isBlank()) MessageCenterUnreadStore.reset() else MessageCenterUnreadStore.refreshDebounced()
    }
}

/**
 * The message center tab: feed notice threads (pin, mute, archive, read all), a thread's messages
 * and the archived threads. [pendingThread] (from a push) opens at once and is then consumed.
 */
@Composable
fun MessageCenterHubScreen(
    currentUser: User?,
    pendingThread: FeedThreadInboxItem?,
    onConsumePendingThread: () -> Unit,
) {
    val context = LocalContext.current
    // key() discards everything remembered inside, including view models the host remembers,
    // whenever userId or storeId changes. This stops threads from the previous account or store
    // from staying on screen. With no user, both parts of the key are null.
    key(currentUser?.userId, currentUser?.storeId) {
        // onBackToMain is an empty lambda here. The lead callback opens the AI page with the
        // "lead_detail" route and the lead id.
        MessageCenterHost(
            onBackToMain = {},
            onOpenLead = { MainActivity.openAiPage(context, "lead_detail", it) },
            onOpenServiceRecord = { ServiceRecordActivity.startActivity(context, it) },
            onOpenTaskCard = { openMessageTaskCard(context, it) },
            pendingFeedThread = pendingThread,
            onPendingFeedThreadHandled = onConsumePendingThread,
        )
    }
}

/**
 * The message center's list: the notice and chat tabs. A notice thread opens its messages, the
 * archive opens from the notice list, and a chat thread opens its conversation.
 */
@Composable
internal fun MessageCenterRoute(
    viewModel: MessageCenterViewModel,
    onBackToMain: () -> Unit,
    onOpenChat: (MessageCenterItem) -> Unit,
    onOpenFeedThread: (FeedThreadInboxItem) -> Unit,
    onStartPrivateChat: (MessageContactItem) -> Unit,
    onOpenArchivedFeed: () -> Unit,
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the notice
    // threads survive recomposition and the tab being left and re-entered.
    val notices: FeedNoticeViewModel = viewModel()
    // This chat state also supplies the active tab, so it drives which page shows even when the
    // notice page is selected.
    val chatState by viewModel.uiState.collectAsState()
    // Runs once each time the route enters composition. The loading indicator is asked for only
    // when no threads are cached yet; for example, returning with 20 threads already loaded
    // refreshes them silently.
    LaunchedEffect(Unit) { notices.refresh(showLoading = notices.uiState.value.threads.isEmpty()) }
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().background(Color.White)) {
            // Adds one equally weighted label per enum entry. Only Notice is labelled "通知"; any
            // other entry gets "聊天".
            MessageCenterTab.entries.forEach { tab ->
                Text(
                    if (tab == MessageCenterTab.Notice) "通知" else "聊天",
                    color = if (chatState.activeTab == tab) HubPrimary else HubMuted,
                    fontSize = 15.sp,
                    fontWeight = if (chatState.activeTab == tab) FontWeight.Bold else FontWeight.Normal,
                    modifier = Modifier.weight(1f).clickable { viewModel.selectTab(tab) }.padding(12.dp),
                )
            }
        }
        if (chatState.activeTab == MessageCenterTab.Chat) {
            ChatThreadListPage(viewModel, onOpenChat)
        } else {
            // openThread runs before the navigation callback, so the notice view model is told
            // about the opened thread first.
            FeedThreadListPage(notices, onOpen = { notices.openThread(it); onOpenFeedThread(it) }, onOpenArchived = onOpenArchivedFeed)
        }
    }
}

/**
 * The team-chat threads (private, order and customer groups): pinned first, unread counts, pin and
 * mute. The list is live while shown: the chat socket's message and thread events reload it.
 */
@Composable
private fun ChatThreadListPage(viewModel: MessageCenterViewModel, onOpen: (MessageCenterItem) -> Unit) {
    // Collected separately from the route's copy so this page recomposes from the same view model
    // state on its own.
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered so pin and mute calls reuse one repository for as long as this page stays
    // composed.
    val repository = remember { ChatRepository() }
    // While the list is composed, the view model is told the surface is active and the unread
    // store knows the chat list is showing. onDispose undoes both when the page leaves, for
    // example when switching to the notice tab. A new viewModel instance disposes the old pairing
    // before it activates the new one.
    DisposableEffect(viewModel) {
        viewModel.onSurfaceActive()
        MessageCenterUnreadStore.setChatListActive(true)
        onDispose {
            viewModel.onSurfaceInactive()
            MessageCenterUnreadStore.setChatListActive(false)
        }
    }
    // Runs a suspend repository call in the composition's scope. The Boolean result isn't
    // inspected: any normal return refreshes the list without a loading indicator, and a thrown
    // exception shows its message as a toast, or the given fallback text when the message is null.
    fun toggle(action: suspend () -> Boolean, failure: String) {
        scope.launch {
            runCatching { action() }
                .onSuccess { viewModel.refresh(false) }
                .onFailure { ToastUtil.showShort(context, it.message ?: failure) }
        }
    }
    LazyColumn(Modifier.fillMaxSize().background(Color(0xFFF5F6FA))) {
        // The error text is the first lazy item, so it scrolls away with the list.
        state.errorMessage?.let { item { Text(it, color = Color(0xFFDC2626), fontSize = 13.sp, modifier = Modifier.padding(12.dp)) } }
        // Keying rows by threadId keeps each row tied to its thread across reloads. LazyColumn
        // requires these keys to be unique.
        items(state.chatItems, key = { it.threadId }) { item ->
            ChatThreadRow(item, onClick = { onOpen(item) }) {
                // Sends the opposite of the current flag. The row changes only after the refresh
                // that follows a successful call, not right away.
                HubAction(if (item.pinned) "取消置顶" else "置顶") { toggle({ repository.pinThread(item.threadId, !item.pinned) }, "置顶设置失败") }
                HubAction(if (item.muted) "取消免打扰" else "免打扰") { toggle({ repository.muteThread(item.threadId, !item.muted) }, "免打扰设置失败") }
            }
        }
        // The trailing item either shows the empty text (not loading, no items) or, when more
        // pages exist and none is loading, starts loadMore. LazyColumn composes this item only
        // when it comes near the viewport. The effect is keyed on the item count, so with 20 rows
        // it fires once, and it fires again only after the list has grown, for example to 40, and
        // the end is reached once more.
        item {
            if (!state.loading && state.chatItems.isEmpty()) {
                Text("暂无会话", color = HubMuted, fontSize = 13.sp, modifier = Modifier.padding(16.dp))
            } else if (state.hasMore && !state.loadingMore && state.chatItems.isNotEmpty()) {
                LaunchedEffect(state.chatItems.size) { viewModel.loadMore() }
            }
        }
    }
}

/**
 * Draws one chat thread: title, time and unread badge on the first line, then subtitle, the
 * optional extra line, and the action labels. Pinned threads get a tinted background.
 */
@Composable
private fun ChatThreadRow(item: MessageCenterItem, onClick: () -> Unit, actions: @Composable () -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .background(if (item.pinned) Color(0xFFEFF6FF) else Color.White, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(item.title, color = HubText, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
            Text(item.timeText, color = HubMuted, fontSize = 12.sp)
            // Muted threads never show a count, and a count of zero shows nothing.
            if (item.unreadCount > 0 && !item.muted) {
                Text(
                    item.unreadCount.toString(),
                    color = Color.White,
                    fontSize = 11.sp,
                    modifier = Modifier.padding(start = 6.dp).background(Color(0xFFEF4444), RoundedCornerShape(8.dp)).padding(horizontal = 6.dp),
                )
            }
        }
        Text(item.subtitle, color = HubMuted, fontSize = 13.sp, maxLines = 1)
        item.extra?.let { Text(it, color = HubMuted, fontSize = 13.sp, maxLines = 1) }
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) { actions() }
    }
}

/**
 * Draws the notice header (mark all read, open archive), the error line, and the paged thread
 * list, which uses the same trailing-item paging rule as the chat list.
 */
@Composable
private fun FeedThreadListPage(
    viewModel: FeedNoticeViewModel,
    onOpen: (FeedThreadInboxItem) -> Unit,
    onOpenArchived: () -> Unit,
) {
    val state by viewModel.uiState.collectAsState()
    Column(Modifier.fillMaxSize().background(Color(0xFFF5F6FA))) {
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("消息", color = HubText, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            HubAction("全部已读", viewModel::markAllRead)
            HubAction("已归档", onOpenArchived)
        }
        state.errorMessage?.let { Text(it, color = Color(0xFFDC2626), fontSize = 13.sp, modifier = Modifier.padding(horizontal = 12.dp)) }
        LazyColumn(Modifier.fillMaxSize()) {
            items(state.threads, key = { it.id }) { thread ->
                val fixed = FeedNotificationPolicy.isFixedScope(thread.scope)
                ThreadRow(thread, onClick = { onOpen(thread) }) {
                    if (!fixed) {
                        HubAction(if (thread.pinned) "取消置顶" else "置顶") { viewModel.togglePin(thread) }
                        HubAction(if (thread.muted) "取消免打扰" else "免打扰") { viewModel.toggleMute(thread) }
                        HubAction("归档") { viewModel.archiveThread(thread) }
                    }
                }
            }
            item {
                if (!state.loading && state.threads.isEmpty()) {
                    Text("暂无消息", color = HubMuted, fontSize = 13.sp, modifier = Modifier.padding(16.dp))
                } else if (state.hasMore && !state.loadingMore && state.threads.isNotEmpty()) {
                    LaunchedEffect(state.threads.size) { viewModel.loadMoreThreads() }
                }
            }
        }
    }
}

/**
 * Shows the archived threads. They are refreshed each time a new view model instance arrives, and
 * there is no paging. Each row's only action is restoring the thread. The empty text appears only
 * once loading has finished.
 */
@Composable
internal fun ArchivedFeedPage(viewModel: ArchivedFeedViewModel, onBack: () -> Unit, onOpenThread: (FeedThreadInboxItem) -> Unit) {
    val state by viewModel.uiState.collectAsState()
    LaunchedEffect(viewModel) { viewModel.refresh() }
    Column(Modifier.fillMaxSize().background(Color(0xFFF5F6FA))) {
        HubAction("‹ 已归档", onBack)
        LazyColumn(Modifier.fillMaxSize()) {
            items(state.threads, key = { it.id }) { thread ->
                ThreadRow(thread, onClick = { onOpenThread(thread) }) { HubAction("取消归档") { viewModel.restore(thread) } }
            }
            item {
                if (!state.loading && state.threads.isEmpty()) {
                    Text("暂无归档消息", color = HubMuted, fontSize = 13.sp, modifier = Modifier.padding(16.dp))
                }
            }
        }
    }
}

/**
 * Shows the messages of the thread held in the detail view model's state. The back label carries
 * the thread title, or nothing while the thread is still null.
 */
@Composable
internal fun FeedThreadPage(viewModel: FeedThreadDetailViewModel, onBack: () -> Unit) {
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    Column(Modifier.fillMaxSize().background(Color(0xFFF5F6FA))) {
        HubAction("‹ ${state.thread?.threadTitle().orEmpty()}", onBack)
        LazyColumn(Modifier.fillMaxSize()) {
            items(state.messages, key = { it.id }) { message ->
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 5.dp)
                        .background(Color.White, RoundedCornerShape(8.dp))
                        .padding(12.dp),
                ) {
                    Text(message.headline(), color = HubText, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    // listOfNotNull drops a missing author name or send time. If both are null,
                    // the line is empty, and no stray separator appears.
                    Text(listOfNotNull(message.author.name, message.sentAt).joinToString(" · "), color = HubMuted, fontSize = 12.sp)
                    if (message.unread) HubAction("标为已读") { viewModel.markMessageRead(message.id) }
                    // A maintenance-plan notice becomes a lead (or opens the lead that holds it).
                    message.planDetailIdOrNull()?.let { planDetailId ->
                        val leadId = state.leadCoverageByPlanDetailId[planDetailId]?.leadId
                        // Order matters: a plan detail already covered by a lead shows "查看商机".
                        // Otherwise "转为商机" shows only while no conversion of that id is in
                        // progress, so during a conversion neither action appears. The conversion
                        // callback opens the new lead with the id it receives.
                        when {
                            leadId != null -> HubAction("查看商机") { MainActivity.openAiPage(context, "lead_detail", leadId) }
                            planDetailId !in state.convertingPlanDetailIds -> HubAction("转为商机") {
                                viewModel.convertPlanDetailsToLead(listOf(planDetailId)) { id ->
                                    MainActivity.openAiPage(context, "lead_detail", id)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one notice thread for both the feed list and the archive: the title from threadTitle, an
 * unread badge hidden when muted or zero, and the latest message's headline. The subtitle is empty
 * when there is no latest message.
 */
@Composable
private fun ThreadRow(thread: FeedThreadInboxItem, onClick: () -> Unit, actions: @Composable () -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .background(if (thread.pinned) Color(0xFFEFF6FF) else Color.White, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(thread.threadTitle(), color = HubText, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
            if (thread.unreadCount > 0 && !thread.muted) {
                Text(
                    thread.unreadCount.toString(),
                    color = Color.White,
                    fontSize = 11.sp,
                    modifier = Modifier.background(Color(0xFFEF4444), RoundedCornerShape(8.dp)).padding(horizontal = 6.dp),
                )
            }
        }
        Text(thread.latestMessage?.headline().orEmpty(), color = HubMuted, fontSize = 13.sp, maxLines = 1)
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) { actions() }
    }
}

/**
 * A clickable text label in the accent colour, used for every row and header action on these
 * pages.
 */
@Composable
private fun HubAction(label: String, onClick: () -> Unit) {
    Text(label, color = HubPrimary, fontSize = 13.sp, modifier = Modifier.clickable(onClick = onClick).padding(8.dp))
}

/**
 * Picks a title from the scope. Order threads prefer the licence plate, then the order number,
 * then a fixed label; for example, an order thread with null meta gets "工单通知". Rewards threads use
 * the member name when present. Any unknown scope falls back to "门店通知".
 */
private fun FeedThreadInboxItem.threadTitle(): String = when (scope) {
    "order" -> meta?.licensePlateNo ?: meta?.orderNo ?: "工单通知"
    "leads" -> "商机提醒"
    "maintenance-plans" -> "保养提醒"
    "marketing-followup" -> "营销跟进"
    "rewards" -> meta?.memberName ?: "账户动态"
    else -> "门店通知"
}

/**
 * Tries, in order, the item's text, the "title" param, the "message" param, and then a label
 * chosen by payload type. For example, "org:new-order" without a customerName gives "新建工单", and
 * with one it gives "新建工单 · <name>".
 */
private fun FeedInboxItem.headline(): String {
    val p = params
    // Reads a param only when it is a JSON primitive. A missing key, or an object, array or JSON
    // null, gives null, so the next fallback is used.
    fun s(name: String) = p?.get(name)?.takeIf { it.isJsonPrimitive }?.asString
    return text ?: s("title") ?: s("message") ?: when (payloadType) {
        "org:new-order" -> listOfNotNull("新建工单", s("customerName")).joinToString(" · ")
        "org:task-status-update" -> "工单状态已更新"
        "org:task-assigned" -> "${s("technicianName") ?: "技师"} 接到任务"
        else -> "新消息"
    }
}
