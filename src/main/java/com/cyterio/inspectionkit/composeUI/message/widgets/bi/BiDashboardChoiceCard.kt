/*
 * Renders a chat card where the user picks the dashboard that the drafted charts are added to.
 * BiDashboardChoiceWidget parses the raw JSON payload and hands it to DashboardChoiceCard. The
 * card switches between a suggestion view, a lazily loaded list of other editable dashboards and
 * an inline form for a new dashboard. Every path goes through the single add handle from
 * rememberBiAddTap. A successful add stores a saveable label that turns the card read-only, and
 * the mode and label are kept with rememberSaveable.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonElement
import com.cyterio.inspectionkit.bi.chat.BiListState
import com.cyterio.inspectionkit.bi.chat.biEditableDashboards
import com.cyterio.inspectionkit.bi.domain.BiAddTarget
import com.cyterio.inspectionkit.bi.domain.BiDashboardChoiceWidgetPayload
import com.cyterio.inspectionkit.bi.domain.parseBiDashboardChoiceWidgetPayload
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.aiChatAttached
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.LocalAiChatMessage
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardLoading
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardNotice
import com.cyterio.inspectionkit.composeUI.zhicheai.components.ChatCard
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrimaryButton
import com.cyterio.inspectionkit.composeUI.zhicheai.components.SecondaryButton
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

@Composable
fun BiDashboardChoiceWidget(element: JsonElement?) {
    // A null parse result means the payload is unusable, so a notice is shown and the function
    // returns before any card or add state is created.
    val payload = parseBiDashboardChoiceWidgetPayload(element) ?: run {
        CardNotice(text = "这个看板选择无效，请重新添加图表。")
        return
    }
    DashboardChoiceCard(payload)
}

/** 单候选给出“是”；多候选默认列表，“其他看板…”只加载可编辑看板。 */
@Composable
fun DashboardChoiceCard(payload: BiDashboardChoiceWidgetPayload) {
    val attached = aiChatAttached()
    val isLatest = LocalAiChatMessage.current.latest
    val add = rememberBiAddTap(payload.draftIds)
    // Starts in Suggestions and is saved, so an expanded "other" list or an open form survives
    // recreation.
    var mode by rememberSaveable { mutableStateOf(ChoiceMode.Suggestions) }
    // 添加成功后显示为只读，不再露出主操作。
    var chosenName by rememberSaveable { mutableStateOf<String?>(null) }
    // Non-null only when there is exactly one candidate. Zero or several candidates give null and
    // fall through to the list view.
    val candidate = payload.candidates.singleOrNull()
    // Actions are enabled only on the latest, attached message, before anything is chosen, and
    // while the add handle is neither busy nor pending. This means at most one add can start from
    // a card.
    val disabled = !attached || !isLatest || chosenName != null || add.busy || add.pending
    // chosenName is set only when add.add returns true, so a rejected add leaves the card
    // interactive for another try.
    val choose: (String, String) -> Unit = { id, name ->
        if (add.add(BiAddTarget.Existing(id), name)) chosenName = "加到「$name」"
    }
    // An empty name is sent as New(null) but labelled with the default. For example, input "  " is
    // trimmed to "" by submit, so the target is New(null) and the notice reads 加到新看板「新看板」.
    val createAndAdd: (String) -> Unit = { name ->
        val shownName = name.ifEmpty { "新看板" }
        if (add.add(BiAddTarget.New(name.ifEmpty { null }), null)) chosenName = "加到新看板「$shownName」"
    }
    // Blank parts are dropped before joining. One candidate "Sales" with 3 drafts gives "「Sales」 ·
    // 共 3 张图表". Two candidates with one draft give an empty subtitle.
    val subtitle = listOfNotNull(
        candidate?.let { "「${it.name}」" },
        payload.draftIds.size.takeIf { it > 1 }?.let { "共 $it 张图表" },
    ).joinToString(" · ")
    ChatCard(
        icon = PrilevioAiIcons.layoutDashboard,
        title = "选择看板",
        color = PrilevioAiColors.amber,
        subtitle = subtitle,
    ) {
        // A local copy of the delegated var allows the smart cast to non-null.
        val chosen = chosenName
        if (chosen != null) {
            CardNotice(text = "已选择：$chosen")
            return@ChatCard
        }
        // The form replaces all other content. Cancel always returns to Suggestions, even if the
        // user came from the expanded other list.
        if (mode == ChoiceMode.New) {
            NewDashboardForm(
                disabled = disabled,
                onCancel = { mode = ChoiceMode.Suggestions },
                onCreate = createAndAdd,
            )
            return@ChatCard
        }
        // The single-candidate view offers only confirm or create, with no "other dashboards"
        // entry.
        if (candidate != null) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                PrimaryButton(
                    title = "是",
                    onClick = { choose(candidate.dashboardId, candidate.name) },
                    modifier = Modifier.weight(1f),
                    disabled = disabled,
                )
                SecondaryButton(
                    title = "新建看板",
                    onClick = { mode = ChoiceMode.New },
                    icon = PrilevioAiIcons.circlePlus,
                    disabled = disabled,
                )
            }
            return@ChatCard
        }
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Only index 0 gets the best-match hint, so the order of payload.candidates decides
            // which one is highlighted.
            payload.candidates.forEachIndexed { index, item ->
                BiChoiceRow(
                    icon = PrilevioAiIcons.layoutDashboard,
                    name = item.name,
                    hint = if (index == 0) "最匹配" else null,
                    disabled = disabled,
                ) { choose(item.dashboardId, item.name) }
            }
        }
        // Other mode appends the loaded list below the suggestions and passes the suggested ids so
        // they are not listed twice.
        if (mode == ChoiceMode.Other) {
            OtherDashboards(
                excludedIds = payload.candidates.map { it.dashboardId },
                disabled = disabled,
                onChoose = choose,
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            SecondaryButton(
                title = "新建看板",
                onClick = { mode = ChoiceMode.New },
                modifier = Modifier.weight(1f),
                icon = PrilevioAiIcons.circlePlus,
                disabled = disabled,
            )
            // Once expanded, the "other" button is hidden. The list then stays open until the user
            // goes through the New form and cancels.
            if (mode != ChoiceMode.Other) {
                SecondaryButton(
                    title = "其他看板…",
                    onClick = { mode = ChoiceMode.Other },
                    modifier = Modifier.weight(1f),
                    icon = PrilevioAiIcons.list,
                    disabled = disabled,
                )
            }
        }
    }
}

