/*
 * Renders the frame of a task detail screen and the fault and mission cards placed inside it. It
 * also opens report activities and builds order-chat room details. TaskDetailPageScaffold wraps
 * the caller's content in a top bar, a pull-to-refresh scrolling column, a floating finish button
 * and a more-options sheet. FaultView and MissionView compose their child rows; fault rows send
 * report clicks through toReport, which reads the cached task from AppCache to pick jobs before
 * starting an activity. loadOrderChatDetailInfo fetches a room through ChatRepository and maps its
 * active members to ChatDetailMember. It falls back to members built from the thread's contacts
 * when the fetch throws or no active member remains.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.AppTopBar
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.BottomActionSheet
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.SheetOption
import com.cyterio.inspectionkit.composeUI.comm.ElevationButton
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogHost
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.JobStatus
import android.content.Context
import com.cyterio.inspectionkit.activity.BaseActivity
import com.cyterio.inspectionkit.model.routeParam.JobReportParam
import com.cyterio.inspectionkit.model.ui.UIFaultItem
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.AppCache
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.MaintenancePayload
import com.cyterio.inspectionkit.model.UnsolvedPayload
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.model.ui.UIFaultJob
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.foundation.layout.Spacer
import com.cyterio.inspectionkit.composeUI.comm.IconTxtButton
import com.cyterio.inspectionkit.model.types.MissionStatus
import com.cyterio.inspectionkit.model.ui.UIMission
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.cyterio.inspectionkit.timeline.TaskTimelineDocument
import com.cyterio.inspectionkit.activity.ConstructReportActivity
import com.cyterio.inspectionkit.activity.ReportActivity
import com.cyterio.inspectionkit.product.ui.ProductManifestListUiState
import com.cyterio.inspectionkit.view_model.ChatConversationUiState
import com.cyterio.inspectionkit.view_model.OrderChatUiState
import androidx.compose.foundation.layout.width
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import com.cyterio.inspectionkit.model.ui.UIMissionItem

/**
 * Shared text sizes: faultFontSize is used by the FaultCommText detail lines, and titleFontSize by
 * the FaultTitle and MissionTitle headers.
 */
val faultFontSize = 10.sp
val titleFontSize = 16.sp

