/*
 * Hosts the message center's inner navigation graph and the helpers its routes share.
 * MessageCenterHost builds one NavHost with seven routes: the list, archived feed, feed thread
 * detail, conversation, chat detail, contact profile and member invite. All of them read and write
 * a few MutableState holders created here: the current thread, the current contact, and the detail
 * members, title, owner flag and order card. A thread picked in one route is therefore what the
 * next route shows. Room actions (rename, leave, dismiss, invite) run as coroutines on the host's
 * scope, report through toasts and call back on success. loadChatDetailInfo turns a fetched room
 * and the contact list into member rows, falling back to active members or names split from the
 * thread title.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ArchivedFeedUiState
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedThreadDetailUiState
import com.cyterio.inspectionkit.network.chat.ChatRoomMemberInputRequest
import com.cyterio.inspectionkit.view_model.ChatConversationUiState
import com.cyterio.inspectionkit.view_model.MessageCenterUiState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.activity.HistoryReportActivity
import com.cyterio.inspectionkit.activity.ServiceRecordActivity
import com.cyterio.inspectionkit.activity.TaskDetailActivity
import com.cyterio.inspectionkit.composeUI.popBackStackIfCurrent
import com.cyterio.inspectionkit.composeUI.ai.AiReportNavigationExecutor
import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ArchivedFeedViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedThreadDetailViewModel
import com.cyterio.inspectionkit.composeUI.message.widgets.ReportLinkPayload
import com.cyterio.inspectionkit.enums.ReportContentType
import com.cyterio.inspectionkit.model.OrderUIBean
import com.cyterio.inspectionkit.model.ServiceDetail
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.chat.ChatRoomActiveMember
import com.cyterio.inspectionkit.model.chat.ChatRoomMemberRole
import com.cyterio.inspectionkit.model.chat.ChatRoomMemberSummary
import com.cyterio.inspectionkit.model.chat.ChatRoomMemberType
import com.cyterio.inspectionkit.model.chat.ChatRoomType
import com.cyterio.inspectionkit.model.chat.ResolveChatThreadResult
import com.cyterio.inspectionkit.model.params.ServiceRecordEntryParams
import com.cyterio.inspectionkit.model.request.ParamPayload
import com.cyterio.inspectionkit.model.request.SearchOrderParam
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.network.chat.ChatRepository
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.ChatConversationTaskCardItem
import com.cyterio.inspectionkit.view_model.ChatConversationViewModel
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageCenterTab
import com.cyterio.inspectionkit.view_model.MessageCenterUnreadStore
import com.cyterio.inspectionkit.view_model.MessageCenterViewModel
import com.cyterio.inspectionkit.view_model.MessageContactItem
import com.cyterio.inspectionkit.view_model.MessageThreadKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Wires the realtime connection, the four view models and the shared state into the nav graph. In
 * standalone mode, connecting only reloads contacts, disconnecting does nothing, and sent messages
 * are not reported to the list view model. Otherwise, connecting marks the list surface active,
 * disconnecting marks it inactive, and each sent message notifies the list.
 */
