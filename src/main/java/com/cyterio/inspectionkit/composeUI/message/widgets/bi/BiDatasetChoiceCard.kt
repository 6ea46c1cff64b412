/*
 * Renders a chat card where the user picks one of the datasets the assistant offered, browses
 * their other usable datasets, or uploads a new file instead. The widget parses the JSON payload,
 * and the card resolves the offered ids through the repository in parallel. A pick is sent through
 * the tap helper as a SelectDataset answer, and an upload is sent as a chat message with the
 * attachment. Either route stores a display label in saveable state, which then replaces the
 * card's body. Choices are enabled only while the chat is attached, the message is the latest, no
 * choice exists, and no tap is busy or pending.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonElement
import com.cyterio.inspectionkit.apdm.ui.imports.ApdmUploadAppearance
import com.cyterio.inspectionkit.apdm.ui.imports.ApdmUploadButton
import com.cyterio.inspectionkit.bi.chat.BiListState
import com.cyterio.inspectionkit.bi.chat.biDatasetFacts
import com.cyterio.inspectionkit.bi.chat.biOfferedDataset
import com.cyterio.inspectionkit.bi.chat.biUsableUploads
import com.cyterio.inspectionkit.bi.domain.BiAnswer
import com.cyterio.inspectionkit.bi.domain.BiDatasetChoiceWidgetPayload
import com.cyterio.inspectionkit.bi.domain.BiDatasetSection
import com.cyterio.inspectionkit.bi.domain.BiUploadedDatasetView
import com.cyterio.inspectionkit.bi.domain.parseBiDatasetChoiceWidgetPayload
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.aiChatAttached
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.LocalAiChatActions
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.LocalAiChatMessage
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardLoading
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardNotice
import com.cyterio.inspectionkit.composeUI.zhicheai.components.ChatCard
import com.cyterio.inspectionkit.composeUI.zhicheai.components.SecondaryButton
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import java.util.concurrent.CancellationException

/** Shows the offered datasets plus an option to upload a new file, or a notice when the payload is invalid. */
@Composable
fun BiDatasetChoiceWidget(element: JsonElement?) {
    val payload = parseBiDatasetChoiceWidgetPayload(element)
    // A missing or unparseable payload stops here with a notice, so the card never receives null.
    if (payload == null) {
        CardNotice("这个数据选择无效，请重新提问。")
        return
    }
    DatasetChoiceCard(payload)
}

@Composable
fun DatasetChoiceCard(payload: BiDatasetChoiceWidgetPayload) {
    val aiChat = aiChatAttached()
    val actions = LocalAiChatActions.current
    val latest = LocalAiChatMessage.current.latest
    val tap = rememberBiTap()
    // Starts as Loading and becomes Ready or Failed once the parallel detail reads finish.
    val offered = rememberBiOfferedDatasets(payload.datasetIds)

    // Whether the full list is shown, and what the user picked.
    val showAll = rememberSaveable { mutableStateOf(false) }
    // Holds a display label, not an id; once it is non-null the card is finished, and saveable
    // state keeps it that way across recreation.
    val choice = rememberSaveable { mutableStateOf<String?>(null) }

    val actionable = aiChat && latest && choice.value == null
    // Also blocks input while a tap is in flight or awaiting its result, so a second pick cannot
    // be sent.
    val disabled = !actionable || tap.busy || tap.pending != null

    // The label is stored only when tap.tap reports success. For example, picking "Sales" stores
    // 「Sales」, and the notice then reads 已选择「Sales」.
    val chooseSuggested: (BiUploadedDatasetView) -> Unit = remember(tap, choice) {
        { ds ->
            if (tap.tap(BiAnswer.SelectDataset(ds.id), ds.name)) {
                choice.value = "「${ds.name}」"
            }
        }
    }

    // Loading and Failed both give an empty list, so the subtitle is omitted. Three ready items
    // give "3 份数据对得上".
    val items = (offered as? BiListState.Ready)?.items.orEmpty()

    ChatCard(
        icon = PrilevioAiIcons.database,
        color = PrilevioAiColors.amber,
        title = "选择数据",
        subtitle = items.takeIf { it.isNotEmpty() }?.let { "${it.size} 份数据对得上" },
    ) {
        // After a choice, only the confirmation notice renders. The early return skips the
        // candidates, the view-all button and the upload button.
        choice.value?.let { picked ->
            CardNotice("已选择$picked")
            return@ChatCard
        }

        when {
            offered == BiListState.Loading -> CardLoading("正在读取你的数据…")
            offered == BiListState.Failed -> CardNotice("数据列表没有加载出来。", true)
            items.isNotEmpty() -> Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                items.forEachIndexed { index, ds ->
                    val fit = if (index == 0 && items.size > 1) "最匹配" else null
                    BiChoiceRow(
                        icon = PrilevioAiIcons.database,
                        name = ds.name,
                        facts = biDatasetFacts(ds).filterNotNull().joinToString(" · "),
                        hint = fit,
                        disabled = disabled,
                        onClick = { chooseSuggested(ds) },
                    )
                }
            }
            else -> CardNotice("没有找到对得上的数据，可以上传一个新文件。")
        }

        // Nothing sets showAll back to false, so once opened the full list stays open and the
        // button below stays hidden.
        if (showAll.value) {
            AllDatasets(
                exclude = payload.datasetIds,
                disabled = disabled,
                onChoose = chooseSuggested,
            )
        }

        if (!showAll.value && actionable) {
            SecondaryButton(
                title = "查看全部",
                onClick = { showAll.value = true },
                modifier = Modifier.fillMaxWidth(),
                icon = PrilevioAiIcons.list,
                disabled = disabled,
            )
        }

        // Uploading a new file instead of picking a candidate; the upload is sent as a chat message.
        ApdmUploadButton(
            disabled = disabled,
            onUploaded = { attachment ->
                if (actions.send("分析这个表格", null, listOf(attachment))) {
                    // Set only if the send succeeds, so a failed send leaves the card open for
                    // another try. The prefix produces 已选择：上传新文件.
                    choice.value = "：上传新文件"
                }
            },
            appearance = ApdmUploadAppearance.Row,
        )
    }
}