/**
 * Frames caller-supplied content. The caller owns refreshing and onRefresh, while the sheet flag
 * and scroll position live here. A task that is neither finished nor cancelled gets the floating
 * finish button and extra bottom padding. The opt-in covers the experimental Material 3 APIs used
 * here.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
internal fun TaskDetailPageScaffold(
    task: TaskInfo,
    refreshing: Boolean,
    onBack: () -> Unit,
    moreOptions: List<SheetOption>,
    onRefresh: () -> Unit,
    onFinish: () -> Unit,
    content: @Composable () -> Unit
) {
    // Set by the top bar's action and cleared by the sheet's dismiss callback, so the sheet is
    // composed only while this is true.
    var showMoreSheet by remember { mutableStateOf(false) }
    // The same scroll state drives the content column and isScrolledToBottom, so the button reacts
    // to the exact position that moves the content.
    val scrollState = rememberScrollState()
    // The finish button is hidden once the content is scrolled to its end
    val isScrolledToBottom by remember {
        // maxValue > 0 keeps the button visible when the content fits without scrolling; there
        // maxValue and value are both 0 and would otherwise count as the end. Example: maxValue
        // 800 and value 800 hides the button, while value 799 shows it.
        derivedStateOf { scrollState.maxValue > 0 && scrollState.value >= scrollState.maxValue }
    }
    // The Box layers the floating button and the sheet over the column, because later children
    // draw on top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF2F2F2))
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The action slot is a 46dp tap target with no ripple indication; tapping it raises
            // showMoreSheet.
            AppTopBar(
                title = "车辆详情",
                expandedHeight = 56.dp,
                onBackClick = onBack,
                actions = {
                    Box(
                        modifier = Modifier
                            .size(46.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { showMoreSheet = true },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = painterResource(R.mipmap.icon_right_point),
                            contentDescription = "更多",
                            modifier = Modifier.size(22.dp),
                            tint = Color.Unspecified
                        )
                    }
                }
            )
            // weight(1f) gives the refresh area all the height left under the top bar.
            PullToRefreshBox(
                isRefreshing = refreshing,
                onRefresh = onRefresh,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                // The bottom padding of 75dp for an open task leaves room for the floating button
                // so the last content is not covered by it; otherwise only 10dp is added.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                        .padding(bottom = if (!task.finished() && !task.cancelled()) 75.dp else 10.dp)
                ) {
                    content()
                }
            }
        }
        // Shown only for an open task that is not scrolled to the end. It enters and exits offset
        // by its own full height, so it slides in from and out past the bottom edge.
        AnimatedVisibility(
            visible = !task.finished() && !task.cancelled() && !isScrolledToBottom,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 16.dp),
            enter = fadeIn() + slideInVertically(initialOffsetY = { it }),
            exit = fadeOut() + slideOutVertically(targetOffsetY = { it })
        ) {
            // The label depends on isMainTask: a main task gets the hand-over text and a sub-task
            // gets the finish-subtask text; both call onFinish.
            ElevationButton(
                Modifier.align(Alignment.BottomCenter),
                if (task.isMainTask) "完工交车" else "完成子任务",
                onFinish
            )
        }
        if (showMoreSheet) {
            // moreOptions is passed through unchanged; the dismiss callback only clears the local
            // flag.
            BottomActionSheet(moreOptions, { showMoreSheet = false }, cancelText = "返回")
        }
    }
    // GlobalDialogHost is composed after the Box as part of this screen.
    GlobalDialogHost()
}

// Opens the inspection report for the item's sites, or the construction report for its jobs
// (all completed jobs when the item names none).
fun toReport(mContext:Context,item: UIFaultItem, type: String){
    // Only the exact string "inspection" selects the inspection report; any other value, such as
    // "construction", takes the construction branch.
    if (type == "inspection") {
        // The cached flow in AppCache is cleared before the preview report starts.
        AppCache.get().flow = null
        // Collects the site name of every related inspection in order, keeping duplicates, for the
        // preview report.
        val siteNames = item.relatedInspections.map { it.siteName }.toMutableList() as ArrayList<String>
        ReportActivity.startActivity(mContext, ReportActivity.TYPE_PREVIEW,siteNames)
    } else {
        // jobName goes through toString, so each entry is a string that is compared against
        // job.name.
        val selectFilter = item.relatedJobs.map { it.jobName.toString() }
        // Works on the task cached in AppCache. With an empty filter only FINISHED jobs are kept;
        // otherwise only jobs whose name is in the filter, whatever their status. Example: filter
        // ["A"] with jobs A (running) and B (finished) yields [A].
        val jobs= AppCache.get().task?.jobs?.filter {job->
            if (selectFilter.isEmpty())
                job.status==JobStatus.FINISHED
            else
                selectFilter.contains(job.name)
        }?.toMutableList()
        // The tip shows when no job matched and constructionStatus is not 2. With a
        // constructionStatus of 2 the report opens even with a null or empty list. A missing
        // cached task gives null jobs and a null status, so it shows the tip.
        if (jobs.isNullOrEmpty() && AppCache.get().task?.constructionStatus != 2){
            // A BaseActivity context uses its own showTips; any other context falls back to a
            // short toast.
            if (mContext is BaseActivity){
                mContext.showTips("没有完成任何施工项目")
            }
            else ToastUtil.showShort("没有完成任何施工项目")
            // Returning here keeps ConstructReportActivity from starting with nothing to show.
            return
        }
        ConstructReportActivity.startActivity(mContext, JobReportParam(jobs = jobs))
    }
}


/**
 * Fault card: a header with the finished count, then one FaultItem per entry. Action and payload
 * callbacks are forwarded, but report clicks are resolved here through toReport.
 */