/** “其他看板…”懒加载：读取看板后只保留可编辑的，并在本地去掉候选。 */
@Composable
private fun OtherDashboards(
    excludedIds: List<String>,
    disabled: Boolean,
    onChoose: (String, String) -> Unit,
) {
    // The list is loaded through rememberBiList under this key, and biEditableDashboards narrows
    // the fetched dashboards.
    val boards = rememberBiList("bi-editable-dashboards") {
        biEditableDashboards(it.dashboards())
    }
    // Each list state maps to one view: a loading row, an error notice, or the filtered rows.
    when (boards) {
        BiListState.Loading -> CardLoading("正在读取看板…")
        BiListState.Failed -> CardNotice("看板列表没有读取出来，请稍后重试。", true)
        is BiListState.Ready -> {
            // Filtering happens locally on every recomposition. If every editable dashboard is
            // already a candidate, a notice is shown instead of an empty column.
            val rest = boards.items.filter { it.id !in excludedIds }
            if (rest.isEmpty()) CardNotice("没有其他可以添加的看板了。")
            else Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                rest.forEach { item ->
                    BiChoiceRow(
                        icon = PrilevioAiIcons.layoutDashboard,
                        name = item.name,
                        disabled = disabled,
                    ) { onChoose(item.id, item.name) }
                }
            }
        }
    }
}

@Composable
private fun NewDashboardForm(
    disabled: Boolean,
    onCancel: () -> Unit,
    onCreate: (String) -> Unit,
) {
    // Saved across recreation. Edits are cut to 100 characters in onValueChange before they are
    // stored.
    var name by rememberSaveable { mutableStateOf("") }
    val focus = remember { FocusRequester() }
    // The check is repeated here because the IME Done action calls submit directly and does not
    // honour the button's disabled flag.
    val submit = { if (!disabled) onCreate(name.trim()) }
    // Runs once when the form enters composition. runCatching swallows the failure if the
    // requester is not attached yet.
    LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        BasicTextField(
            value = name,
            onValueChange = { name = it.take(100) },
            modifier = Modifier.fillMaxWidth().focusRequester(focus),
            singleLine = true,
            textStyle = TextStyle(color = PrilevioAiColors.foreground, fontSize = 14.sp),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { submit() }),
            decorationBox = { inner ->
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(PrilevioAiColors.input)
                        .border(1.dp, PrilevioAiColors.border, RoundedCornerShape(10.dp))
                        .padding(horizontal = 12.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // The placeholder is drawn in the same Box beneath the inner field and
                    // disappears as soon as any character is typed.
                    if (name.isEmpty()) Text(
                        "看板名称，默认「新看板」",
                        color = PrilevioAiColors.mutedForeground,
                        fontSize = 14.sp,
                    )
                    inner()
                }
            },
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // Cancel is never disabled, so the user can leave the form even while an add is busy
            // or pending.
            SecondaryButton(
                title = "取消",
                onClick = onCancel,
                modifier = Modifier.weight(1f),
            )
            SecondaryButton(
                title = "新建并添加",
                onClick = submit,
                modifier = Modifier.weight(1f),
                disabled = disabled,
            )
        }
    }
}
