/*
 * Builds the task detail page: it collects the task, product, mission, fault, child-task and
 * timeline flows from TaskDetailViewModel and renders them in one padded column. Below the base
 * info it shows child orders, or the pre-inspection, flow and construction mission lists, and
 * these are skipped when the task is cancelled. An order chat bottom sheet is driven by one
 * nullable mode variable. Null hides the sheet, PickMembers lists contacts, and Conversation or
 * Detail carries a thread that also turns on the realtime connection and marks the room active.
 * MissionItem draws one clickable mission row with an optional private-chat icon.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.activity.ConstructItemActivity
import com.cyterio.inspectionkit.activity.InspectionActivity
import com.cyterio.inspectionkit.activity.PreCheckReportActivity
import com.cyterio.inspectionkit.activity.ProductActivity
import com.cyterio.inspectionkit.activity.ReportActivity
import com.cyterio.inspectionkit.activity.TempSelectActivity
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.network.chat.ChatRepository
import com.cyterio.inspectionkit.product.ui.ProductManifestAction
import com.cyterio.inspectionkit.product.ui.ProductManifestListSheet
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.openChatCamera
import com.cyterio.inspectionkit.utils.openChatMediaPicker
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.ChatConversationViewModel
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageCenterUnreadStore
import com.cyterio.inspectionkit.view_model.OrderChatViewModel
import com.cyterio.inspectionkit.view_model.TaskDetailViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.ui.UIMissionItem
import com.cyterio.inspectionkit.utils.UserCache

/**
 * Each Unit emitted by startOrderConversationEvents starts an order conversation, but only while
 * no chat sheet is open. The default empty flow means no external trigger.
 */
