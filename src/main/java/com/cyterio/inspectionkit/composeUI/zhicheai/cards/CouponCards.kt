/*
 * Renders two chat cards for a coupon campaign reference carried in a widget JSON payload. The
 * first is a read-only summary of the coupon attached to a campaign. The second is a picker for
 * choosing, creating or declining a coupon campaign. Both public entry points render nothing while
 * the message streams, and show a notice when the reference does not parse or canManageApdm() is
 * false. Each body is keyed on the campaign id and loads once per id in a LaunchedEffect, turning
 * non-cancellation errors into a logged failure notice. The picker pages through choices from the
 * repository and keeps the accumulated list and a selection in local state. It hands saving to a
 * CouponChoiceSaver whose chosen, saving, saveError and unsent fields decide what it shows.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.apdm.data.ApdmCouponCampaignSummaryDto
import com.cyterio.inspectionkit.apdm.data.ApdmCouponChoicesResultDto
import com.cyterio.inspectionkit.apdm.data.ApdmRepository
import com.cyterio.inspectionkit.apdm.domain.couponItemText
import com.cyterio.inspectionkit.apdm.domain.couponPeriodText
import com.cyterio.inspectionkit.apdm.domain.couponStockText
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.composeUI.message.widgets.ApdmCampaignVersionRef
import com.cyterio.inspectionkit.composeUI.message.widgets.parseApdmCouponWidgetPayload
import com.cyterio.inspectionkit.composeUI.message.widgets.parseWidgetJson
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.LocalAiChatActions
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.LocalAiChatMessage
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardLoading
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardNotice
import com.cyterio.inspectionkit.composeUI.zhicheai.components.ChatCardLoadingSlot
import com.cyterio.inspectionkit.composeUI.zhicheai.components.ChatCard
import com.cyterio.inspectionkit.composeUI.zhicheai.components.ChatCardBadge
import com.cyterio.inspectionkit.composeUI.zhicheai.components.ChatCardDetail
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrimaryButton
import com.cyterio.inspectionkit.composeUI.zhicheai.components.SecondaryButton
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch

/**
 * Entry point for the read-only summary card. The payload is only parsed once streaming has
 * finished, so a partly received JSON string is never read.
 */
@Composable
fun CouponCampaignCard(payload: String, streaming: Boolean, repository: ApdmRepository? = null) {
    if (streaming) return
    // A null ref covers every payload that does not yield a usable campaign reference; it is
    // handled before the permission check.
    val ref = parseApdmCouponWidgetPayload(parseWidgetJson(payload))
    if (ref == null) {
        CardNotice("这张卡片的引用无效。")
        return
    }
    if (!canManageApdm()) {
        CardNotice("当前账号无法查看这个优惠券活动。")
        return
    }
    // Keying on the campaign id drops and rebuilds the body's remembered state and effect when the
    // card points at a different campaign, so stale data from the old campaign is never shown.
    key(ref.campaignId) {
        CouponCampaignBody(ref.campaignId, repository ?: defaultRepository)
    }
}

/**
 * Holds the load outcome in flags. loaded and coupon are set together on success, and failed is
 * set only on error. detail controls whether the detail dialog is open.
 */