@Composable
fun FaultView(
    modifier: Modifier = Modifier.padding(0.dp),
    fault: List<UIFaultItem>,
    onActionClick: (fault: UIFaultItem) -> Unit = {},
    onAddSolvedPayload: (UnsolvedPayload) -> Unit = {},
    onAddMaintenancePayload: (MaintenancePayload) -> Unit = {}
) {
    // The context is read during composition because toReport runs later in a click handler, where
    // it needs a Context to start activities.
    val mContext = LocalContext.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, shape = RoundedCornerShape(10.dp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The header counts over the whole list, including items drawn below.
        FaultTitle(fault)
        // A divider before each item separates it from the header or the previous item; none is
        // drawn after the last one.
        fault.forEach {
            HorizontalDivider(color = Colors.mainBg)
            // The lambdas bind the current item, so FaultItem reports clicks without knowing its
            // own entry; the report type string comes from FaultItem.
            FaultItem(
                fault = it,
                onActionClick = {
                    onActionClick(it)
                },
                onReportViewClick = { type ->
                    toReport(mContext, it, type)
                },
                onAddSolvedPayload = onAddSolvedPayload,
                onAddMaintenancePayload = onAddMaintenancePayload)
        }
    }
}

/**
 * Header row with the card title on the left and a progress count on the right.
 */
@Composable
fun FaultTitle(fault: List<UIFaultItem>) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            "故障检修",
            style = TextStyle(fontSize = titleFontSize, fontWeight = FontWeight.Bold)
        )
        // Counts the items whose finished() is true against the total. Example: 2 finished out of
        // 5 reads "2/5已完成"; an empty list reads "0/0已完成".
        Text(
            "${fault.filter { it.finished() }.size}/${fault.size}已完成",
            style = TextStyle(color = Color.LightGray, fontSize = 10.sp)
        )
    }
}

// Fault item card: status, notes and related inspection and job entries.
@Composable
fun FaultItem(
    fault: UIFaultItem, onActionClick: () -> Unit = {}, onReportViewClick: (String) -> Unit,
    onAddSolvedPayload: (UnsolvedPayload) -> Unit, onAddMaintenancePayload: (MaintenancePayload) -> Unit
) {
    // Layout: a leading icon, a body column taking the remaining width, and for uiType 1 a
    // trailing column with the resolution buttons.
    Row(
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The warning icon always uses the liteException tint, whatever the item's status.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.icon_gantanhao3),
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            tint = Colors.liteException
        )
        Column(
            modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp)
        ) {
            Row(
                modifier = Modifier.padding(bottom = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(fault.name, style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold))
                // The status chip takes its color, label and icon from the item.
                StateView(fault.statusColor(), fault.statusLabel, fault.statusIcon())
            }
            // uiType 1 shows the maintenance plan and, below, the unsolved payload only while the
            // item is not solved. Other types show the assigned technician line instead.
            if (fault.uiType == 1) {
                MaintenancePlanView(fault.maintenancePayload, addPayload = onAddMaintenancePayload)
                if (!fault.solved) UnsolvedPayloadView(fault.unsolvedPayload, onAddSolvedPayload)
            } else {
                // The technician line is skipped when assignTo is null.
                fault.assignTo?.let {
                    FaultCommText("检修技师：${it}")
                }
            }
            // Null or blank notes draw nothing.
            fault.note?.takeUnless { it.isBlank() }?.let {
                FaultCommText("检修备注：${it}")
            }
            // With no related inspections and no jobs a single warning line replaces both
            // sections. Otherwise both sections are composed; each checks its own list, and an
            // empty job list still shows its "not started" line.
            if (fault.relatedInspections.isEmpty() && fault.relatedJobs.isEmpty()) {
                FaultCommText("尚未进行相关故障检测", color = Colors.liteException)
            } else {
                // The lambdas fix the type string that toReport branches on: "inspection" here and
                // "construction" for jobs.
                FaultItemInspection(fault) { onReportViewClick("inspection") }
                FaultItemJob(fault) { onReportViewClick("construction") }
            }
            // For types other than 1, the unsolved payload view always closes the body, whether or
            // not the item is solved.
            if (fault.uiType != 1)
                UnsolvedPayloadView(fault.unsolvedPayload, onAddSolvedPayload)
        }
        // Only uiType 1 gets the trailing reason view. It receives both the solved flag and
        // onActionClick along with the two button labels.
        if (fault.uiType == 1) {
            UnsolvedReasonView(
                fault.unsolvedPayload, fault.solved,
                onAddSolvedPayload, onActionClick,
                buttonTxt = listOf("✓已解决", "未解决")
            )
        }
    }
}


