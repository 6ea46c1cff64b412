package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import com.cyterio.inspectionkit.apdm.ui.components.ApdmBottomPanel
import com.cyterio.inspectionkit.apdm.ui.components.ApdmPanelHeight
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.coaching.domain.CoachingCaseBrowseRequest
import com.cyterio.inspectionkit.coaching.domain.CoachingLibraryCatalogue
import com.cyterio.inspectionkit.coaching.domain.CoachingNamedItem
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrimaryButton
import com.cyterio.inspectionkit.composeUI.zhicheai.tint

// 案例筛选面板：编辑草稿请求，点击"完成"时通过 onApply 提交
@Composable
fun CaseFilterSheet(
    request: CoachingCaseBrowseRequest,
    catalogue: CoachingLibraryCatalogue?,
    knownTags: List<CoachingNamedItem>,
    onApply: (CoachingCaseBrowseRequest) -> Unit,
    onClose: () -> Unit
) {
    // Not keyed on request, so the draft is seeded once and a new request from the caller does not
    // reset edits while the sheet stays shown. Nothing reaches the caller until 完成.
    var draft by remember { mutableStateOf(request) }
    // Tags come from the draft's own selection, with null treated as empty, so clearing the draft
    // also drops them from what caseFilterSections receives.
    val availableTags = draft.tags.orEmpty()
    val sections = caseFilterSections(catalogue, availableTags, knownTags)

    ApdmBottomPanel(
        onDismiss = onClose,
        height = ApdmPanelHeight.Tall
    ) {
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            Column(modifier = Modifier.fillMaxSize()) {
                // 粘性标题栏：左'筛选'，右'清空'
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .zIndex(1f)
                        .shadow(
                            elevation = 3.dp,
                            spotColor = PrilevioAiColors.foreground.tint(0.08f),
                            ambientColor = PrilevioAiColors.foreground.tint(0.08f)
                        )
                        .background(PrilevioAiColors.card)
                        .padding(start = 16.dp, end = 16.dp, top = 18.dp, bottom = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "筛选",
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                        color = PrilevioAiColors.foreground
                    )
                    Text(
                        text = "清空",
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        color = PrilevioAiColors.primary,
                        modifier = Modifier.apdmPressable({ draft = CoachingCaseBrowseRequest.Empty }, 0.6f)
                    )
                }

                Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(PrilevioAiColors.border))

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(start = 16.dp, end = 16.dp, top = 2.dp, bottom = 84.dp)
                ) {
                    sections.forEach { section ->
                        val selectedValues = filterValues(draft, section.key).orEmpty()
                        val onToggle: (String) -> Unit = { value ->
                            draft = draft.toggling(section.key, value)
                        }
                        if (section.divided) FilterDivider()
                        // A section with exactly one untitled group is drawn as one flat chip row
                        // under the section title. Any other shape gets a bold header plus one
                        // Group-level row per group.
                        val group = section.groups.singleOrNull()
                        if (group != null && group.title == null) {
                            ToggleChips(
                                title = section.title,
                                options = group.options.map { it.value to it.label },
                                selected = selectedValues,
                                onToggle = onToggle
                            )
                        } else {
                            Text(
                                text = section.title,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                color = PrilevioAiColors.foreground,
                                modifier = Modifier.padding(top = 14.dp)
                            )
                            // A null group title is shown as an empty string.
                            section.groups.forEach { group ->
                                ToggleChips(
                                    title = group.title.orEmpty(),
                                    options = group.options.map { it.value to it.label },
                                    selected = selectedValues,
                                    level = ToggleChipsLevel.Group,
                                    onToggle = onToggle
                                )
                            }
                        }
                    }
                }
            }

            // Aligned inside the outer Box, so the button floats over the scrolling list rather
            // than taking layout space.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(16.dp)
                    .shadow(
                        elevation = 6.dp,
                        shape = RoundedCornerShape(11.dp),
                        spotColor = PrilevioAiColors.primary.tint(0.3f),
                        ambientColor = PrilevioAiColors.primary.tint(0.3f)
                    )
            ) {
                PrimaryButton(
                    text = "完成",
                    block = { onApply(draft) }
                )
            }
        }
    }
}