@Composable
fun MessageCenterHost(
    onBackToMain: () -> Unit,
    onOpenLead: (String) -> Unit,
    onOpenServiceRecord: (ServiceRecordEntryParams) -> Unit,
    onOpenTaskCard: (ChatConversationTaskCardItem) -> Unit,
    initialRoomId: String? = null,
    initialThread: MessageCenterItem? = null,
    pendingFeedThread: FeedThreadInboxItem? = null,
    onPendingFeedThreadHandled: () -> Unit = {},
    standaloneConversation: Boolean = false,
    onStandaloneConversationBack: () -> Unit = {},
    onInnerRouteChanged: (Boolean) -> Unit = {},
    modifier: Modifier = Modifier,
    viewModel: MessageCenterViewModel = viewModel(),
    conversationViewModel: ChatConversationViewModel = viewModel(),
    feedThreadDetailViewModel: FeedThreadDetailViewModel = viewModel(),
    archivedFeedViewModel: ArchivedFeedViewModel = viewModel()
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // One repository and one API client per host composition. remember keeps them across
    // recompositions, so every route that receives them uses the same instances.
    val chatRepository = remember { ChatRepository() }
    val apiService = remember { RetrofitClient.getInstance().create(ApiService::class.java) }
    // A standalone conversation shows no thread list, but it still passes contacts to the
    // conversation and detail screens, so on connect it only loads contacts instead of activating
    // the list.
    ChatRealtimeConnectionEffect(
        chatRepository,
        onConnected = { if (standaloneConversation) viewModel.loadContacts() else viewModel.onSurfaceActive() },
        onDisconnected = { if (!standaloneConversation) viewModel.onSurfaceInactive() }
    )
    // Keyed on both view models, so the callback is registered again if either instance changes.
    // On leaving composition the surface goes inactive, the sent-message callback is cleared, and
    // the unread store forgets the current thread.
    DisposableEffect(viewModel, conversationViewModel) {
        // In standalone mode null is registered, so sent messages do not trigger a list update.
        conversationViewModel.setOnMessageSent(if (standaloneConversation) null else {
            { viewModel.onConversationMessageSent() }
        })
        onDispose {
            viewModel.onSurfaceInactive()
            conversationViewModel.setOnMessageSent(null)
            MessageCenterUnreadStore.setCurrentThreadId(null)
        }
    }
    val navController = rememberNavController()
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route
    // Reports whether an inner page is on top. It reports false on the list route or before the
    // graph has a destination, and true for any other route. For example, navigating to
    // chat_detail reports true and returning to message_center reports false.
    LaunchedEffect(currentRoute) { onInnerRouteChanged(currentRoute != null && currentRoute != "message_center") }
    // Resets the flag to false when the host leaves composition, so the outer screen does not keep
    // treating an inner page as open.
    DisposableEffect(Unit) { onDispose { onInnerRouteChanged(false) } }
    val uiState by viewModel.uiState.collectAsState()
    val conversationUiState by conversationViewModel.uiState.collectAsState()
    val feedThreadDetailUiState by feedThreadDetailViewModel.uiState.collectAsState()
    val archivedFeedUiState by archivedFeedViewModel.uiState.collectAsState()
    // State shared across routes: the chosen thread, the contact for the profile page, and the
    // detail page's members, title and owner flag. These are passed to routes as MutableState
    // rather than values, so a route can both read and replace them; for example, leaving a room
    // sets the thread to null.
    val currentThreadState = remember { mutableStateOf(initialThread) }; val currentContact = remember { mutableStateOf<MessageContactItem?>(null) }; val detailMembers = remember { mutableStateOf<List<ChatDetailMember>>(emptyList()) }; val detailTitle = remember { mutableStateOf("") }; val detailIsOwner = remember { mutableStateOf(false) }
    var currentThread by currentThreadState
    // Order card for internal order groups, filled by the chat detail load and again after a
    // successful invite.
    val detailOrderCard = remember { mutableStateOf<OrderUIBean?>(null) }
    // Last error text already toasted, used by the effect below to avoid showing the same message
    // twice.
    var lastConversationError by remember { mutableStateOf<String?>(null) }

    // Resolves initialRoomId into a thread only when no initialThread was given, and ignores a
    // blank id. A failed lookup shows a toast and leaves currentThread null, so the conversation
    // route draws nothing but still handles back.
    LaunchedEffect(initialRoomId) {
        if (currentThread == null) {
            initialRoomId?.takeIf { it.isNotBlank() }?.let { roomId ->
                runCatching { chatRepository.resolveRoom(roomId) }
                    .onSuccess { resolved -> currentThread = resolved.toStandaloneMessageCenterItem(roomId) }
                    .onFailure { error -> ToastUtil.showShort(context, error.message ?: "会话加载失败") }
            }
        }
    }
    // The chat list counts as active only on the list route with the Chat tab selected. The effect
    // reruns when either changes, and the dispose step clears the flag before each rerun and on
    // exit, so it is not left true after switching tabs or routes.
    DisposableEffect(currentRoute, uiState.activeTab) {
        MessageCenterUnreadStore.setChatListActive(currentRoute == "message_center" && uiState.activeTab == MessageCenterTab.Chat)
        onDispose { MessageCenterUnreadStore.setChatListActive(false) }
    }
    // Toasts each new non-blank conversation error once. An error equal to the previous one is not
    // shown again, even if it clears in between and returns.
    LaunchedEffect(conversationUiState.errorMessage) { conversationUiState.errorMessage?.takeIf { it.isNotBlank() && it != lastConversationError }?.let { lastConversationError = it; ToastUtil.showShort(context, it) } }
    // Opens a feed thread pushed in from outside. The thread is loaded into the detail view model
    // before navigating, and launchSingleTop keeps a second push from stacking another detail
    // page. The handled callback then lets the caller clear the pending item.
    LaunchedEffect(pendingFeedThread) {
        pendingFeedThread?.let { item ->
            feedThreadDetailViewModel.openThread(item)
            navController.navigate("feed_thread_detail") { launchSingleTop = true; restoreState = true }
            onPendingFeedThreadHandled()
        }
    }
    // Back from a conversation. The list is refreshed without re-initialising, except in
    // standalone mode. A conversation opened directly from an initial room id or thread exits
    // through the caller, while one opened from the list pops back to it.
    val showConversationBack: () -> Unit = { if (!standaloneConversation) viewModel.refresh(false); if (!initialRoomId.isNullOrBlank() || initialThread != null) onStandaloneConversationBack() else navController.popBackStackIfCurrent("chat_conversation") }
    // The start route uses the same test as showConversationBack. A directly opened conversation
    // therefore has no list beneath it, and leaving it must go through
    // onStandaloneConversationBack.
    NavHost(navController, startDestination = if (!initialRoomId.isNullOrBlank() || initialThread != null) "chat_conversation" else "message_center", modifier) {
        composable("message_center") { MessageCenterRoute(viewModel, onBackToMain, context, feedThreadDetailViewModel, navController, archivedFeedViewModel) }
        composable("archived_feed") { ArchivedFeedRoute(archivedFeedViewModel, navController, archivedFeedUiState, context, feedThreadDetailViewModel) }
        composable("feed_thread_detail") { FeedThreadDetailRoute(navController, feedThreadDetailUiState, feedThreadDetailViewModel, onOpenLead, onOpenServiceRecord, context, scope, apiService, onOpenTaskCard) }
        composable("chat_conversation") { ChatConversationRoute(showConversationBack, currentThreadState, conversationViewModel, onOpenTaskCard, conversationUiState, uiState, navController, context) }
        composable("chat_detail") { ChatDetailRoute(navController, currentThreadState, onOpenTaskCard, uiState, conversationUiState, chatRepository, apiService, detailMembers, detailTitle, detailIsOwner, detailOrderCard, viewModel, currentContact, scope, context, conversationViewModel, onStandaloneConversationBack) }
        // MessageCenterNavProfile returns a composable content lambda, which is invoked here with
        // this route's AnimatedContentScope and back stack entry.
        composable("contact_profile") { MessageCenterNavProfile(navController, currentContact, viewModel, context)(this, it) }
        composable("invite_members") { InviteMembersRoute(viewModel, navController, detailMembers, uiState, context, scope, currentThreadState, chatRepository, apiService, detailTitle, detailIsOwner, detailOrderCard) }
    }
}