// A clickable row: a leading point, either plain or annotated text, and an optional trailing icon.
@Composable
fun FaultCommText(
    text: String? = null,
    annoText: AnnotatedString? = null,
    color: Color? = null,
    icon: ImageVector? = null,
    showPoint: Boolean = true,
    onClick: () -> Unit = {}
) {
    // The whole row is clickable; with the default no-op onClick, taps do nothing.
    Row(
        modifier = Modifier.clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        // When showPoint is false the point is drawn transparent rather than omitted, so it still
        // takes its width and lines with and without a point stay aligned.
        Text(
            "·",
            color = if (showPoint) color ?: Color.Black else Color.Transparent,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
        // text takes precedence over annoText; if both are null only the point and the optional
        // icon are drawn.
        if (text != null) {
            Text(
                text,
                color = color ?: Colors.color666,
                fontSize = faultFontSize,
            )
        } else if (annoText != null) {
            Text(
                annoText,
                color = color ?: Colors.color666,
                fontSize = faultFontSize,
            )
        }
        // The 10dp icon uses the given color, or colorBlue when color is null.
        icon?.let {
            Icon(icon, contentDescription = "", modifier = Modifier.size(10.dp), tint = color ?: Colors.colorBlue)
        }
    }
}

/**
 * Draws nothing when the item has no related inspections. Otherwise it shows the site summary, the
 * technician line for types other than 1, and a details link.
 */
@Composable
fun FaultItemInspection(fault: UIFaultItem, onReportViewClick: () -> Unit) {
    fault.relatedInspections.takeIf { it.isNotEmpty() }?.let { relatedInspections ->
        FaultCommText(
            annoText = buildAnnotatedString {
                append("已对")

                // Site names are de-duplicated and blanks removed before indexing, so the first
                // kept name never gets a separator.
                relatedInspections.map { it.siteName }.distinct().filter { it.isNotBlank() }.forEachIndexed { index, t ->
                    if (t.isNotBlank()) {
                        if (index != 0) {
                            append("、")
                        }
                        withStyle(SpanStyle(color = Color.Black)) {
                            append(t)
                        }

                    }
                }
                append("进行检测，检测出")
                withStyle(style = SpanStyle(color = Colors.exception)) {
                    // The count is the number of inspection records, not of sites. Example:
                    // records at sites A, A and B read "已对A、B进行检测，检测出3处异常".
                    append(relatedInspections.size.toString())
                }
                append("处异常")
            }
        )
        // The technician and time line is skipped for uiType 1, matching FaultItem, which shows
        // its own maintenance views for that type.
        if (fault.uiType != 1) {
            FaultCommText(
                annoText = buildAnnotatedString {
                    append("检测技师：")

                    // Authors are de-duplicated, and null or blank ones are not appended.
                    relatedInspections.map { it.author }.distinct().forEachIndexed { index, t ->
                        if (!t.isNullOrBlank()) {
                            if (index != 0) {
                                append("、")
                            }
                            withStyle(SpanStyle(color = Color.Black)) {
                                append(t)
                            }

                        }
                    }

                    // Takes the latest timestamp after parsing each with TimeUtil.parseTime, then
                    // formats it with formatTime2.
                    val lastTime = relatedInspections.maxOfOrNull { TimeUtil.parseTime(it.timestamp) } ?: 0L

                    append("，最后检测时间：${TimeUtil.formatTime2(lastTime)}")
                },
                showPoint = false,
            )
        }

        // The link only invokes the callback; FaultItem binds it to the "inspection" report type.
        FaultCommText(
            text = "查看检测详情",
            color = Colors.colorBlue,
            icon = Icons.Filled.ArrowForward,
            showPoint = false,
            onClick = onReportViewClick
        )

    }
}

// Draws the job summary of one fault item: its completed and in-progress jobs,
// the technicians and last job time, and a link that opens the job details.
@Composable
fun FaultItemJob(fault: UIFaultItem, onReportViewClick: () -> Unit) {
    // Draws two parallel groups, completed and in progress, with the same layout, or a warning
    // line when the item has no related jobs.
    val relatedJobs: List<UIFaultJob> = fault.relatedJobs
    if (relatedJobs.isNotEmpty()) {
        // Jobs with status 2 form the first group, shown as completed, and all others form the
        // second. Example: statuses 2, 1, 2 give two completed jobs and one pending job.
        val (completedJobs, pendingJobs) = relatedJobs.partition { it.status == 2 }
        // 已完成的任务显示
        if (completedJobs.isNotEmpty()) {
            FaultCommText(annoText = buildAnnotatedString {
                append("已完成")
                // Names are de-duplicated and null or blank ones skipped; the rest are drawn in
                // deepGreen and joined with "、".
                completedJobs.map { it.jobName }.distinct().forEachIndexed { index, name ->
                    if (!name.isNullOrBlank()) {
                        if (index != 0) {
                            append("、")
                        }
                        withStyle(SpanStyle(color = Colors.deepGreen)) {
                            append(name)
                        }
                    }
                }
                append("施工反馈")
            })
            // The technician and time line is built from all related jobs, not just this group, so
            // the text is the same under both groups.
            if (fault.uiType != 1) {
                val mainTech = relatedJobs.map { it.author.toString() }.distinct()
                // The latest parsed timestamp is formatted below; it falls back to 0L when
                // maxOfOrNull gives null.
                val lastJobTime = relatedJobs.maxOfOrNull { TimeUtil.parseTime(it.timestamp) }
                FaultCommText(annoText = buildAnnotatedString {
                    append("施工技师：")
                    mainTech.forEachIndexed { index, name ->
                        if (!name.isNullOrBlank()) {
                            if (index != 0) {
                                append("、")
                            }
                            withStyle(SpanStyle(color = Color.Black)) {
                                append(name)
                            }
                        }
                    }
                    append("，最后施工时间：" + TimeUtil.formatTime2(lastJobTime ?: 0L))
                }, showPoint = false)
            }
            // Each group ends with its own details link, so an item with both groups shows two
            // links that call the same callback.
            FaultCommText(
                "查看施工详情",
                color = Colors.colorBlue,
                icon = Icons.Default.ArrowForward,
                showPoint = false,
                onClick = onReportViewClick
            )
        }
        // 正在进行的任务显示
        if (pendingJobs.isNotEmpty()) {
            // The in-progress group repeats the completed layout with a different leading label.
            FaultCommText(annoText = buildAnnotatedString {
                append("正在进行")
                pendingJobs.map { it.jobName }.distinct().forEachIndexed { index, name ->
                    if (!name.isNullOrBlank()) {
                        if (index != 0) {
                            append("、")
                        }
                        withStyle(SpanStyle(color = Colors.deepGreen)) {
                            append(name)
                        }
                    }
                }
                append("施工反馈")
            })
            // Recomputed over all related jobs, exactly as in the completed group.
            if (fault.uiType != 1) {
                val mainTech = relatedJobs.map { it.author.toString() }.distinct()
                val lastJobTime = relatedJobs.maxOfOrNull { TimeUtil.parseTime(it.timestamp) }
                FaultCommText(annoText = buildAnnotatedString {
                    append("施工技师：")
                    mainTech.forEachIndexed { index, name ->
                        if (!name.isNullOrBlank()) {
                            if (index != 0) {
                                append("、")
                            }
                            withStyle(SpanStyle(color = Color.Black)) {
                                append(name)
                            }
                        }
                    }
                    append("，最后施工时间：" + TimeUtil.formatTime2(lastJobTime ?: 0L))
                }, showPoint = false)
            }
            // Same callback as the completed group's link, bound in FaultItem to the
            // "construction" report type.
            FaultCommText(
                "查看施工详情",
                color = Colors.colorBlue,
                icon = Icons.Default.ArrowForward,
                showPoint = false,
                onClick = onReportViewClick
            )
        }
    } else {
        // 没有相关工单
        FaultCommText("尚未进行相关施工", color = Colors.liteException)
    }
}

// Bottom bar of a pre-inspection task: service-consultant label, status button and an arrow.
@Composable
fun PreInspectionBottom(name: String?, onAdd: () -> Unit) {
    // Both the whole row and the status button call onAdd, so a tap anywhere on the bar starts the
    // same action.
    Row(
        modifier = Modifier
            .clickable { onAdd.invoke() }
            .height(35.dp)
            .padding(start = 12.dp, end = 4.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // name is concatenated as given after the label; weight(1f) lets it fill the space before
        // the button.
        Text(
            text = "服务顾问：" + name,
            Modifier.weight(1f)
        )
        // The status label is fixed to not-started; this bar is only shown while a pre-inspection
        // mission has no items.
        StateButton(color = Colors.liteException, label = "未开始", onClick = onAdd)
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
    // A 30dp corner radius turns the 1dp border into a pill around the padded row.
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
            // The icon is drawn only when an id is given, in the same color as the border and
            // text.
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


/**
 * 任务名称、上传报告
 */
@Composable
fun MissionTitle(mission: UIMission, onCLick: () -> Unit = {}) {
    // Fixed 36dp header row: the name, then status markers, then a report button pushed to the
    // end.
    Row(
        Modifier
            .fillMaxWidth()
            .height(36.dp)
            .padding(horizontal = 12.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = mission.name,
            style = TextStyle(
                fontSize = titleFontSize,
                fontWeight = FontWeight.Bold,
            )
        )

        // The status chip appears only once the mission has started; its color and text come from
        // Colors.missionColor and MissionStatus.getReportTxt for the status.
        if (mission.started()) {
            StateView(
                Colors.missionColor(mission.status),
                MissionStatus.getReportTxt(mission.status),
            )
        }

        // The shared and viewed markers are independent flags, so both can appear together.
        if (mission.shared) {
            Text(
                text = "已分享",
                modifier = Modifier.padding(0.dp),
                style = TextStyle(
                    color = Colors.deepGreen,
                    fontSize = 8.sp,
                )
            )
        }

        if (mission.viewed) {
            Text(
                text = "✓ 已查看",
                modifier = Modifier.padding(0.dp),
                style = TextStyle(
                    color = Colors.deepGreen,
                    fontSize = 8.sp,
                )
            )
        }

        // The weighted spacer takes the remaining width and pushes the report button to the right
        // edge.
        Spacer(Modifier.weight(1f))


        if (mission.started()) {
            // A finished mission offers to view its report; a started but unfinished one offers to
            // push it. Both call onCLick.
            val text = if (mission.finished()) "查看报告" else "推送报告"
            IconTxtButton(
                text,
                Colors.defaultButtonColor.copy(
                    containerColor = Color.White,
                    contentColor = Colors.colorBlue
                ),
                icon = ImageVector.vectorResource(R.drawable.icon_gantanhao2),
                onClick = onCLick
            )
        }
    }
}

@Composable
fun CostTime(
    time: String
) {
    // Green clock icon followed by the given time text, 18dp high with 5dp top padding.
    Row(
        modifier = Modifier
            .height(18.dp)
            .padding(top = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.icon_clock_green),
            contentDescription = "Cost Time",
            modifier = Modifier
                .size(12.dp)
                .padding(end = 2.dp),
            tint = Colors.deepGreen
        )

        Text(
            text = time, style = TextStyle(
                color = Colors.deepGreen,
                fontSize = 8.sp
            )
        )
    }
}

@Composable
fun StateButton(
    color: Color,
    label: String,
    onClick: () -> Unit
) {
    // Filled pill with white text; the whole surface is the click target.
    Surface(
        modifier = Modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(15.dp),
        color = color
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            text = label,
            color = Color.White,
            fontSize = 10.sp
        )
    }
}

private fun State<Boolean>.taskDetailPageScaffoldFlag(): Boolean = value

private fun State<OrderChatUiState>.orderChatState(): OrderChatUiState = value

private fun State<ChatConversationUiState>.chatConversationState(): ChatConversationUiState = value

internal fun MutableState<OrderChatSheetMode>.setOrderChatSheetMode(mode: OrderChatSheetMode) {
    value = mode
}

private fun MutableState<List<ChatDetailMember>>.setChatDetailMembers(value: List<ChatDetailMember>) {
    this.value = value
}

private fun MutableState<String>.setStringState(value: String) {
    this.value = value
}

private fun State<UIMission>.missionState25(): UIMission = value

private fun State<UIMission>.missionState26(): UIMission = value

private fun State<UIMission>.missionState27(): UIMission = value

private fun State<List<UIFaultItem>>.faultItemsState(): List<UIFaultItem> = value

private fun State<UIMission>.missionState28(): UIMission = value

internal fun State<TaskInfo>.taskInfoState(): TaskInfo = value

private fun State<Int>.intState(): Int = value

private fun State<ProductManifestListUiState>.productManifestState(): ProductManifestListUiState = value

private fun State<List<TaskInfo>>.taskListState(): List<TaskInfo> = value

private fun State<TaskTimelineDocument>.timelineState(): TaskTimelineDocument = value

/**
 * Mission card: title, then items or an add prompt, then a footer that depends on the mission kind
 * while unfinished. onStartPreCheck serves both footer variants.
 */
@Composable
fun MissionView(
    missionView: UIMission,
    onItemAction: (UIMissionItem) -> Unit = {},
    onOpenReport: () -> Unit = {},
    onStartPreCheck: () -> Unit = {},
    onPrivateChat: (Int, String) -> Unit = { _, _ -> }
) {
    val mission = missionView
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(10.dp)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        MissionTitle(mission, onOpenReport)
        // Each item gets a divider above it and receives the item-action and private-chat
        // callbacks.
        if (mission.items.isNotEmpty()) {
            mission.items.forEach {
                HorizontalDivider(color = Colors.mainBg)
                MissionItem(it, onItemAction, onPrivateChat)
            }
        } else {
            // An empty pre-inspection mission shows no prompt text; its footer bar is its only
            // entry point.
            if (!mission.isPreInspection()) {
                HorizontalDivider(color = Colors.mainBg)
                Text(
                    "点击添加${mission.name}任务",
                    color = Colors.color666,
                    fontSize = 12.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 25.dp)
                )
            }
        }

        // Finished missions get no footer and no divider.
        if (!mission.finished()) {
            HorizontalDivider(color = Colors.mainBg)
            // A pre-inspection footer appears only while the mission has no items; once items
            // exist, only the divider is drawn under them.
            if (mission.isPreInspection()) {
                if (mission.items.isEmpty()) {
                    PreInspectionBottom(mission.serverAgentName, onStartPreCheck)
                }
            } else if (!mission.name.contains("交车")) {
                // Missions named as handover get no add button
                InspectionBottom(mission.addButtonText(), onStartPreCheck)
            }
        }
    }
}