/**
 * The full list minus the suggestions, picked in the card itself. Rows share [BiChoiceRow]
 * with the inline candidates.
 */
@Composable
private fun AllDatasets(
    exclude: List<String>,
    disabled: Boolean,
    onChoose: (BiUploadedDatasetView) -> Unit,
) {
    // Usable uploads from both the Mine and Shared sections.
    val all = rememberBiList(key = "bi-usable-uploads") { repo ->
        biUsableUploads(listOf(repo.listDatasets(BiDatasetSection.Mine), repo.listDatasets(BiDatasetSection.Shared)))
    }
    // Offered ids are removed so the full list does not repeat the candidates above it.
    val items = (all as? BiListState.Ready)?.items.orEmpty().filterNot { it.id in exclude }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
        Text("全部数据", color = PrilevioAiColors.mutedForeground, fontSize = 12.sp)
        // There is no else branch: when the list is Ready and non-empty, nothing shows here and
        // the loop renders the rows. In the Loading or Failed states the list is empty, so the
        // loop renders nothing.
        when {
            all == BiListState.Loading -> CardLoading("正在读取你的数据…")
            all == BiListState.Failed -> CardNotice("数据列表没有加载出来。", true)
            items.isEmpty() -> CardNotice("没有其他数据了。")
        }
        for (ds in items) {
            BiChoiceRow(
                icon = PrilevioAiIcons.database,
                name = ds.name,
                facts = biDatasetFacts(ds).filterNotNull().joinToString(" · "),
                disabled = disabled,
                onClick = { onChoose(ds) },
            )
        }
    }
}

/**
 * Resolves the candidate ids in parallel, one detail read each; ids that yield no dataset are
 * dropped. Any failure other than cancellation shows as [BiListState.Failed].
 */
@Composable
private fun rememberBiOfferedDatasets(datasetIds: List<String>): BiListState<BiUploadedDatasetView> {
    val repository = LocalBiRepository.current
    // Joining the ids gives a content-based key, for example ["a","b"] becomes "a,b". A new list
    // with the same ids therefore neither resets state nor restarts the load.
    val ids = datasetIds.joinToString(",")
    // A change of ids resets the state to Loading before the new effect runs.
    var state by remember(ids) { mutableStateOf<BiListState<BiUploadedDatasetView>>(BiListState.Loading) }
    LaunchedEffect(ids, repository) {
        state = try {
            // Inside coroutineScope, one failing read cancels its sibling reads and rethrows,
            // which ends up as Failed.
            val found = coroutineScope {
                datasetIds.map { id -> async { biOfferedDataset { repository.dataset(id) } } }.awaitAll()
            }
            // Ids for which biOfferedDataset returns null are dropped, and the remaining datasets
            // keep the order of datasetIds.
            BiListState.Ready(found.filterNotNull())
        } catch (e: CancellationException) {
            // Cancellation, from leaving composition or a change of key, is rethrown rather than
            // turned into Failed.
            throw e
        } catch (e: Throwable) {
            Log.e("BiChat", "BI offered datasets failed", e)
            BiListState.Failed
        }
    }
    return state
}