/**
 * Trims the new title and sends it as a metadata patch; a blank title is sent as an explicit JSON
 * null instead of a string. For example, "  " becomes {"title": null}, while " Bay 2 " becomes
 * {"title": "Bay 2"}. onSuccess receives the trimmed value before the success toast, and any
 * failure shows the error message or a fixed fallback toast.
 */
internal fun updateRoomTitle(scope: CoroutineScope, context: Context, repository: ChatRepository, thread: MessageCenterItem, title: String, onSuccess: (String) -> Unit) {
    scope.launch { runCatching { val nextTitle = title.trim(); repository.updateRoomMetadata(roomId = thread.roomId, patch = JsonObject().apply { if (nextTitle.isBlank()) add("title", JsonNull.INSTANCE) else addProperty("title", nextTitle) }); nextTitle }.onSuccess { value -> onSuccess(value); ToastUtil.showShort(context, "群聊名称已更新") }.onFailure { error -> ToastUtil.showShort(context, error.message ?: "群聊名称更新失败") } }
}

/**
 * Leaves the room on the given scope. onSuccess runs before the toast, and a failed request only
 * toasts, so the caller's state stays as it was.
 */
private fun leaveRoom(scope: CoroutineScope, context: Context, repository: ChatRepository, thread: MessageCenterItem, onSuccess: () -> Unit) {
    scope.launch { runCatching { repository.leaveRoom(thread.roomId) }.onSuccess { onSuccess(); ToastUtil.showShort(context, "已退出群聊") }.onFailure { ToastUtil.showShort(context, it.message ?: "退出群聊失败") } }
}

/**
 * Dismisses the room with the same pattern as leaveRoom: onSuccess runs first on success, and
 * failure only shows a toast.
 */
private fun dismissRoom(scope: CoroutineScope, context: Context, repository: ChatRepository, thread: MessageCenterItem, onSuccess: () -> Unit) {
    scope.launch { runCatching { repository.dismissRoom(thread.roomId) }.onSuccess { onSuccess(); ToastUtil.showShort(context, "群聊已解散") }.onFailure { ToastUtil.showShort(context, it.message ?: "解散群聊失败") } }
}

/**
 * Opens the page for a task card tapped in chat. A report_card becomes a history-report record,
 * and its TaskInfo copy is stored in AppCache before the report activity starts. Any other card
 * opens the service record when completed, and otherwise the task detail with a freshly built
 * TaskInfo.
 */
fun openMessageTaskCard(context: Context, card: ChatConversationTaskCardItem) {
    // The toast call is used as the return value, which compiles because both it and this function
    // return Unit; a null or blank taskNo stops here.
    val taskNo = card.taskNo?.takeIf { it.isNotBlank() } ?: return ToastUtil.showShort(context, "工单缺少 taskNo，无法打开")
    if (card.type == "report_card") {
        val record = card.toHistoryReportRecord(taskNo)
        // The shared cache gets a TaskInfo built from the record, with its status set to finished
        // or inprogress from the card's completed flag.
        AppCache.get().task = record.toTaskInfo(card.completed)
        HistoryReportActivity.startActivity(record, context)
    } else {
        // The plate number field takes the card title, and the status mirrors the card: completed
        // gives "finished", otherwise "inprogress".
        val task = TaskInfo().apply { isMainTask = true; this.taskNo = taskNo; orderNo = card.orderNo; licensePlateNo = card.title; status = if (card.completed) "finished" else "inprogress" }
        if (card.completed) ServiceRecordActivity.startActivity(context, ServiceRecordEntryParams.from(card)) else TaskDetailActivity.startActivity(context, task)
    }
}

fun openServiceAssistantReport(context: Context, link: ReportLinkPayload) {
    AiReportNavigationExecutor.open(context, link)
}

