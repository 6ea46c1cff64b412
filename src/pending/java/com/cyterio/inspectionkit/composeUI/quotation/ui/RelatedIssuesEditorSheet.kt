/*
 * Builds a bottom sheet for linking a quotation subject to inspection issues, and a read-only list
 * that shows linked issues with their media. buildIssueGroups reads the current task from
 * AppCache. It turns inspected site items and custom issues into QuotationIssue objects through
 * addSiteIssues and toQuotationIssue, then groups them by their maintenance advice text. The sheet
 * keeps the selected issue keys as a set in Compose state, and each IssueGroupItem hands back a
 * whole new set when a single issue or a group is toggled. On confirm the keys are mapped back to
 * issues, and onConfirm runs through close only after the sheet has been told to hide.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.hideAndDismiss
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft
import com.cyterio.inspectionkit.model.CustomIssue
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.model.QuotationIssue
import com.cyterio.inspectionkit.model.SiteResult
import com.cyterio.inspectionkit.model.types.Severity
import com.cyterio.inspectionkit.view_model.AppCache

import kotlinx.coroutines.launch

/**
 * 报价项关联故障选择弹层。
 * 故障按维修建议分组。
 */
@Composable
fun RelatedIssuesEditorSheet(
    subject: QuotationSubjectDraft,
    onDismiss: () -> Unit,
    onConfirm: (List<QuotationIssue>) -> Unit
) {
    // Groups are rebuilt only when subject.key changes, so later changes to the cached task are
    // not picked up while the same subject stays open.
    val groupedIssues = remember(subject.key) {
        buildIssueGroups()
    }
    // The selection starts from the subject's already linked issue keys and resets when the
    // subject or the group list changes. A linked key that matches no grouped issue stays in the
    // set but is dropped on confirm, because confirm only keeps issues found in the groups.
    var selectedKeys by remember(subject.key, groupedIssues) {
        mutableStateOf<Set<String>>(subject.issues.mapTo(linkedSetOf()) { it.key })
    }

    val sheetState = androidx.compose.material3.rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = androidx.compose.runtime.rememberCoroutineScope()

    // Outside taps and Cancel both go through close, so the hide animation runs before onDismiss.
    ModalBottomSheet(
        onDismissRequest = { close(onDismiss, scope, sheetState) },
        sheetState = sheetState,
        containerColor = Color.White,
        dragHandle = {}
    ) {
        // The content is capped at 82% of the sheet height. The list or empty state takes the
        // remaining weight, so the button row stays on screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.82f)
                .navigationBarsPadding()
        ) {
            Text(
                text = "关联报价项目相关故障",
                color = Color(0xFF333333),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp)
            )
            HorizontalDivider(color = Color(0xFFE5E5E5))

            // This branch is reached when no task is cached or no issue has non-blank maintenance
            // advice.
            if (groupedIssues.isEmpty()) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = "暂无可关联故障", color = Color(0xFF999999), fontSize = 14.sp)
                }
            } else {
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    contentPadding = PaddingValues(15.dp),
                    verticalArrangement = Arrangement.spacedBy(15.dp)
                ) {
                    // Each group receives the full selection set and returns a replacement set.
                    // Assigning a new set, rather than changing the old one, is what makes Compose
                    // recompose.
                    items(groupedIssues) { group ->
                        IssueGroupItem(group, selectedKeys) {
                            selectedKeys = it
                        }
                    }
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 40.dp, vertical = 18.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                SheetActionButton(
                    text = "取消",
                    background = Color(0xFFE0E0E0),
                    textColor = Color(0xFF333333),
                    onClick = { close(onDismiss, scope, sheetState) }
                )
                // Fixed 16dp gap between the two buttons.
                Box(modifier = Modifier.size(width = 16.dp, height = 1.dp))
                // Confirm walks the groups in display order and keeps the selected issues.
                // distinctBy keeps the first issue for each key, so if two groups held the same
                // key only the one from the earlier group survives. onConfirm is passed as
                // afterClose, so on this path it replaces onDismiss rather than running after it.
                SheetActionButton(
                    text = "确定",
                    background = Colors.colorBlue,
                    textColor = Color.White,
                    onClick = {
                        val selectedIssues = groupedIssues
                            .flatMap { it.issues }
                            .filter { it.key in selectedKeys }
                            .distinctBy { it.key }
                        close(onDismiss, scope, sheetState) { onConfirm(selectedIssues) }
                    }
                )
            }
        }
    }
}

