package com.cyterio.inspectionkit.apdm.ui.imports

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.data.ApdmImportRepository
import com.cyterio.inspectionkit.apdm.data.apdmErrorMessage
import com.cyterio.inspectionkit.apdm.domain.ApdmImportState
import com.cyterio.inspectionkit.apdm.domain.apdmImportStateFromView
import com.cyterio.inspectionkit.apdm.domain.canManageApdmImports
import com.cyterio.inspectionkit.apdm.ui.components.ApdmGateEmptyState
import com.cyterio.inspectionkit.apdm.ui.components.ApdmGateTopBar
import com.cyterio.inspectionkit.apdm.ui.components.ReviewAction
import com.cyterio.inspectionkit.apdm.ui.components.ReviewActionTone
import com.cyterio.inspectionkit.apdm.ui.components.ReviewControlColors
import com.cyterio.inspectionkit.apdm.ui.components.ReviewSection
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.ChatCardBadge
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiStatusBar
import com.cyterio.inspectionkit.composeUI.zhicheai.importdetail.ImportDetailPanel
import com.cyterio.inspectionkit.composeUI.zhicheai.importdetail.importPanelBadge
import com.cyterio.inspectionkit.composeUI.zhicheai.importdetail.importPanelStatusLine
import com.cyterio.inspectionkit.utils.UserCache

/** Imports listed per page. */
private const val ImportPageSize = 20

/**
 * Customer imports page (route apdm/imports?importId=): upload a customer table (Excel / CSV), follow
 * the import the server makes of it, answer its question, start or delete it; below, the store's
 * earlier imports, any of which can be opened. [importId] opens that import at once.
 */
@Composable
fun ApdmImportsScreen(importId: String?, onBack: () -> Unit) {
    PrilevioAiStatusBar(PrilevioAiColors.background, true)
    Column(Modifier.fillMaxSize().background(ReviewControlColors.pageBackground).statusBarsPadding()) {
        ApdmGateTopBar("导入客户", onBack)
        if (!canManageApdmImports(UserCache.cache.user)) {
            ApdmGateEmptyState("暂无权限", "当前账号没有导入客户的权限，或门店尚未开通私域营销。", onBack)
            return@Column
        }
        val repository = remember { ApdmImportRepository() }
        val controller = rememberApdmImport(importId, repository)
        // Bumped after each upload and import, so the list below is read again.
        val listVersion = remember { mutableIntStateOf(0) }
        val scope = rememberCoroutineScope()
        var items by remember { mutableStateOf<List<ApdmImportState>>(emptyList()) }
        var next by remember { mutableStateOf<String?>(null) }
        var listError by remember { mutableStateOf<String?>(null) }
        // One page after [after] (null: the first page, which replaces the list).
        val load: suspend (String?) -> Unit = { after ->
            runCatching { repository.imports(ImportPageSize, after) }
                .onSuccess { page ->
                    val states = page.items.map(::apdmImportStateFromView)
                    items = if (after == null) states else items + states
                    next = page.nextAfterImportId
                    listError = null
                }
                .onFailure { listError = apdmErrorMessage(it) ?: "导入记录没有加载出来，请重试。" }
        }
        LaunchedEffect(listVersion.intValue) { load(null) }

        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            ReviewSection("上传客户表格", "上传门店的服务记录或客户名单（Excel / CSV），整理好后确认导入。") {
                ApdmUploadButton(
                    disabled = controller.pending != null,
                    onUploaded = UploadAndRefresh(controller, listVersion),
                    appearance = ApdmUploadAppearance.Primary,
                    repository = repository,
                )
            }
            if (controller.state != null || controller.failure != null) {
                ApdmImportCard(controller, onImported = { listVersion.intValue += 1 })
            }
            ReviewSection("导入记录") {
                listError?.let { Text(it, color = ReviewControlColors.danger, fontSize = 13.sp) }
                if (items.isEmpty() && listError == null) Text("还没有导入记录", color = ReviewControlColors.placeholder, fontSize = 14.sp)
                items.forEach { item ->
                    val (badge, color) = importPanelBadge(item)
                    Row(
                        Modifier.fillMaxWidth().apdmPressable(OpenItemAction(controller::open, item), label = item.fileName).padding(vertical = 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(item.fileName, modifier = Modifier.weight(1f), color = ReviewControlColors.label, fontSize = 14.sp)
                        ChatCardBadge(badge, color)
                    }
                }
                next?.let { after -> ReviewAction("加载更多", LoadAfterAction(scope, load, after), tone = ReviewActionTone.Secondary) }
            }
        }
    }
}

/**
 * The current import of [controller]: its status, the question while it asks one, start and
 * delete, and its details in the import panel. [onImported] runs once the import is published.
 */
@Composable
fun ApdmImportCard(controller: ApdmImportController, onImported: () -> Unit) {
    val state = controller.state
    var detailOpen by remember { mutableStateOf(false) }
    LaunchedEffect(state is ApdmImportState.Published) { if (state is ApdmImportState.Published) onImported() }
    ReviewSection(state?.fileName ?: "导入") {
        if (state != null) {
            Text(importPanelStatusLine(state), color = ReviewControlColors.label, fontSize = 14.sp)
            if (state is ApdmImportState.Question) {
                ImportQuestion(state.question, controller.pending == ApdmImportAction.Answer, AnswerSubmitHandler(controller))
            }
            val canStart = state is ApdmImportState.Ready || (state is ApdmImportState.Failed && state.restartable)
            if (canStart) ReviewAction(if (state is ApdmImportState.Ready) "开始导入" else "重新开始导入", StartHandler(controller), loading = controller.pending == ApdmImportAction.Start)
            ReviewAction("查看详情", { detailOpen = true }, tone = ReviewActionTone.Secondary)
        }
        controller.failure?.let { Text(it, modifier = Modifier.padding(top = 8.dp), color = ReviewControlColors.danger, fontSize = 13.sp) }
    }
    // The panel's own footer offers start and delete (after a confirmation); a delete closes it.
    ImportDetailPanel(detailOpen, controller) { detailOpen = false }
}