/**
 * Builds a list item for a room opened by id alone. Private rooms map to Private, and any other or
 * unknown room type maps to CustomerGroup. The title prefers a non-blank peer name, then a
 * non-blank thread title, then a fixed default per kind; the avatar text is the first character of
 * that title. A missing thread id becomes empty, and a missing or blank room id falls back to the
 * requested one.
 */
private fun ResolveChatThreadResult.toStandaloneMessageCenterItem(fallbackRoomId: String): MessageCenterItem {
    val resolvedThread = thread
    val kind = if (resolvedThread?.roomType == ChatRoomType.Private) MessageThreadKind.Private else MessageThreadKind.CustomerGroup
    val name = peer?.name?.takeIf { it.isNotBlank() } ?: resolvedThread?.title?.takeIf { it.isNotBlank() } ?: if (kind == MessageThreadKind.Private) "私聊" else "群聊"
    return MessageCenterItem(
        threadId = resolvedThread?.threadId.orEmpty(),
        roomId = resolvedThread?.roomId?.takeIf { it.isNotBlank() } ?: fallbackRoomId,
        kind = kind,
        title = name,
        subtitle = "",
        peerPlatformUserId = peer?.platformUserId,
        peerAppScope = peer?.appScope,
        avatarText = name.take(1),
        avatarUrl = peer?.avatar,
        timeText = ""
    )
}

/**
 * Builds the record the history report activity reads from a card. vehicleName joins the non-blank
 * brand and badge with one space, so brand "X" and badge "Y" give "X Y". When both are blank,
 * vehicleName falls back to the badge if it is non-null, otherwise to the title.
 */
private fun ChatConversationTaskCardItem.toHistoryReportRecord(taskNo: String): ServiceDetail = ServiceDetail().apply {
    this.taskNo = taskNo
    orderNo = this@toHistoryReportRecord.orderNo
    reportNo = this@toHistoryReportRecord.reportNo
    licensePlateNo = this@toHistoryReportRecord.title
    vehicleName = listOfNotNull(
        this@toHistoryReportRecord.brandText?.takeIf { it.isNotBlank() },
        this@toHistoryReportRecord.vehicleBadge?.takeIf { it.isNotBlank() }
    ).joinToString(" ").ifBlank { this@toHistoryReportRecord.vehicleBadge ?: this@toHistoryReportRecord.title }
    vehicleModel = this@toHistoryReportRecord.vehicleBadge
    vehicleBrand = this@toHistoryReportRecord.brandText
    vehicleBrandLogo = this@toHistoryReportRecord.brandLogo
    // Keeps only digits, so the mileage label that toChatTaskCard formats from mileage 12345
    // reduces back to "12345".
    mileage = this@toHistoryReportRecord.mileageText?.filter { it.isDigit() }
    // Strips the advisor prefix carried in the card text; a text that is only that prefix, or is
    // blank, becomes null.
    serviceAgentName = this@toHistoryReportRecord.advisorText?.removePrefix("顾问 ")?.takeIf { it.isNotBlank() }
    reportType = ReportContentType.toReportType(this@toHistoryReportRecord.reportType)
    // Runs after reportType is set, and receives the card's raw content type rather than the
    // converted report type.
    markAvailableReportsFinished(this@toHistoryReportRecord.reportType)
}

// Marks the stage matching the report content type as finished; an unknown type marks every stage.
private fun ServiceDetail.markAvailableReportsFinished(reportContentType: Int?) {
    // A null content type also takes the else branch, so a card without a report type shows all
    // five stages with status 2.
    when (reportContentType) {
        1 -> preInspectionStatus = 2
        2 -> inspectionStatus = 2
        3 -> constructionStatus = 2
        4 -> deliveryCheckStatus = 2
        5 -> samplingCheckStatus = 2
        else -> {
            preInspectionStatus = 2
            inspectionStatus = 2
            constructionStatus = 2
            deliveryCheckStatus = 2
            samplingCheckStatus = 2
        }
    }
}

/**
 * Copies the identifying fields and the five stage statuses into a main-task TaskInfo. The overall
 * status comes from the card's completed flag, not from the stage statuses.
 */
private fun ServiceDetail.toTaskInfo(completed: Boolean): TaskInfo = TaskInfo().apply {
    isMainTask = true
    taskNo = this@toTaskInfo.taskNo
    orderNo = this@toTaskInfo.orderNo
    licensePlateNo = this@toTaskInfo.licensePlateNo
    vehicleName = this@toTaskInfo.vehicleName
    vehicleModel = this@toTaskInfo.vehicleModel
    vehicleBrandLogo = this@toTaskInfo.vehicleBrandLogo
    preInspectionStatus = this@toTaskInfo.preInspectionStatus
    inspectionStatus = this@toTaskInfo.inspectionStatus
    constructionStatus = this@toTaskInfo.constructionStatus
    deliveryCheckStatus = this@toTaskInfo.deliveryCheckStatus
    samplingCheckStatus = this@toTaskInfo.samplingCheckStatus
    status = if (completed) "finished" else "inprogress"
}