/**
 * Hiding is a suspend call, so it is launched in the composition's scope. afterClose defaults to
 * onDismiss, which lets the confirm path substitute its own action.
 */
private fun close(
    onDismiss: () -> Unit,
    scope: kotlinx.coroutines.CoroutineScope,
    sheetState: androidx.compose.material3.SheetState,
    afterClose: () -> Unit = onDismiss
) {
    scope.launch { sheetState.hideAndDismiss(afterClose) }
}


/**
 * 报价项关联故障列表。
 */
@Composable
fun QuotationSubjectIssueList(
    issues: List<QuotationIssue>,
) {
    // Renders nothing at all for an empty list.
    if (issues.isEmpty()) return
    val context = androidx.compose.ui.platform.LocalContext.current
    Column(verticalArrangement = Arrangement.spacedBy(5.dp)) {
        issues.forEachIndexed { index, issue ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Custom issues are labelled by siteName and show inspectionResult. Other
                    // issues use itemName and title.
                    Text(
                        text = "${if (issue.isCustomIssue) issue.siteName else issue.itemName}: ",
                        color = Color(0xFF333333),
                        fontSize = 12.sp
                    )
                    Text(
                        text = (if (issue.isCustomIssue) issue.inspectionResult else issue.title).orEmpty(),
                        modifier = Modifier.weight(1f),
                        color = Color(0xFF777777),
                        fontSize = 12.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                SeverityTag(issue.severityLevel, fontSize = 9)
            }
            // Dividers are drawn only between rows, not after the last one.
            if (index != issues.lastIndex) {
                HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFE5A34D))
            }
        }
        // All issues' media are merged into one strip in issue order. imageUrls holds only
        // non-video items that have a preview URL, and it is the gallery list given to every
        // ImageItem.
        val medias = issues.flatMap { it.medias.orEmpty() }
        val imageUrls = medias
            .filterNot { it.isQuotationVideo() }
            .mapNotNull { it.quotationPreviewUrl() }
        if (medias.isNotEmpty()) {
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // The key pairs the media id with its url, falling back to the list position when
                // url is null.
                itemsIndexed(
                    items = medias,
                    key = { index, media -> "${media.id}_${media.url ?: index}" }
                ) { index, media ->
                    if (media.isQuotationVideo()) {
                        VideoItem(media, index, context)
                    } else {
                        // The second argument is the image's position within imageUrls, found by
                        // counting the earlier non-video items that have a preview URL. For media
                        // [image, video, image], the last item gets 1, which matches imageUrls[1].
                        ImageItem(media, medias.take(index).count { !it.isQuotationVideo() && it.quotationPreviewUrl() != null }, imageUrls, true)
                    }
                }
            }
        }
    }
}