@Composable
fun TaskDetailScreen(
    taskVM: TaskDetailViewModel,
    callbacks: OrderDetailCallbacks,
    startOrderConversationEvents: Flow<Unit> = emptyFlow(),
) {

    // The activity or navigation owner scopes this view model, so it survives recomposition and
    // keeps the contacts loaded below.
    val orderChatViewModel: OrderChatViewModel = viewModel()
    // The explicit key gives this screen its own ChatConversationViewModel instance, separate from
    // any unkeyed one under the same owner.
    val chatConversationViewModel: ChatConversationViewModel = viewModel(key = "order_detail_chat_conversation")
    // The repository is created once per composition and is shared by the realtime connection
    // effect and the detail loader.
    val chatRepository = remember { ChatRepository() }
    val orderChatUiState by orderChatViewModel.uiState.collectAsState()
    val chatConversationUiState by chatConversationViewModel.uiState.collectAsState()

    // This is the single switch for the chat sheet. Every open, switch or dismiss path writes it,
    // and the sheet is composed only while it is non-null.
    var orderChatSheetMode by remember { mutableStateOf<OrderChatSheetMode?>(null) }
    // These three values are written only by the Detail-mode effect below. They keep their last
    // values after leaving Detail until another Detail load replaces them.
    var orderChatDetailMembers by remember { mutableStateOf<List<ChatDetailMember>>(emptyList()) }
    var orderChatDetailTitle by remember { mutableStateOf("") }
    var orderChatDetailIsOwner by remember { mutableStateOf(false) }

    // The Unit key runs this once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        orderChatViewModel.loadContacts()
    }

    // The effect is keyed on the message text. Calling clearError resets it to null, so the same
    // message arriving again later triggers a new toast.
    LaunchedEffect(orderChatUiState.errorMessage) {
        orderChatUiState.errorMessage?.let {
            ToastUtil.showShort(it)
            orderChatViewModel.clearError()
        }
    }


    val flowUIMission = taskVM._flowUIMission.collectAsState()
    val jobUIMission = taskVM._jobUIMission.collectAsState()
    val preFlowUIMission = taskVM._preFlowUIMission.collectAsState()
    val fault = taskVM._fault.collectAsState()
    val deliveryFlowUIMission = taskVM._deliveryFlowUIMission.collectAsState()

    val context = LocalContext.current
    val taskState = taskVM.taskState.collectAsState()
    val productState = taskVM.productState.collectAsState()
    val productManifestState = taskVM.productManifestListState.collectAsState()
    // rememberSaveable keeps the product sheet open across configuration changes, unlike the plain
    // remember chat state above.
    var showProductSheet by rememberSaveable { mutableStateOf(false) }
    val childTasks = taskVM.childTasks.collectAsState()
    val timelineDocument = taskVM.timelineDocument.collectAsState()

    // This re-runs whenever the task number changes. A null or blank number, for example before
    // the task has loaded, skips fetching events.
    LaunchedEffect(taskState.value.taskNo) {
        val taskNo = taskState.value.taskNo
        if (!taskNo.isNullOrBlank()) {
            taskVM.getEvents(taskNo)
        }
    }

    // The toast is shown once, then the error is cleared so the key returns to null.
    LaunchedEffect(productManifestState.value.errorMessage) {
        productManifestState.value.errorMessage?.let {
            ToastUtil.showShort(it)
            taskVM.clearProductManifestError()
        }
    }

    // A local function, so it can be passed as a function reference. It switches the sheet to the
    // thread's conversation and asks the view model to open that thread.
    fun openConversation(thread: MessageCenterItem) {
        orderChatSheetMode = OrderChatSheetMode.Conversation(thread)
        chatConversationViewModel.openThread(thread)
    }

    // The view model resolves or creates the private thread and calls back into openConversation
    // to show it.
    fun openPrivateChat(userId: Int, userName: String) {
        orderChatViewModel.openPrivateChat(userId, userName, onOpenConversation = ::openConversation)
    }

    // Derived on every recomposition. Only modes that carry a thread yield one, so PickMembers and
    // a closed sheet give null.
    val activeThread = when (val mode = orderChatSheetMode) {
        is OrderChatSheetMode.Conversation -> mode.thread
        is OrderChatSheetMode.Detail -> mode.thread
        OrderChatSheetMode.PickMembers, null -> null
    }
    // The realtime connection is enabled only while a thread is shown. On each connect it re-opens
    // the current thread in the view model.
    ChatRealtimeConnectionEffect(
        repository = chatRepository,
        enabled = activeThread != null,
        onConnected = {
            activeThread?.let(chatConversationViewModel::openThread)
        },
    )

    // Passes the current task snapshot. The member picker is shown only if no sheet is open, so it
    // never replaces a conversation that is already visible.
    fun startOrderConversation() {
        orderChatViewModel.startOrderConversation(
            task = taskState.value,
            onOpenConversation = ::openConversation,
            onShowPickMembers = {
                if (orderChatSheetMode == null) {
                    orderChatSheetMode = OrderChatSheetMode.PickMembers
                }
            },
        )
    }

    // Keyed on the flow instance, so passing a different flow cancels the old collection and
    // starts a new one.
    LaunchedEffect(startOrderConversationEvents) {
        startOrderConversationEvents.collect {
            if (orderChatSheetMode == null) {
                startOrderConversation()
            }
        }
    }



    // Runs when the mode or the loaded contacts change. In any mode other than Detail it returns
    // at once, so the detail fields are untouched.
    LaunchedEffect(orderChatSheetMode, orderChatUiState.contacts) {
        val thread = (orderChatSheetMode as? OrderChatSheetMode.Detail)?.thread ?: return@LaunchedEffect
        val loadedDetailInfo = loadOrderChatDetailInfo(chatRepository, thread, orderChatUiState.contacts)
        orderChatDetailMembers = loadedDetailInfo.members
        orderChatDetailTitle = loadedDetailInfo.title
        orderChatDetailIsOwner = loadedDetailInfo.isOwner
    }

    Column(modifier = Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        val task = taskState.value
        val productCount = productState.value
        // Prefer the route callback when a task number exists, otherwise show the local sheet
        val openProductManifestRoute = {
            val taskNo = taskState.value.taskNo
            val routeCallback = callbacks.onProductManifestRoute
            if (routeCallback != null && !taskNo.isNullOrBlank()) {
                routeCallback(taskNo)
            } else {
                showProductSheet = true
            }
        }
        // The copy replaces four fields: product opening, private chat, order conversation start,
        // and the product count badge. The caller's other callbacks pass through unchanged.
        OrderBaseInfoScreen(
            task = task,
            callbacks = callbacks.copy(
                onProduct = openProductManifestRoute,
                onPrivateChat = ::openPrivateChat,
                onStartOrderConversation = ::startOrderConversation,
                productSize = productCount,
            ),
        )
        // A cancelled task shows only base info, the timeline and any open chat sheet. All mission
        // sections are skipped.
        if (!task.cancelled()) {

            // A task with child tasks lists its child orders instead of the pre-inspection, flow,
            // construction and fault sections.
            if (task.hasChildTasks) {
                childTasks.value.forEach { childOrder ->
                    com.cyterio.inspectionkit.composeUI.ChildOrderItem(
                        childOrder,
                        callbacks.childOrderCallbacks
                    )
                }
            } else {

                // preInspectionStatus 0 starts pre-inspection in place. Any other value, for
                // example 1, goes to the pre-check screen through the callbacks.
                if (!taskVM.disablePreInspection) {
                    MissionView(
                        missionView = preFlowUIMission.value,
                        onItemAction = {
                            if (taskState.value.preInspectionStatus == 0) {
                                taskVM.beginPreInspection()
                            } else {
                                callbacks.toPreCheck()
                            }
                        },
                        onOpenReport = { PreCheckReportActivity.startActivity(context) },
                        onStartPreCheck = { taskVM.beginPreInspection() },
                        onPrivateChat = ::openPrivateChat,
                    )
                }

                MissionView(missionView = flowUIMission.value, onItemAction = {
                    val flowStatus = it.status


                    if (flowStatus == "未开始") {
                        // A flow whose status is "未开始" is started with its id as a string and the
                        // argument 2. The return skips the navigation below.
                        taskVM.startFlow(it.id.toString(), 2)
                        return@MissionView
                    }
                    val flow = taskState.value.inspectionFlows.firstOrNull { flow -> flow.name == it.name };

                    if (flowStatus == "已完成") {
                        // A completed flow always opens the single report, even when no flow
                        // matched. In that case the cached flow is set to null.
                        AppCache.get().flow = flow
                        ReportActivity.startActivity(context, ReportActivity.TYPE_SINGLE)
                    } else if (flow != null) {
                        AppCache.get().flow = flow
                        // Other statuses open inspection only when a matching flow exists. This
                        // launch uses the currently tracked activity rather than the composition
                        // context.
                        InspectionActivity.startActivity(AppManager.get().currentActivity()!!, flow)
                    }
                }, onOpenReport = {
                    ReportActivity.startActivity(context, ReportActivity.TYPE_ALL)
                }, onStartPreCheck = {
                    if (AppCache.get().getTemplates().isNotEmpty()) {
                        // The template picker opens only when cached templates exist. With an
                        // empty list the tap does nothing.
                        TempSelectActivity.startActivity(context, taskState.value.inspectionFlows)
                    }
                },
                    onPrivateChat = ::openPrivateChat)

                // constructionStatus 2 opens the construction report filtered by the item's name.
                // Any other status opens that item's construction detail.
                MissionView(missionView = jobUIMission.value, onItemAction = {
                    if (taskState.value.constructionStatus == 2) {
                        taskVM.toConstructionReport(name = it.name)
                    } else {
                        taskVM.toConstructionDetail(it.id, context)
                    }


                }, onOpenReport = { taskVM.toConstructionReport() }, onStartPreCheck = {
                    ConstructItemActivity.startActivity(taskState.value.taskNo,context)
                },
                    onPrivateChat = ::openPrivateChat)

                // The fault section is omitted entirely when the fault list is empty.
                if (fault.value.isNotEmpty()) {
                    FaultView(fault = fault.value)
                }
            }
            // Check for independent delivery check
            val store = Store.getStore()
            // The comparison with true treats a missing store the same as a disabled setting. This
            // block sits outside the child-task branch, so delivery missions also show for tasks
            // with children.
            if (store?.isIndependentDeliveryCheckEnabled == true) {
                val mission = deliveryFlowUIMission.value
                // Remembered per callbacks instance, so MissionView gets the same lambda until
                // callbacks changes. A null sceneType is passed as an empty string.
                val onItemAction: (com.cyterio.inspectionkit.model.ui.UIMissionItem) -> Unit = remember(callbacks) {
                    {
                        callbacks.toDelivery(it.sceneType ?: "")
                    }
                }
                MissionView(
                    missionView = mission,
                    onItemAction = onItemAction,
                    onPrivateChat = ::openPrivateChat,
                )
            }
        }

        // The timeline is composed after the mission sections, whether or not the task is
        // cancelled.
        TaskEventTimelineCard(
            document = timelineDocument.value,
            onShowAll = callbacks.onTaskProcess,
        )

        // Copying the state into a local val lets the when below smart-cast it and check every
        // mode without null handling.
        val sheetMode = orderChatSheetMode
        if (sheetMode != null) {
            val activeThreadForSheet = when (sheetMode) {
                is OrderChatSheetMode.Conversation -> sheetMode.thread
                is OrderChatSheetMode.Detail -> sheetMode.thread
                OrderChatSheetMode.PickMembers -> null
            }
            if (activeThreadForSheet != null) {
                // Keyed by thread and room ids. Switching threads disposes the old effect before
                // the new one marks its room active, and closing the sheet clears the active room
                // and the active flag.
                DisposableEffect(activeThreadForSheet.threadId, activeThreadForSheet.roomId) {
                    chatConversationViewModel.setConversationActive(true)
                    MessageCenterUnreadStore.setActiveRoom(activeThreadForSheet.roomId)
                    onDispose {
                        MessageCenterUnreadStore.setActiveRoom(null)
                        chatConversationViewModel.setConversationActive(false)
                    }
                }
            }
            // The eight empty lambdas are no-op handlers passed by position. The remaining
            // handlers forward to the chat view models.
            OrderChatSheet(
                mode = sheetMode,
                task = taskState.value,
                contacts = orderChatUiState.contacts,
                suggestedMembers = orderChatUiState.suggestedMembers,
                detailMembers = orderChatDetailMembers,
                detailTitle = orderChatDetailTitle,
                detailIsOwner = orderChatDetailIsOwner,
                chatConversationUiState = chatConversationUiState,
                onDismiss = { orderChatSheetMode = null },
                onOpenDetail = {
                    activeThreadForSheet?.let {
                        // Detail can open only from a mode with a thread. From PickMembers the tap
                        // does nothing.
                        orderChatSheetMode = OrderChatSheetMode.Detail(it)
                    }
                },
                onOpenConversation = { thread ->
                    orderChatSheetMode = OrderChatSheetMode.Conversation(thread)
                },
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                onCreateGroup = { members -> orderChatViewModel.createOrderGroup(taskState.value, members, ::openConversation) },
                onSend = chatConversationViewModel::sendText,
                onSendMarkdown = chatConversationViewModel::sendMarkdown,
                onEditText = chatConversationViewModel::editTextMessage,
                onForward = chatConversationViewModel::forwardMessage,
                onPickImages = {
                    context.openChatMediaPicker(onResult = chatConversationViewModel::sendMedia)
                },
                onTakePhoto = {
                    context.openChatCamera(onResult = chatConversationViewModel::sendMedia)
                },
                onSendAudio = chatConversationViewModel::sendAudio,
                onSendTaskCard = chatConversationViewModel::sendTaskCard,
                onSendContactCard = chatConversationViewModel::sendContactCard,
                onMarkAudioPlayed = chatConversationViewModel::markAudioPlayed,

                onLoadPreviousTaskFlows = {},
                onOpenContactCard = chatConversationViewModel::openContactCard,
                onLoadReaders = chatConversationViewModel::loadReaders,
                onLoadEarlierMessages = chatConversationViewModel::loadEarlierMessages,
                onDeleteMessage = chatConversationViewModel::deleteMessage,
                onToggleReaction = chatConversationViewModel::toggleReaction,
                onResendMessage = chatConversationViewModel::resendMessage,

                onDismissReaders = chatConversationViewModel::dismissReaders,

                onAskServiceAssistant = chatConversationViewModel::askServiceAssistant,
                onOpenServiceAssistantReport = { report ->
                    openServiceAssistantReport(context, report)
                },
            )
        }
    }

    // The product sheet is composed outside the column, after it. It opens only through the local
    // fallback in openProductManifestRoute.
    if (showProductSheet) {
        ProductManifestListSheet(
            state = productManifestState.value,
            onDismiss = { showProductSheet = false },
            onAction = { item, action ->
                if (action == ProductManifestAction.OpenDetail) {
                    // OpenDetail opens the product screen and Remove asks the view model to drop
                    // the item. Any other action is ignored.
                    ProductActivity.startActivity(context, item.productId)
                } else if (action == ProductManifestAction.Remove) {
                    taskVM.removeProductManifest(item)
                }
            },
        )
    }
}