@Composable
private fun CouponCampaignBody(campaignId: String, repository: ApdmRepository) {
    var loaded by remember { mutableStateOf(false) }
    var coupon by remember { mutableStateOf<ApdmCouponCampaignSummaryDto?>(null) }
    var failed by remember { mutableStateOf(false) }
    var detail by remember { mutableStateOf(false) }
    // Runs once per campaign id. Cancellation is rethrown so that leaving composition stops the
    // request without it being reported as a failure. Any other error is logged and shown as a
    // notice.
    LaunchedEffect(campaignId) {
        try {
            coupon = repository.campaignCoupon(campaignId)
            loaded = true
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            logError("APDM campaign coupon failed", error)
            failed = true
        }
    }

    // A local copy is needed because coupon is a delegated var, which cannot be smart-cast after
    // the null check below.
    val current = coupon
    // Branch order matters. A failure wins over everything, then the loading state. A successful
    // load that returned null means the campaign carries no coupon. Only then is the summary
    // drawn.
    when {
        failed ->
            ChatCard(icon = PrilevioAiIcons.ticket, title = "优惠券活动") { CardNotice("活动详情加载失败。", false) }

        !loaded ->
            ChatCard(icon = PrilevioAiIcons.ticket, title = "优惠券活动") { CardLoading("正在读取活动…") }

        current == null ->
            ChatCard(
                icon = PrilevioAiIcons.ticket,
                title = "活动当前没有优惠券",
                subtitle = "这个活动已改为不带优惠券发送。",
            )

        else -> {
            // Only the status "draft" counts as unpublished. It switches both the subtitle and the
            // badge colour to the amber variant.
            val unpublished = current.status == "draft"
            // The badge looks up CouponStatusLabels and falls back to the raw status, so an
            // unrecognised status string is shown verbatim rather than hidden.
            ChatCard(
                icon = PrilevioAiIcons.circleCheck,
                title = current.title,
                color = PrilevioAiColors.Green,
                subtitle = if (unpublished) "已创建 · 启动活动时一并发布" else "已就绪",
                badge = {
                    ChatCardBadge(
                        label = CouponStatusLabels[current.status] ?: current.status,
                        color = if (unpublished) PrilevioAiColors.Amber else PrilevioAiColors.Green,
                    )
                },
                detail = ChatCardDetail("查看优惠券详情") { detail = true },
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    HorizontalDivider(thickness = 1.dp, color = PrilevioAiColors.Border)
                    Column(
                        modifier = Modifier.padding(top = 2.dp),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        Text("权益", color = PrilevioAiColors.MutedForeground, fontSize = 12.sp)
                        // Each benefit item becomes one line of text through couponItemText,
                        // listed under the benefits heading in list order.
                        current.items.orEmptyItems().forEach { item ->
                            Text(
                                text = couponItemText(item),
                                color = PrilevioAiColors.Foreground,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium,
                            )
                        }
                    }
                    CouponLine(label = "有效期", value = couponPeriodText(current))
                    CouponLine(label = "库存", value = couponStockText(current))
                }
                // The dialog only appears while detail is true, because takeIf passes null
                // otherwise and CouponCampaignDetailSheet draws nothing for null.
                CouponCampaignDetailSheet(
                    coupon = current.takeIf { detail },
                    onDismiss = { detail = false },
                )
            }
        }
    }
}

@Composable
private fun CouponLine(label: String, value: String) {
    // The label keeps its natural width. The value takes the remaining width with weight 1 and is
    // right-aligned, so a long period or stock text wraps inside that space.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Text(label, color = PrilevioAiColors.MutedForeground, fontSize = 12.sp)
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            color = PrilevioAiColors.Foreground,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.End,
        )
    }
}

/**
 * Entry point for the picker card. It uses the same streaming, parsing and permission gates as the
 * summary card, with picker-specific notice texts.
 */
@Composable
fun CouponChoiceCard(payload: String, streaming: Boolean, repository: ApdmRepository? = null) {
    if (streaming) return
    val ref = parseApdmCouponWidgetPayload(parseWidgetJson(payload))
    if (ref == null) {
        CardNotice("这张卡片的引用无效，请让助手重新列出。")
        return
    }
    if (!canManageApdm()) {
        CardNotice("当前账号无法为活动选择优惠券。")
        return
    }
    key(ref.campaignId) {
        // Unlike the summary card, the whole reference is passed on; the body reads its campaignId
        // for loading and for the saver.
        CouponChoiceBody(ref, repository ?: defaultRepository)
    }
}

/**
 * 已确定的选择（优惠券活动 id，或 `none` / `unset` / `new`）对应的卡片标题。
 */
fun couponChoiceSettledTitle(settled: String, coupons: List<ApdmCouponCampaignSummaryDto>): String =
    when (settled) {
        "new" -> "新建优惠券活动"
        "none" -> "这次不带优惠券"
        "unset" -> "活动目前没有优惠券活动"
        else -> {
            // An id not among the loaded coupons falls back to a generic title. This happens, for
            // example, when the saved coupon sits on a page that has not been fetched.
            val title = coupons.firstOrNull { it.id == settled }?.title ?: "优惠券活动"
            "已选择「$title」"
        }
    }

/**
 * 展开 / 加载更多链接的文案；没有下一页时带上总数。
 */
fun couponChoiceToggleLabel(loadingMore: Boolean, expanded: Boolean, next: String?, count: Int): String =
    when {
        // Loading takes precedence over every other state, so the link text never changes
        // mid-fetch.
        loadingMore -> "正在加载…"
        // The count is only appended when no further page exists, because only then is the list
        // complete. For example, collapsed with 5 coupons and no next page gives "显示全部 5 个"; with
        // a next page it gives "显示全部".
        !expanded -> "显示全部" + (if (next == null) " " + count + " 个" else "")
        // When expanded with no next page the label is empty. The caller only draws the link when
        // more than CollapsedCount coupons are loaded or a next page exists.
        next != null -> "加载更多"
        else -> ""
    }