@Composable
fun InspectionBottom(label: String, onAdd: () -> Unit) {
    // Centered label and add icon in colorBlue; the full-width 35dp row is the click target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onAdd)
            .height(35.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Text(label, color = Colors.colorBlue)
        Spacer(Modifier.width(4.dp))
        Icon(
            bitmap = ImageBitmap.imageResource(R.mipmap.icon_add),
            contentDescription = "",
            tint = Colors.colorBlue
        )
    }
}

// Loads the room detail for an order chat; on any failure falls back to the thread and its contacts.
internal suspend fun loadOrderChatDetailInfo(
    chatRepository: com.cyterio.inspectionkit.network.chat.ChatRepository,
    thread: com.cyterio.inspectionkit.view_model.MessageCenterItem,
    fallbackContacts: List<com.cyterio.inspectionkit.view_model.MessageContactItem>
): OrderChatDetailInfo = try {
    // getRoom may throw; any failure other than cancellation ends in the fallback branch below.
    val detail = chatRepository.getRoom(thread.roomId)
    // The cached memberId string is parsed to Int; a missing or non-numeric value gives null, and
    // then no contact matches.
    val currentUserId = com.cyterio.inspectionkit.utils.UserCache.cache.user?.memberId
        ?.toIntOrNull()
    val currentContact = fallbackContacts.firstOrNull { contact ->
        currentUserId != null && contact.memberId == currentUserId
    }
    // This is the empty string when no contact matches, and it marks which room member is the
    // current user.
    val currentPlatformUserId = currentContact?.platformUserId.orEmpty()
    // Members that have left the room are skipped
    val activeMembers = detail.members.filter { it.leftAt.isNullOrBlank() }
    // Each active member is mapped with the contact list; if none remain, members are built from
    // the thread instead.
    val mappedMembers = activeMembers
        .map { it.toOrderChatDetailMember(fallbackContacts, detail.ownerUserId, currentPlatformUserId) }
        .ifEmpty { thread.toOrderChatFallbackMembers(fallbackContacts) }
    // The non-blank check keeps an empty owner id from matching an empty current id.
    val ownerMatchesCurrentUser =
        detail.ownerUserId.isNotBlank() && detail.ownerUserId == currentPlatformUserId
    // A blank or null room title falls back to the thread's title. isOwner also holds when any
    // mapped member is both the current user and an owner.
    OrderChatDetailInfo(
        title = detail.title?.takeIf { it.isNotBlank() } ?: thread.title,
        isOwner = ownerMatchesCurrentUser ||
            mappedMembers.any { it.isCurrentUser && it.isOwner },
        members = mappedMembers
    )
} catch (e: kotlin.coroutines.cancellation.CancellationException) {
    // Cancellation is rethrown so the catch-all below does not swallow coroutine cancellation.
    throw e
} catch (_: Throwable) {
    // On failure the result is built only from the thread: its title, no ownership, and
    // contact-derived members.
    OrderChatDetailInfo(
        title = thread.title,
        isOwner = false,
        members = thread.toOrderChatFallbackMembers(fallbackContacts)
    )
}