/**
 * Loads what the chat detail page shows. The current user's platform id comes from the contact
 * whose member id matches the cached user. The owner flag holds if the room's owner id equals that
 * id, or if the current member's row is flagged as owner. An order card is fetched only for
 * internal order groups with a non-blank order number. An exception anywhere in the block,
 * including the room fetch, switches to the fallback below.
 */
internal suspend fun loadChatDetailInfo(repository: ChatRepository, api: ApiService, thread: MessageCenterItem, contacts: List<MessageContactItem>, activeMembers: List<ChatRoomActiveMember> = emptyList()): ChatDetailInfo {
    return runCatching {
        val room = repository.getRoom(roomId = thread.roomId)
        val currentPlatformUserId = contacts.firstOrNull { it.memberId == UserCache.cache.user?.memberId?.toIntOrNull() }?.platformUserId.orEmpty()
        // A null or blank leftAt means the member is still in the room, so three members with one
        // leftAt set give two rows. When no rows remain, rows derived from the thread are used
        // instead.
        val members = room.members.filter { it.leftAt.isNullOrBlank() }.map { it.toChatDetailMember(contacts, room.ownerUserId, currentPlatformUserId) }.ifEmpty { thread.toFallbackChatDetailMembers(contacts) }
        val isOwner = (room.ownerUserId.isNotBlank() && room.ownerUserId == currentPlatformUserId) || members.any { it.isCurrentUser && it.isOwner }
        val orderCard = if (thread.kind == MessageThreadKind.InternalOrderGroup) room.orderNo?.takeIf { it.isNotBlank() }?.let { loadOrderDetailCard(api, it) } else null
        // The fallback keeps the thread title, grants no owner rights, and takes rows from the
        // realtime active members when there are any. Because an empty owner id is passed, only an
        // explicit Owner role marks an active member as owner.
        ChatDetailInfo(title = room.title?.takeIf { it.isNotBlank() } ?: thread.title, isOwner = isOwner, members = members, orderCard = orderCard)
    }.getOrElse { ChatDetailInfo(title = thread.title, isOwner = false, members = activeMembers.takeIf { it.isNotEmpty() }?.map { it.toChatDetailMember(contacts, "", contacts.currentPlatformUserId()) } ?: thread.toFallbackChatDetailMembers(contacts)) }
}

/**
 * Searches by order number and maps the first result. No data, an empty list or any failure gives
 * null, so the detail page has no order card.
 */
internal suspend fun loadOrderDetailCard(api: ApiService, orderNo: String): OrderUIBean? = runCatching { api.searchOrderV2(ParamPayload(SearchOrderParam().apply { this.orderNo = orderNo })).response.data?.firstOrNull()?.let { OrderUIBean.mapToUIBean(it) } }.getOrNull()

/**
 * Turns an order into a chat card of type order_card. The title falls back from plate number to
 * task number to order number, skipping blank values. finished() picks both the status and
 * duration labels and the completed flag, and statusTxt fills the duration text.
 */
internal fun OrderUIBean.toChatTaskCard(): ChatConversationTaskCardItem = ChatConversationTaskCardItem(
    type = "order_card",
    taskNo = taskNo,
    orderNo = orderNo,
    reportNo = serviceRecordId,
    title = licensePlateNo?.takeIf { it.isNotBlank() } ?: taskNo?.takeIf { it.isNotBlank() } ?: orderNo.orEmpty(),
    vehicleBadge = vehicleModel ?: vehicleName,
    brandText = vehicleBrandName,
    brandLogo = vehicleBrandLogo,
    mileageText = "里程 ${mileage}公里",
    advisorText = serviceAgentName,
    statusLabel = if (finished()) "完工" else "建单",
    durationLabel = if (finished()) "耗时" else "在厂",
    durationText = statusTxt,
    eventLabel = "",
    completed = finished()
)

/**
 * memberId falls back to the platform id parsed as an Int, then to that id's hashCode, so every
 * contact gets an Int. For example, id "42" with no memberId gives 42, and a non-numeric id gives
 * its hash.
 */
internal fun ChatDetailMember.toContactItem(): MessageContactItem = MessageContactItem(
    memberId = memberId ?: id.toIntOrNull() ?: id.hashCode(),
    platformUserId = id,
    name = name,
    title = title,
    avatarUrl = avatarUrl,
    avatarText = avatarText,
    appId = appId,
    appScope = appScope
)

/**
 * Maps a room member to a detail row, filled in from the contact with the same platform id. A
 * member counts as owner through the Owner role or by matching the room's owner id. The title
 * prefers the contact's title, then an owner label, then the role name. The row id is the platform
 * id, or the room member id when the platform id is blank.
 */