/** 单个流程项 */
@Composable
fun MissionItem(
    item: UIMissionItem,
    onItemClick: (UIMissionItem) -> Unit,
    onPrivateChat: (fromId: Int, fromName: String) -> Unit = { _, _ -> }
) {
    // meId is null when no user is cached or memberId is not numeric. The icon check below then
    // treats every technician as someone else.
    val me = UserCache.cache.user
    val meId = me?.memberId?.toIntOrNull()
    // The whole row is clickable and calls the same handler as the status button.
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

        // weight(1f) gives the text column all width left after the icon, the status column and
        // the arrow.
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
            // The description line is omitted only for null. An empty description still takes a
            // line.
            if(dsc != null) {
                Text(
                    dsc,
                    maxLines = 1,
                    style = TextStyle(color = Colors.color999, fontSize = 10.sp)
                )
            }

            val innerTech = item.technician
            // The technician line appears only for a non-blank name, and the chat icon depends on
            // it.
            if(!innerTech.isNullOrBlank()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // isJob is checked before isDelivery, so an item matching both gets the
                    // construction prefix.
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
                    // For example, tid 5 with meId 5 hides the icon, while tid 5 with meId null
                    // shows it. A tid of 0 or less never shows it.
                    val tid = item.technicianId
                    // Private chat is offered only for another, valid technician
                    if(tid != null && tid > 0 && (meId == null || tid != meId)) {
                        // The spacer is added together with the icon, so the name has no trailing
                        // gap when the icon is hidden.
                        Spacer(Modifier.width(6.dp))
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
            // The status button carries the item's state color and status text, and tapping it
            // does the same as tapping the row.
            StateButton(item.stateColor(), item.status) {
                onItemClick(item)
            }
            // Elapsed time is shown only for finished items. Otherwise the button sits alone,
            // centred in the fixed 42dp column.
            if(item.finished()) {
                CostTime(item.costTime)
            }
        }
        // The arrow has an empty description and no handler of its own. Taps on it reach the row's
        // clickable.
        Icon(
            Icons.Default.KeyboardArrowRight,
            contentDescription = "",
            tint = androidx.compose.ui.graphics.Color.LightGray
        )
    }
}