@Composable
private fun IssueGroupItem(
    group: QuotationIssueGroup,
    selectedKeys: Set<String>,
    onSelectionChange: (Set<String>) -> Unit
) {
    val context = androidx.compose.ui.platform.LocalContext.current
    // The group's keys are remembered per group, so the set is not rebuilt on every selection
    // change.
    val groupIssueKeys = remember(group) { group.issues.mapTo(linkedSetOf()) { it.key } }
    // An empty group is never shown as all selected, even though containsAll on an empty set would
    // be true.
    val allSelected = groupIssueKeys.isNotEmpty() && selectedKeys.containsAll(groupIssueKeys)

    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IssueCheckbox(allSelected) {
                // A fully selected group is cleared. A partly selected or unselected group becomes
                // fully selected.
                onSelectionChange(if (allSelected) selectedKeys - groupIssueKeys else selectedKeys + groupIssueKeys)
            }
            Text(
                text = group.name,
                color = Color(0xFF222222),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        HorizontalDivider(color = Color(0xFFDDDDDD))

        group.issues.forEach { issue ->
            val key = issue.key
            Row(verticalAlignment = Alignment.CenterVertically) {
                IssueCheckbox(selectedKeys.contains(key)) {
                    // The new state is worked out from selectedKeys rather than from the checkbox
                    // value.
                    onSelectionChange(if (selectedKeys.contains(key)) selectedKeys - key else selectedKeys + key)
                }
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "${if (issue.isCustomIssue) issue.siteName else issue.itemName}: ",
                        color = Color(0xFF333333),
                        fontSize = 14.sp,
                        maxLines = 1
                    )
                    // Here title is shown for both kinds of issue. For custom issues it already
                    // contains the site name, as built in toQuotationIssue.
                    Text(
                        text = issue.title.orEmpty(),
                        modifier = Modifier.weight(1f),
                        color = Color(0xFF777777),
                        fontSize = 14.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                SeverityTag(issue.severityLevel, fontSize = 9)
            }
        }
        // This media strip is built the same way as in QuotationSubjectIssueList, but per group.
        val medias = group.issues.flatMap { it.medias.orEmpty() }
        val imageUrls = medias
            .filterNot { it.isQuotationVideo() }
            .mapNotNull { it.quotationPreviewUrl() }
        if (medias.isNotEmpty()) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                itemsIndexed(
                    items = medias,
                    key = { index, media -> "${media.id}_${media.url ?: index}" }
                ) { index, media ->
                    if (media.isQuotationVideo()) {
                        VideoItem(media, index, context)
                    } else {
                        ImageItem(media, medias.take(index).count { !it.isQuotationVideo() && it.quotationPreviewUrl() != null }, imageUrls, true)
                    }
                }
            }
        }
    }
}

@Composable
private fun IssueCheckbox(
    checked: Boolean,
    onClick: () -> Unit,
) {
    // onCheckedChange ignores the boolean it is given, because callers compute the new selection
    // themselves.
    Checkbox(
        checked = checked,
        onCheckedChange = { onClick() },
        modifier = Modifier.size(30.dp),
        colors = CheckboxDefaults.colors(
            checkedColor = Colors.colorBlue,
            checkmarkColor = Color.White,
        )
    )
}

@Composable
private fun SeverityTag(level: Int, fontSize: Int = 10, verticalPadding: Int = 3) {
    // Levels 20, 80 and 100 each get their own colour pair. Any other value, including 0, falls
    // through to the green pair.
    val (background, foreground) = when (level) {
        20 -> Color(0xFFFFF7D6) to Color(0xFFB88300)
        80 -> Color(0xFFFFF0DE) to Color(0xFFE58A16)
        100 -> Color(0xFFFFE5E5) to Color(0xFFE53935)
        else -> Color(0xFFE4F5E9) to Color(0xFF2E9B50)
    }
    Text(
        text = Severity.getSeverityLabel(level),
        color = foreground,
        style = TextStyle(fontSize = fontSize.sp, lineHeight = fontSize.sp, platformStyle = PlatformTextStyle(includeFontPadding = false)),
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(background)
            .padding(horizontal = 7.dp, vertical = verticalPadding.dp)
    )
}

/**
 * Returns an empty list when AppCache has no task, which makes the sheet show its empty state.
 */