@Composable
private fun CouponChoiceBody(ref: ApdmCampaignVersionRef, repository: ApdmRepository) {
    val actions = LocalAiChatActions.current
    // Whether this card belongs to the latest message. Only the latest message's card stays
    // interactive without a saved choice.
    val latest = LocalAiChatMessage.current.latest
    val scope = rememberCoroutineScope()
    // One saver per body. Because the body is keyed on the campaign id, its saving state never
    // crosses over to another campaign.
    val saver = remember { CouponChoiceSaver(repository, ref.campaignId) }
    var result by remember { mutableStateOf<ApdmCouponChoicesResultDto?>(null) }
    var coupons by remember { mutableStateOf<List<ApdmCouponCampaignSummaryDto>>(emptyList()) }
    var failed by remember { mutableStateOf(false) }
    var expanded by remember { mutableStateOf(false) }
    var loadingMore by remember { mutableStateOf(false) }
    // Stays null until the first page supplies a default; the user's taps then overwrite it.
    var selected by remember { mutableStateOf<String?>(null) }
    var detail by remember { mutableStateOf<ApdmCouponCampaignSummaryDto?>(null) }

    // Fetches one page, where an empty string asks for the first page. A first page replaces the
    // list, and later pages append. The default selection is set only on the first page. It keeps
    // an existing pick, then the server's selected id, then the first coupon. For example, no
    // pick, no server selection and coupons [a, b] selects a.
    suspend fun loadCouponPage(next: String?) {
        val response = repository.couponChoices(ref.campaignId, next.orEmpty(), PageSize)
        coupons = if (result != null && next != null) coupons + response.couponList else response.couponList
        result = response
        if (next == null) selected = selected ?: response.selectedCouponCampaignId ?: response.couponList.firstOrNull()?.id
    }

    // Only a failure of the first page sets failed. Failures of later pages are swallowed by the
    // load-more handler, so the already loaded list stays visible.
    LaunchedEffect(ref.campaignId) {
        try {
            loadCouponPage(null)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            logError("APDM coupon choices failed", error)
            failed = true
        }
    }

    when {
        failed ->
            ChatCard(icon = PrilevioAiIcons.ticket, title = "选择优惠券活动") {
                CardNotice("优惠券活动加载失败。", true)
            }

        // A null result means the first page has not arrived yet.
        result == null -> ChatCard(icon = PrilevioAiIcons.ticket, title = "选择优惠券活动") { ChatCardLoadingSlot() }

        else -> {
            // The result is non-null here because the previous branch handled null.
            val current = result!!
            // Collapsed, the card lists only the first CollapsedCount (3) coupons. Expanded, it
            // lists every loaded coupon, including appended pages.
            val shown = if (expanded) coupons else coupons.take(CollapsedCount)
            // picked is null when the selection is not in the loaded list, which disables the use
            // button.
            val picked = coupons.firstOrNull { it.id == selected }
            // Every action is blocked while the chat is busy or the saver has a save in flight, so
            // two saves or a save and a send cannot overlap.
            val locked = actions.busy || saver.saving != null
            // Asks the assistant to create a coupon campaign. The card is marked settled as "new"
            // only when send reports success, so a rejected send leaves the picker usable.
            val createNew: () -> Unit = {
                if (
                    !locked &&
                    actions.send(
                        "为这次活动新建一个优惠券活动",
                        null,
                        emptyList(),
                    )
                ) saver.chosen = "new"
            }
            // The save runs in this card's remembered scope, so it is cancelled if the card leaves
            // composition.
            val saveNone: () -> Unit = {
                scope.launch { couponChoiceBodySaveNone(saver, actions) }
            }
            // 历史消息里的卡片按已保存的选择显示为已确定状态。
            val settled = saver.chosen ?: (if (latest) null else current.selectedCouponCampaignId ?: "unset")

            // settled resolves in this order. A choice made in this card wins. Otherwise the
            // latest message stays open (null). An older message settles to the saved selection or
            // "unset". For example, an older card whose result has no selected id shows the "no
            // coupon campaign" title.
            when {
                settled != null ->
                    ChatCard(
                        icon = PrilevioAiIcons.ticket,
                        title = couponChoiceSettledTitle(settled, coupons),
                        badge = {
                            Icon(
                                PrilevioAiIcons.circleCheck,
                                contentDescription = null,
                                modifier = Modifier.size(14.dp),
                                tint = PrilevioAiColors.Green,
                            )
                        },
                    )

                // With nothing to choose, the card only offers creating a campaign or sending
                // without one. Its link never shows the saving state.
                coupons.isEmpty() ->
                    ChatCard(
                        icon = PrilevioAiIcons.ticket,
                        title = "还没有可用的优惠券活动",
                        subtitle = "这个优惠需要一个优惠券活动。新建一个，" +
                            "每位客户都会收到自己的核销二维码。",
                    ) {
                        PrimaryButton("新建优惠券活动", onClick = createNew, icon = PrilevioAiIcons.circlePlus, disabled = locked)
                        NoCouponLink(disabled = locked, loading = false, onClick = saveNone)
                    }

                else ->
                    ChatCard(
                        icon = PrilevioAiIcons.ticket,
                        title = "选择优惠券活动",
                        subtitle = "这个优惠需要一个优惠券活动。选一个现有的，或新建一个。",
                    ) {
                        // Options are keyed by coupon id, so rows keep their identity when later
                        // pages are appended.
                        Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
                            shown.forEach { coupon ->
                                key(coupon.id) {
                                    CouponOption(
                                        coupon = coupon,
                                        selected = coupon.id == selected,
                                        onSelect = { selected = coupon.id },
                                        onDetail = { detail = coupon },
                                    )
                                }
                            }
                        }
                        val next = current.nextAfterCouponCampaignId
                        // The toggle appears only if collapsing actually hides coupons or the
                        // server has more pages.
                        if (coupons.size > CollapsedCount || next != null) {
                            val label = couponChoiceToggleLabel(
                                loadingMore = loadingMore,
                                expanded = expanded,
                                next = next,
                                count = coupons.size,
                            )
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .apdmPressable(
                                        onClick = {
                                            // 未展开时先展开全部；已展开且还有下一页时加载下一页。
                                            if (!expanded) {
                                                // The first tap only expands the list; no request is
                                                // made.
                                                expanded = true
                                            } else if (next != null && !loadingMore) {
                                                // loadingMore guards against a second fetch for the
                                                // same cursor while one is running.
                                                loadingMore = true
                                                scope.launch {
                                                    // A failed page load is swallowed and loadingMore is
                                                    // reset either way, so the user can tap again to
                                                    // retry.
                                                    runCatching { loadCouponPage(next) }
                                                    loadingMore = false
                                                }
                                            }
                                        },
                                        label = label,
                                    )
                                    .padding(vertical = 4.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = label,
                                    color = PrilevioAiColors.Primary,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium,
                                )
                            }
                        }
                        // A save error reported by the saver is shown inline, marked as an error
                        // notice.
                        saver.saveError?.let { CardNotice(it, true) }
                        // unsent holds a saved choice whose prompt and extra data have not yet
                        // reached the assistant. The continue button resends them once the chat is
                        // no longer busy; its click handler is built by CouponChoiceBodySave.
                        saver.unsent?.let { (prompt, extra) ->
                            CardNotice("选择已保存。等当前回复结束后，点继续告诉助手。")
                            PrimaryButton(
                                "继续",
                                onClick = CouponChoiceBodySave(saver, actions, prompt, extra),
                                disabled = actions.busy,
                            )
                        }
                        // The click handler comes from CouponChoiceBodyPick with the currently
                        // picked coupon. The spinner shows only for a save of kind "use".
                        PrimaryButton(
                            title = "使用这个优惠券活动",
                            onClick = CouponChoiceBodyPick(picked, scope, saver, actions),
                            loading = saver.saving == "use",
                            disabled = picked == null || locked,
                        )
                        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                            SecondaryButton("新建优惠券活动", onClick = createNew, icon = PrilevioAiIcons.circlePlus, disabled = locked)
                        }
                        // The no-coupon link shows its saving text only while a save of kind
                        // "none" is running.
                        NoCouponLink(disabled = locked, loading = saver.saving == "none", onClick = saveNone)
                        // The detail dialog is open while detail holds a coupon and closes by
                        // clearing it.
                        CouponCampaignDetailSheet(coupon = detail, onDismiss = { detail = null })
                    }
            }
        }
    }
}