private fun ChatRoomMemberSummary.toChatDetailMember(contacts: List<MessageContactItem>, ownerUserId: String, currentPlatformUserId: String): ChatDetailMember {
    val contact = contacts.firstOrNull { it.platformUserId == platformUserId }
    // A blank name is kept here; only a null name falls back to the contact or the platform id.
    val resolvedName = name ?: contact?.name ?: platformUserId
    val ownerFlag = role == ChatRoomMemberRole.Owner || (ownerUserId.isNotBlank() && platformUserId == ownerUserId)
    return ChatDetailMember(
        id = platformUserId.ifBlank { id },
        roomMemberId = id.takeIf { it.isNotBlank() },
        memberId = contact?.memberId,
        name = resolvedName,
        title = contact?.title ?: if (ownerFlag) "群主" else role?.name.orEmpty(),
        avatarText = resolvedName.take(1),
        avatarUrl = avatarUrl ?: contact?.avatarUrl,
        roleText = if (ownerFlag) "主" else null,
        isBot = type == ChatRoomMemberType.Bot,
        isOwner = ownerFlag,
        isCurrentUser = platformUserId.isNotBlank() && platformUserId == currentPlatformUserId,
        appId = appId?.name ?: contact?.appId,
        appScope = appScope.orEmpty().ifBlank { contact?.appScope.orEmpty() }
    )
}

/**
 * The same mapping for realtime active members, which carry no room member id. The id falls back
 * from platform id to bot id to the resolved name, so a bot with a blank platform id and botId
 * "b1" gets id "b1". The name falls back from a non-blank name to the contact's name, then the
 * platform id, then a fixed default.
 */
private fun ChatRoomActiveMember.toChatDetailMember(contacts: List<MessageContactItem>, ownerUserId: String, currentPlatformUserId: String): ChatDetailMember {
    val contact = contacts.firstOrNull { it.platformUserId == platformUserId }
    val resolvedName = name?.takeIf { it.isNotBlank() } ?: contact?.name ?: platformUserId.ifBlank { "成员" }
    val ownerFlag = role == ChatRoomMemberRole.Owner || (ownerUserId.isNotBlank() && platformUserId == ownerUserId)
    return ChatDetailMember(
        id = platformUserId.ifBlank { botId.orEmpty() }.ifBlank { resolvedName },
        memberId = contact?.memberId,
        name = resolvedName,
        title = contact?.title ?: if (ownerFlag) "群主" else role?.name.orEmpty(),
        avatarText = resolvedName.take(1),
        avatarUrl = avatarUrl ?: contact?.avatarUrl,
        roleText = if (ownerFlag) "主" else null,
        isBot = type == ChatRoomMemberType.Bot,
        isOwner = ownerFlag,
        isCurrentUser = platformUserId.isNotBlank() && platformUserId == currentPlatformUserId,
        appId = appId?.name ?: contact?.appId,
        appScope = appScope.orEmpty().ifBlank { contact?.appScope.orEmpty() }
    )
}

/**
 * A missing or non-numeric cached member id never matches any contact, giving an empty string.
 */
private fun List<MessageContactItem>.currentPlatformUserId(): String {
    val currentMemberId = UserCache.cache.user?.memberId?.toIntOrNull()
    return firstOrNull { currentMemberId != null && it.memberId == currentMemberId }?.platformUserId.orEmpty()
}

/**
 * Builds member rows without the room. A private thread yields one row for the peer, found in
 * contacts by member id or platform id. A group title is split on the ideographic, ASCII and
 * full-width commas, trimmed, stripped of blanks and capped at nine names. Each name is matched to
 * a contact by exact name, and unmatched names use the name itself as id. For example, "A、B, ,C"
 * gives rows A, B and C.
 */
private fun MessageCenterItem.toFallbackChatDetailMembers(contacts: List<MessageContactItem>): List<ChatDetailMember> {
    if (kind == MessageThreadKind.Private) {
        val contact = contacts.firstOrNull { it.memberId == peerMemberId || it.platformUserId == peerPlatformUserId }
        val name = contact?.name ?: title
        return listOf(ChatDetailMember(id = peerPlatformUserId ?: contact?.platformUserId ?: threadId, memberId = contact?.memberId ?: peerMemberId, name = name, title = contact?.title.orEmpty(), avatarText = name.take(1), avatarUrl = avatarUrl ?: contact?.avatarUrl, appId = peerAppId ?: contact?.appId, appScope = peerAppScope ?: contact?.appScope))
    }
    return title.split("、", ",", "，").map { it.trim() }.filter { it.isNotBlank() }.take(9).map { name ->
        val contact = contacts.firstOrNull { it.name == name }
        ChatDetailMember(id = contact?.platformUserId ?: name, memberId = contact?.memberId, name = name, title = contact?.title.orEmpty(), avatarText = contact?.avatarText ?: name.take(1), avatarUrl = contact?.avatarUrl, appId = contact?.appId, appScope = contact?.appScope)
    }
}

/** The message center's list: the feed notices and the chat threads, each opening its page. */
@Composable
private fun MessageCenterRoute(viewModel: MessageCenterViewModel, onBackToMain: () -> Unit, context: Context, feedThreadDetailViewModel: FeedThreadDetailViewModel, navController: NavHostController, archivedFeedViewModel: ArchivedFeedViewModel) {
    // Adapts this route's parameters to the list screen by building its four action objects from
    // the view models, the context and the nav controller.
    MessageCenterRoute(
        viewModel,
        onBackToMain,
        MessageCenterHostOpenChat(viewModel = viewModel, context = context),
        MessageCenterHostOpenFeedThread(feedThreadDetailViewModel = feedThreadDetailViewModel, navController = navController),
        MessageCenterHostStartPrivateChat(viewModel = viewModel, context = context),
        MessageCenterHostOpenArchivedFeed(archivedFeedViewModel = archivedFeedViewModel, navController = navController),
    )
}