/**
 * Merges a room member with the contact that has the same platformUserId, preferring room data and
 * filling gaps from the contact.
 */
private fun com.cyterio.inspectionkit.model.chat.ChatRoomMemberSummary.toOrderChatDetailMember(
    fallbackContacts: List<com.cyterio.inspectionkit.view_model.MessageContactItem>,
    ownerUserId: String,
    currentPlatformUserId: String
): com.cyterio.inspectionkit.composeUI.screen.ChatDetailMember {
    val matchedContact = fallbackContacts.firstOrNull { contact ->
        contact.platformUserId == platformUserId
    }
    // The display name is chosen in order: the member's name, the matched contact's name, then the
    // raw platformUserId.
    val displayName = name ?: matchedContact?.name ?: platformUserId
    // A member counts as owner by the Owner role or by matching a non-blank ownerUserId.
    val isMemberOwner = role == com.cyterio.inspectionkit.model.chat.ChatRoomMemberRole.Owner ||
        (ownerUserId.isNotBlank() && platformUserId == ownerUserId)
    // id prefers platformUserId and falls back to the room member id; roomMemberId is null when
    // blank. The title prefers the contact's title, then the owner label or the role name.
    // avatarText is the first character of the display name.
    return com.cyterio.inspectionkit.composeUI.screen.ChatDetailMember(
        id = platformUserId.ifBlank { id },
        roomMemberId = id.takeIf { it.isNotBlank() },
        memberId = matchedContact?.memberId,
        name = displayName,
        title = matchedContact?.title ?: if (isMemberOwner) "群主" else role?.name.orEmpty(),
        avatarText = displayName.take(1),
        avatarUrl = avatarUrl ?: matchedContact?.avatarUrl,
        roleText = if (isMemberOwner) "主" else null,
        isBot = type == com.cyterio.inspectionkit.model.chat.ChatRoomMemberType.Bot,
        isOwner = isMemberOwner,
        isCurrentUser = platformUserId.isNotBlank() && platformUserId == currentPlatformUserId,
        appId = appId?.name ?: matchedContact?.appId,
        appScope = appScope.ifBlank { matchedContact?.appScope.orEmpty() }
    )
}