@Composable
private fun CouponOption(
    coupon: ApdmCouponCampaignSummaryDto,
    selected: Boolean,
    onSelect: () -> Unit,
    onDetail: () -> Unit,
) {
    // Items are read once here and used for the count, the preview lines and the remainder line.
    val items = coupon.items.orEmptyItems()
    // The number of items beyond the preview. For example, 5 items show 3 lines plus "还有 2 项".
    // With 2 items the value is -1 and no remainder line is drawn.
    val extra = items.size - ItemsShown
    // A selected option gets a thicker primary border and a lightly tinted background. The whole
    // row is pressable and selects the coupon.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .border(if (selected) 2.dp else 1.dp, if (selected) PrilevioAiColors.Primary else PrilevioAiColors.Border, RoundedCornerShape(12.dp))
            .background(if (selected) PrilevioAiColors.Primary.tint(0.05f) else PrilevioAiColors.Card)
            .apdmPressable(onClick = onSelect, label = coupon.title)
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A hand-drawn radio indicator: an outlined circle that gets a filled inner dot only when
        // selected.
        Box(
            modifier = Modifier
                .padding(top = 2.dp)
                .size(18.dp)
                .border(2.dp, if (selected) PrilevioAiColors.Primary else PrilevioAiColors.Border, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            if (selected) Box(modifier = Modifier.size(8.dp).clip(CircleShape).background(PrilevioAiColors.Primary))
        }
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                Text(coupon.title, modifier = Modifier.weight(1f), color = PrilevioAiColors.Foreground, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                Text("${items.size} 项", color = PrilevioAiColors.MutedForeground, fontSize = 12.sp)
            }
            // The description is shown only when present and non-empty, clipped to two lines with
            // an ellipsis.
            coupon.description?.takeIf { it.isNotEmpty() }?.let {
                Text(it, color = PrilevioAiColors.MutedForeground, fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            Column(modifier = Modifier.padding(top = 2.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                items.take(ItemsShown).forEach { item ->
                    Text("· ${couponItemText(item)}", color = PrilevioAiColors.Foreground, fontSize = 12.sp)
                }
                if (extra > 0) Text("还有 $extra 项", color = PrilevioAiColors.MutedForeground, fontSize = 12.sp)
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom,
            ) {
                // Validity period and stock share one text, split onto two lines.
                Text("${couponPeriodText(coupon)}\n${couponStockText(coupon)}", color = PrilevioAiColors.MutedForeground, fontSize = 11.sp)
                Text(
                    "详情",
                    modifier = Modifier.apdmPressable(onClick = onDetail, label = "详情"),
                    color = PrilevioAiColors.Primary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

@Composable
private fun NoCouponLink(disabled: Boolean, loading: Boolean, onClick: () -> Unit) {
    // When disabled, the link is dimmed to half opacity and its press handler is turned off.
    // loading only swaps the text.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(if (disabled) 0.5f else 1f)
            .apdmPressable(onClick = onClick, label = "不带优惠券，直接发送", enabled = !disabled),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = if (loading) "正在保存…" else "不带优惠券，直接发送",
            color = PrilevioAiColors.MutedForeground,
            fontSize = 12.sp,
            textDecoration = TextDecoration.Underline,
        )
    }
}

// region Constants / helpers

val CouponStatusLabels: Map<String, String> = mapOf(
    "draft" to "待发布",
    "scheduled" to "未开始",
    "active" to "进行中",
    "paused" to "已暂停",
    "ended" to "已结束",
)

/**
 * How many coupons the picker lists before it is expanded.
 */
private const val CollapsedCount = 3
/**
 * How many benefit items each option previews before the remainder line.
 */
private const val ItemsShown = 3
/**
 * The page size requested from couponChoices for each page.
 */
private const val PageSize = 10

/** 未传入仓库时使用的默认仓库。 */
private val defaultRepository: ApdmRepository by lazy { CouponDefaultRepository() }

/**
 * Any exception thrown by the logging call itself is discarded, so reporting a load failure cannot
 * raise a second error inside the bodies' catch blocks.
 */
internal fun logError(message: String, error: Throwable) {
    runCatching { Log.e("ApdmCoupon", message, error) }
}

// endregion

/** The coupon campaign's details (benefits, validity, stock), shown over the card until dismissed. */
@Composable
internal fun CouponCampaignDetailSheet(coupon: ApdmCouponCampaignSummaryDto?, onDismiss: () -> Unit) {
    // Returning early for null is how callers hide the dialog: they pass null instead of toggling
    // a separate flag.
    if (coupon == null) return
    // Dismissing from outside the dialog and the close button both call onDismiss. The caller
    // clears its state, which removes the dialog on the next composition.
    androidx.compose.material3.AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(coupon.title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // A present description is shown above the benefit lines, followed by the same
                // period and stock rows the summary card uses.
                coupon.description?.let { Text(it, fontSize = 13.sp) }
                coupon.items.orEmptyItems().forEach { Text(couponItemText(it), fontSize = 13.sp) }
                CouponLine(label = "有效期", value = couponPeriodText(coupon))
                CouponLine(label = "库存", value = couponStockText(coupon))
            }
        },
        confirmButton = { androidx.compose.material3.TextButton(onClick = onDismiss) { Text("关闭") } },
    )
}