private fun buildIssueGroups(): List<QuotationIssueGroup> {
    val task = AppCache.get().getTask() ?: return emptyList()
    val groups = linkedMapOf<String, LinkedHashMap<String, QuotationIssue>>()

    fun add(issue: QuotationIssue) {
        // Issues with abnormalLevel 10 are skipped here, and also earlier in addSiteIssues for
        // site items.
        if (issue.abnormalLevel == 10) return
        // The advice text becomes the group name. Identical advice from different sites therefore
        // merges into one group, and blank advice drops the issue.
        val name = issue.maintenanceAdvice.orEmpty().takeIf { it.isNotBlank() } ?: return
        // putIfAbsent keeps the first issue seen for a key and ignores later ones with the same
        // key. Linked maps keep insertion order for both the groups and the issues inside them.
        groups.getOrPut(name) { linkedMapOf() }.putIfAbsent(issue.key, issue)
    }

    // Order of insertion, and so of display: each site's items, then that site's custom issues,
    // then the task-level custom issues.
    task.inspectedSites.forEach { site ->
        site.addSiteIssues { add(it) }
        site.customIssues.forEach { add(it.toQuotationIssue()) }
    }
    task.customIssues.orEmpty().forEach { add(it.toQuotationIssue()) }

    return groups.map { QuotationIssueGroup(it.key, it.value.values.toList()) }
}

private fun SiteResult.addSiteIssues(add: (QuotationIssue) -> Unit) {
    inspectedSiteItems.orEmpty().forEach {
        // Items at level 10 or with no advice are filtered out before a QuotationIssue is built
        // for them.
        if (it.abnormalLevel == 10 || it.maintenanceAdvice.isNullOrBlank()) return@forEach
        add(QuotationIssue().apply {
            inspectionType = this@addSiteIssues.inspectionType
            siteId = it.siteId
            siteName = this@addSiteIssues.name
            itemId = it.itemId
            itemName = it.name
            // optionLabel is used only when label is null.
            title = it.label ?: it.optionLabel
            abnormalLevel = it.abnormalLevel
            severityLevel = it.severityLevel
            maintenanceAdvice = it.maintenanceAdvice
            authorId = this@addSiteIssues.technicianId
            authorName = this@addSiteIssues.technicianName
            remark = it.remark
            medias = it.medias
        })
    }
}

private fun CustomIssue.toQuotationIssue(): QuotationIssue =
    QuotationIssue().apply {
        // The string inspectionType is parsed to Int. A null or non-numeric value becomes 0.
        inspectionType = this@toQuotationIssue.inspectionType?.toIntOrNull() ?: 0
        siteId = this@toQuotationIssue.siteId
        siteName = this@toQuotationIssue.siteName
        itemId = this@toQuotationIssue.itemId
        itemName = this@toQuotationIssue.itemName
        customIssueId = this@toQuotationIssue.id.toString()
        isCustomIssue = true
        // The title joins siteName and the label with the "自定义: " prefix removed, skipping nulls.
        // Site "Roof" with label "自定义: Leak" gives "Roof: Leak", and a null siteName gives just
        // "Leak".
        title = listOfNotNull(this@toQuotationIssue.siteName, this@toQuotationIssue.label?.removePrefix("自定义: ")).joinToString(": ")
        abnormalLevel = this@toQuotationIssue.abnormalLevel
        severityLevel = this@toQuotationIssue.severityLevel
        maintenanceAdvice = this@toQuotationIssue.maintenanceAdvice
        inspectionResult = this@toQuotationIssue.inspectionResult
        authorId = this@toQuotationIssue.technicianId
        authorName = this@toQuotationIssue.technicianName
        remark = this@toQuotationIssue.description
        medias = this@toQuotationIssue.medias
    }

/**
 * Blank strings count as missing. Videos prefer the cover and fall back to url, while other media
 * prefer url and fall back to the cover. A video with url "v.mp4" and a blank cover yields
 * "v.mp4".
 */
fun MediaBase.quotationPreviewUrl(): String? {
    val value = url?.takeIf { it.isNotBlank() }
    val cover = coverUrl?.takeIf { it.isNotBlank() }
    val isVideo = type?.startsWith("video/", ignoreCase = true) == true
    return if (isVideo) cover ?: value else value ?: cover
}

/**
 * Uses the same case-insensitive "video/" prefix test as quotationPreviewUrl, so both agree on
 * which items are videos.
 */
private fun MediaBase.isQuotationVideo(): Boolean =
    type?.startsWith("video/", ignoreCase = true) == true