@Composable
private fun ArchivedFeedRoute(archivedFeedViewModel: ArchivedFeedViewModel, navController: NavHostController, uiState: ArchivedFeedUiState, context: Context, feedThreadDetailViewModel: FeedThreadDetailViewModel) {
    // Back is routed through popBackStackIfCurrent with this route's name; opening a thread goes
    // through the detail view model and the nav controller.
    ArchivedFeedPage(archivedFeedViewModel, { navController.popBackStackIfCurrent("archived_feed") }, MessageCenterHostOpenArchivedFeedThread(feedThreadDetailViewModel, navController))
}

@Composable
private fun FeedThreadDetailRoute(navController: NavHostController, uiState: FeedThreadDetailUiState, feedThreadDetailViewModel: FeedThreadDetailViewModel, onOpenLead: (String) -> Unit, onOpenServiceRecord: (ServiceRecordEntryParams) -> Unit, context: Context, scope: CoroutineScope, apiService: ApiService, onOpenTaskCard: (ChatConversationTaskCardItem) -> Unit) {
    // Only the detail view model and a back action are passed to the page.
    FeedThreadPage(feedThreadDetailViewModel) { navController.popBackStackIfCurrent("feed_thread_detail") }
}

/** One conversation: opens [currentThread] in the view model and wires the screen to it. */
@Composable
private fun ChatConversationRoute(onBack: () -> Unit, currentThread: MutableState<MessageCenterItem?>, viewModel: ChatConversationViewModel, onOpenTaskCard: (ChatConversationTaskCardItem) -> Unit, state: ChatConversationUiState, centerState: MessageCenterUiState, navController: NavHostController, context: Context) {
    // Registered before the null check, so back works even while no thread is set, for example
    // while initialRoomId is still resolving or after resolving it failed.
    BackHandler(onBack = onBack)
    val current = currentThread.value ?: return
    // Wrapped in State so the more action can read the latest conversation state when tapped, not
    // the one from the composition that built it.
    val conversationState = rememberUpdatedState(state)
    // Prefers the room id the view model has loaded, then the selected thread's; if both are blank
    // the result is null.
    val activeRoomId = state.thread?.roomId?.takeUnless { it.isBlank() } ?: current.roomId.takeUnless { it.isBlank() }
    // Keyed on the room id, so switching rooms first clears the old active room and then sets the
    // new one. The view model is told the conversation is visible for as long as this effect
    // lives.
    DisposableEffect(activeRoomId) {
        viewModel.setConversationActive(true)
        MessageCenterUnreadStore.setActiveRoom(activeRoomId)
        onDispose {
            viewModel.setConversationActive(false)
            MessageCenterUnreadStore.clearActiveRoom(activeRoomId)
        }
    }
    // Opens the thread again only when its thread or room id changes, and records it as current
    // for unread tracking; the host's dispose step clears that record.
    LaunchedEffect(current.threadId, current.roomId) {
        viewModel.openThread(current)
        MessageCenterUnreadStore.setCurrentThreadId(current.threadId)
    }
    // Shows the view model's thread once it has loaded, and the selected item until then.
    ChatConversationScreen(
        thread = state.thread ?: current,
        state = state,
        contacts = centerState.contacts,
        onBack = onBack,
        onMore = NavigateToChatDetail(current, navController, conversationState, currentThread),
        onSendText = { content, _, mentions -> viewModel.sendText(content, mentions = mentions) },
        onSendMarkdown = viewModel::sendMarkdown,
        onEditText = viewModel::editTextMessage,
        onForwardMessage = viewModel::forwardMessage,
        onPickMedia = OpenMediaPicker(context, viewModel),
        onTakePhoto = OpenCamera(context, viewModel),
        onSendAudio = viewModel::sendAudio,
        onSendTaskCard = viewModel::sendTaskCard,
        onSendContactCard = viewModel::sendContactCard,
        onAudioPlayed = viewModel::markAudioPlayed,
        onTaskCardClick = onOpenTaskCard,
        onContactCardClick = viewModel::openContactCard,
        onReadMarkClick = viewModel::loadReaders,
        onLoadEarlierMessages = viewModel::loadEarlierMessages,
        onDeleteMessage = viewModel::deleteMessage,
        onToggleReaction = viewModel::toggleReaction,
        onResendMessage = viewModel::resendMessage,
        onDismissReaders = viewModel::dismissReaders,
        onSuggestedQuestionClick = viewModel::askServiceAssistant,
        onReportLinkClick = { openServiceAssistantReport(context, it) },
        onTyping = viewModel::notifyTyping,
        onStopTyping = viewModel::stopTyping,
    )
}