// Picks the contacts that belong to the thread's peer; if none match, uses the first contact.
private fun com.cyterio.inspectionkit.view_model.MessageCenterItem.toOrderChatFallbackMembers(
    fallbackContacts: List<com.cyterio.inspectionkit.view_model.MessageContactItem>
): List<com.cyterio.inspectionkit.composeUI.screen.ChatDetailMember> {
    // A contact matches when the thread title contains its name, its memberId equals a non-null
    // peerMemberId, or its platformUserId equals peerPlatformUserId.
    val contactMembers = fallbackContacts.filter { contact ->
        title.contains(contact.name) ||
            (peerMemberId != null && contact.memberId == peerMemberId) ||
            contact.platformUserId == peerPlatformUserId
    }
    // With no match only the first contact is used; an empty contact list yields no members.
    val source = contactMembers.ifEmpty { fallbackContacts.take(1) }
    // id prefers the contact's platformUserId and falls back to its memberId as a string;
    // ownership and current-user flags are left at their defaults.
    return source.map { contact ->
        com.cyterio.inspectionkit.composeUI.screen.ChatDetailMember(
            id = contact.platformUserId.ifBlank { contact.memberId.toString() },
            memberId = contact.memberId,
            name = contact.name,
            title = contact.title,
            avatarText = contact.avatarText,
            avatarUrl = contact.avatarUrl,
            appId = contact.appId,
            appScope = contact.appScope
        )
    }
}