/** The chat's details: members (tap → profile), invite, leave and dismiss. */
@Composable
private fun ChatDetailRoute(navController: NavHostController, currentThread: MutableState<MessageCenterItem?>, onOpenTaskCard: (ChatConversationTaskCardItem) -> Unit, centerState: MessageCenterUiState, conversationState: ChatConversationUiState, chatRepository: ChatRepository, apiService: ApiService, detailMembers: MutableState<List<ChatDetailMember>>, detailTitle: MutableState<String>, detailIsOwner: MutableState<Boolean>, detailOrderCard: MutableState<OrderUIBean?>, viewModel: MessageCenterViewModel, currentContact: MutableState<MessageContactItem?>, scope: CoroutineScope, context: Context, conversationViewModel: ChatConversationViewModel, onStandaloneConversationBack: () -> Unit) {
    val thread = currentThread.value ?: return
    // Contacts name the members and identify the current user, so they are loaded if the list has
    // none yet.
    LaunchedEffect(Unit) { if (centerState.contacts.isEmpty()) viewModel.loadContacts() }
    // Reloads the details whenever the room, the contacts or the realtime members change. Results
    // go into the host's shared holders, so the invite page sees the same member set.
    LaunchedEffect(thread.roomId, centerState.contacts, conversationState.roomMembers) {
        val info = loadChatDetailInfo(chatRepository, apiService, thread, centerState.contacts, conversationState.roomMembers)
        detailMembers.value = info.members
        detailTitle.value = info.title
        detailIsOwner.value = info.isOwner
        detailOrderCard.value = info.orderCard
    }
    // Runs after a successful leave or dismiss: refresh the list, clear the thread, then exit.
    // When the graph started at the conversation there is no list under it, so the caller's back
    // runs. Otherwise, popping the conversation inclusively lands on the list.
    val leftRoom: () -> Unit = {
        viewModel.refresh(false)
        currentThread.value = null
        if (navController.graph.startDestinationRoute == "chat_conversation") onStandaloneConversationBack() else navController.popBackStack("chat_conversation", inclusive = true)
    }
    ChatDetailScreen(
        thread = thread,
        members = detailMembers.value,
        title = detailTitle.value.ifBlank { thread.title },
        isGroupChat = thread.kind != MessageThreadKind.Private,
        isOwner = detailIsOwner.value,
        onBack = { navController.popBackStackIfCurrent("chat_detail") },
        onContactClick = { member ->
            currentContact.value = member.toContactItem()
            navController.navigate("contact_profile")
        },
        onInvite = { navController.navigate("invite_members") },
        onLeave = { leaveRoom(scope, context, chatRepository, thread, leftRoom) },
        onDismissRoom = { dismissRoom(scope, context, chatRepository, thread, leftRoom) },
    )
}

/** Invites the picked colleagues (not yet members) into the open room, then reloads the details. */
@Composable
private fun InviteMembersRoute(viewModel: MessageCenterViewModel, navController: NavHostController, detailMembers: MutableState<List<ChatDetailMember>>, uiState: MessageCenterUiState, context: Context, scope: CoroutineScope, currentThread: MutableState<MessageCenterItem?>, chatRepository: ChatRepository, apiService: ApiService, detailTitle: MutableState<String>, detailIsOwner: MutableState<Boolean>, detailOrderCard: MutableState<OrderUIBean?>) {
    val close: () -> Unit = { navController.popBackStackIfCurrent("invite_members") }
    BackHandler(onBack = close)
    // Read through State so the coroutine started in onDone uses the contacts that are current
    // when the invite finishes.
    val contacts = rememberUpdatedState(uiState.contacts)
    InviteMembersScreen(
        state = uiState,
        disabledIds = detailMembers.value.map { it.id }.toSet(),
        onCancel = close,
        onDone = { selected ->
            val thread = currentThread.value
            if (thread == null || thread.roomId.isBlank()) {
                // A missing thread or a blank room id stops here, before any request is made.
                ToastUtil.showShort(context, "当前群聊无效，无法邀请")
            } else if (selected.isEmpty()) {
                ToastUtil.showShort(context, "请选择要邀请的同事")
            } else {
                scope.launch {
                    runCatching {
                        // Each selected colleague is sent as an org member by memberId.
                        chatRepository.inviteRoomMembers(roomId = thread.roomId, members = selected.map { ChatRoomMemberInputRequest.OrgMember(it.memberId) })
                    }.onSuccess {
                        ToastUtil.showShort(context, "已邀请${selected.size}位同事")
                        // Reloads without active members, so if this load fails the rows come from
                        // the thread title.
                        val detail = loadChatDetailInfo(chatRepository, apiService, thread, contacts.value)
                        detailMembers.value = detail.members
                        detailTitle.value = detail.title
                        detailIsOwner.value = detail.isOwner
                        detailOrderCard.value = detail.orderCard
                        viewModel.refresh(initialize = false)
                        // Pops only after the reload and refresh, so the detail page shows the new
                        // members on return.
                        navController.popBackStackIfCurrent("invite_members")
                    }.onFailure { ToastUtil.showShort(context, it.message ?: "邀请失败") }
                }
            }
        },
        onSearchChange = viewModel::updateContactSearch,
    )
}
