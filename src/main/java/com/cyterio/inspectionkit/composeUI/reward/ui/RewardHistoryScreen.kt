/*
 * Renders a two-tab reward history screen: product rewards and campaign rewards, each shown as a
 * paged lazy list driven by RewardHistoryViewModel's uiState. The screen first initialises the
 * view model with the share flag, then fetches campaigns only when the second tab is opened while
 * its list is still empty. Each list shows RewardEmptyState while it has no items, and otherwise
 * shows record cards and a footer, asking for the next page when its last card is composed. Cards
 * build a plain-text summary for the clipboard, hide blank info lines, and show fee or campaign
 * rows with status badges plus media thumbnails that open a player or an image viewer.
 */
package com.cyterio.inspectionkit.composeUI.reward.ui

import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.bumptech.glide.Glide
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.PlayActivity
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.composeUI.AppSegmentedTopBar
import com.cyterio.inspectionkit.composeUI.reward.model.CampaignRewardItem
import com.cyterio.inspectionkit.composeUI.reward.model.CampaignRewardOrderGroup
import com.cyterio.inspectionkit.composeUI.reward.model.ProductRewardFeeItem
import com.cyterio.inspectionkit.composeUI.reward.model.ProductRewardMedia
import com.cyterio.inspectionkit.composeUI.reward.model.ProductRewardRecord
import com.cyterio.inspectionkit.composeUI.reward.viewmodel.RewardHistoryViewModel
import com.cyterio.inspectionkit.composeUI.reward.viewmodel.RewardPageState

/**
 * Owns the tab selection and forwards the share flag into both the view model and every list, so
 * tab labels and row suffixes stay consistent with the data mode.
 */
@Composable
fun RewardHistoryScreen(
    isShare: Boolean,
    onBack: () -> Unit,
    onOpenProduct: (String) -> Unit,
    viewModel: RewardHistoryViewModel = viewModel()
) {
    // Collecting the StateFlow here makes every change to either page's items, loading or error
    // flags recompose the whole screen.
    val uiState by viewModel.uiState.collectAsState()
    // Index 0 is the product tab and 1 the campaign tab; remember keeps it across recompositions
    // but not across configuration changes.
    val selectedIndex = remember { mutableIntStateOf(0) }

    // Keyed on isShare, so initialize runs on first composition and again only if the flag itself
    // changes, not on every recomposition.
    LaunchedEffect(isShare) {
        viewModel.initialize(isShare)
    }

    // Runs on first composition and again on every tab switch; index 0 does nothing here because
    // products are left to initialize.
    LaunchedEffect(selectedIndex.intValue) {
        val isCampaignTab = selectedIndex.intValue == 1
        // Checking emptiness keeps switching back and forth from reloading pages that are already
        // in memory; true is the same argument onRetry passes, while onLoadMore passes false.
        if (
            isCampaignTab &&
            uiState.campaign.items.isEmpty()
        ) {
            viewModel.loadCampaigns(true)
        }
    }

    Scaffold(
        topBar = {
            AppSegmentedTopBar(
                if (isShare) {
                    // Share mode swaps in a different pair of tab labels; the list order and index
                    // meaning stay the same.
                    listOf("产品奖励分成", "活动奖励分成")
                } else {
                    listOf("产品奖励", "活动奖励")
                },
                selectedIndex.intValue,
                { selectedIndex.intValue = it },
                onBack
            )
        },
        containerColor = RewardPageBackground
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // Only the selected list is composed, so the hidden tab's scroll position is not kept
            // when switching.
            if (selectedIndex.intValue == 0) {
                ProductRewardList(
                    state = uiState.product,
                    isShare = isShare,
                    onRetry = { viewModel.loadProducts(true) },
                    onLoadMore = { viewModel.loadProducts(false) },
                    onOpenProduct = onOpenProduct
                )
            } else {
                CampaignRewardList(
                    state = uiState.campaign,
                    isShare = isShare,
                    onRetry = { viewModel.loadCampaigns(true) },
                    onLoadMore = { viewModel.loadCampaigns(false) }
                )
            }
        }
    }
}

/**
 * Shows the empty state instead of a list whenever items is empty, so first load, a failed load
 * and a truly empty result all go through RewardEmptyState with the loading and error values.
 */
@Composable
private fun ProductRewardList(
    state: RewardPageState<ProductRewardRecord>,
    isShare: Boolean,
    onRetry: () -> Unit,
    onLoadMore: () -> Unit,
    onOpenProduct: (String) -> Unit
) {
    val items = state.items
    if (items.isEmpty()) {
        RewardEmptyState(
            "暂无产品奖励记录",
            state.loading,
            state.errorMessage,
            onRetry
        )
        // Returning here keeps the LazyColumn and its footer out of composition until at least one
        // record exists.
        return
    }

    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Keys come from record ids, so ids must be unique within the loaded pages or the lazy
        // list cannot keep item identity.
        items(
            items.size,
            key = { index -> items[index].id }
        ) { index ->
            ProductRewardRecordItem(
                record = items[index],
                isShare = isShare,
                onOpenProduct = onOpenProduct
            )

            // Request the next page once the last item is shown.
            if (index == items.lastIndex && state.hasMore && !state.loading) {
                // Keyed on the list size so one page request fires per list length; while loading
                // is true the branch is skipped and the effect leaves composition, and after a
                // page is appended the new last row starts its own effect.
                LaunchedEffect(items.size) {
                    onLoadMore()
                }
            }
        }

        // The footer is an extra unkeyed item after all records, so it scrolls into view only at
        // the bottom.
        item {
            RewardListFooter(state.loading, state.hasMore)
        }
    }
}

/**
 * Composes one product reward card: header with copy action, vehicle and date lines, optional
 * cover image, fee rows, and two media sections split by procedure type.
 */
@Composable
fun ProductRewardRecordItem(
    record: ProductRewardRecord,
    isShare: Boolean,
    onOpenProduct: (String) -> Unit
) {
    val clipboard = LocalClipboardManager.current
    // A blank brand is treated the same as a missing one, so it never produces empty brackets.
    val brandName = record.productBrandName?.takeIf { it.isNotBlank() }
    // Example: brand "A" and name "B" give "[A] B"; a blank brand with name "B" gives "B"; no
    // brand and a null name join to "" and become "--".
    val productName = listOfNotNull(
        brandName?.let { "[$it]" },
        record.productName
    ).joinToString(" ").ifBlank { "--" }
    // Rebuilt on each recomposition; trim drops the newline left by the final appendLine so the
    // clipboard text has no trailing blank line.
    val copyText = buildString {
        appendLine("订单号码: ${record.orderNo.orEmpty()}")
        appendLine("奖励编号: ${record.id}")
        appendLine("车牌号码: ${record.licensePlateNo.orEmpty()}")
        appendLine("车型名称: ${record.vehicleName.orEmpty()}")
        appendLine("产品名称: $productName")
        appendLine("进厂时间: ${formatRewardDate(record.orderCreatedAt)}")
        appendLine("完工时间: ${formatRewardDate(record.orderFinishedAt)}")
        appendLine("记录时间: ${formatRewardDate(record.createdAt)}")
        // One line per fee with its type label, amount, status text, raw approval status and fee
        // id, in the same order as the fee rows below.
        record.feeItems.forEach { fee ->
            appendLine("${feeTypeText(fee.type)}: ${formatRewardMoney(fee.amount)}, ${rewardFeeStatusInfo(fee).text}, ${fee.approvalStatus.orEmpty()} (ID: ${fee.id})")
        }
    }.trim()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null or blank subject falls back to a fixed title; long titles are cut to one line
            // with an ellipsis.
            Text(
                text = record.subject.orEmpty().ifBlank { "产品奖励" },
                modifier = Modifier.weight(1f),
                color = Color(0xFF202938),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = "复制记录信息",
                modifier = Modifier.clickable {
                    clipboard.setText(AnnotatedString(copyText))
                },
                color = RewardBlue,
                fontSize = 11.sp
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(3.dp)
            ) {
                RewardInfoLine("车牌号码", record.licensePlateNo)
                RewardInfoLine("车型名称", record.vehicleName)
                // Because the quantity is always appended, this line is never blank or "--" and so
                // is always shown, for example "-- x1" when the product name is missing.
                RewardInfoLine("产品名称", "$productName x${record.qty}")
                // Dates go through formatRewardDate; any null or "--" result is dropped by
                // RewardInfoLine rather than shown.
                RewardInfoLine("进厂时间", formatRewardDate(record.orderCreatedAt))
                RewardInfoLine("完工时间", formatRewardDate(record.orderFinishedAt))
                RewardInfoLine("记录时间", formatRewardDate(record.createdAt))
            }

            // The cover is only composed for a non-blank URL, so cards without one give the info
            // column the full width.
            if (!record.productCoverUrl.isNullOrBlank()) {
                // Uses a platform ImageView loaded by Glide with a placeholder; update runs again
                // on recomposition and re-issues the load for the same view.
                AndroidView(
                    factory = { context -> ImageView(context) },
                    modifier = Modifier
                        .size(76.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .clickable(enabled = !record.productId.isNullOrBlank()) {
                            // The click is enabled only for a non-null, non-blank productId, so
                            // orEmpty only satisfies the type and an empty id is never passed on.
                            onOpenProduct(record.productId.orEmpty())
                        },
                    update = { imageView ->
                        Glide
                            .with(imageView)
                            .load(record.productCoverUrl)
                            .placeholder(R.mipmap.place_holder)
                            .into(imageView)
                    }
                )
            }
        }

        // The grey fee box appears only when fees exist, and dividers go between rows, never after
        // the last one.
        if (record.feeItems.isNotEmpty()) {
            Spacer(modifier = Modifier.height(10.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFF2F3F5), RoundedCornerShape(6.dp))
                    .padding(horizontal = 10.dp)
            ) {
                record.feeItems.forEachIndexed { index, fee ->
                    ProductRewardFeeRow(fee, isShare)
                    if (index < record.feeItems.lastIndex) {
                        RewardSectionDivider()
                    }
                }
            }
        }

        // Procedures from all jobs are flattened into one list before being split by type.
        val jobs = record.jobs.flatMap { it.procedures }
        // Only procedures typed exactly "before" feed the first section.
        val beforeMedia = jobs
            .filter { it.type == "before" }
            .flatMap { it.medias }
        RewardMediaSection(
            title = "故障图片",
            medias = beforeMedia
        )

        // Every other procedure type, not just one specific value, lands in the second section.
        val afterMedia = jobs
            .filter { it.type != "before" }
            .flatMap { it.medias }
        RewardMediaSection(
            title = "施工图片",
            medias = afterMedia
        )
    }
}

/**
 * Draws one fee line (type, amount, status badge) followed by its approval log lines, in the order
 * the logs are stored.
 */
@Composable
private fun ProductRewardFeeRow(
    item: ProductRewardFeeItem,
    isShare: Boolean
) {
    val status = rewardFeeStatusInfo(item)
    Column(modifier = Modifier.padding(vertical = 9.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Type label and amount both take weight 1f, so they split the width left of the badge
            // evenly; share mode appends a suffix to the label.
            Text(
                text = feeTypeText(item.type) + if (isShare) " (分成)" else "",
                modifier = Modifier.weight(1f),
                color = feeTypeColor(item.type),
                fontSize = 12.sp
            )
            Text(
                text = formatRewardMoney(item.amount),
                modifier = Modifier.weight(1f),
                color = Color(0xFF273142),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
            RewardStatusBadge(status.text, status.color)
        }

        item.approvalLogs.forEach { log ->
            Spacer(modifier = Modifier.height(3.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = formatRewardDate(log.createdAt),
                    color = RewardSecondary,
                    fontSize = 10.sp
                )
                // Colour follows the raw result code: "accept" is green, "reject" and "revoke" are
                // red, and any other code uses the secondary colour.
                Text(
                    text = rewardApprovalActionText(log.approvalResult),
                    color = when (log.approvalResult) {
                        "accept" -> RewardGreen
                        "reject", "revoke" -> RewardRed
                        else -> RewardSecondary
                    },
                    fontSize = 10.sp
                )
                // The remark is optional; when present it takes the remaining row width and wraps
                // to at most two lines.
                if (!log.remark.isNullOrBlank()) {
                    Text(
                        text = log.remark,
                        modifier = Modifier.weight(1f),
                        color = RewardSecondary,
                        fontSize = 10.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}

/**
 * Same empty-state, paging and footer flow as the product list, but over campaign groups.
 */
@Composable
private fun CampaignRewardList(
    state: RewardPageState<CampaignRewardOrderGroup>,
    isShare: Boolean,
    onRetry: () -> Unit,
    onLoadMore: () -> Unit
) {
    val items = state.items
    if (items.isEmpty()) {
        RewardEmptyState(
            "暂无活动奖励记录",
            state.loading,
            state.errorMessage,
            onRetry
        )
        return
    }

    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Groups are keyed by order number, so each order may appear only once across the loaded
        // pages.
        items(
            items.size,
            key = { index -> items[index].orderNo }
        ) { index ->
            CampaignRewardGroupItem(items[index], isShare)

            // Request the next page once the last item is shown.
            if (index == items.lastIndex && state.hasMore && !state.loading) {
                LaunchedEffect(items.size) {
                    onLoadMore()
                }
            }
        }

        item {
            RewardListFooter(state.loading, state.hasMore)
        }
    }
}

/**
 * Composes one campaign card per order: a header with copy action, vehicle and date lines, then
 * one row per campaign reward.
 */
@Composable
fun CampaignRewardGroupItem(
    group: CampaignRewardOrderGroup,
    isShare: Boolean
) {
    val clipboard = LocalClipboardManager.current
    // The reward line uses the same fallback name and settled labels as CampaignRewardRow, so the
    // copied text matches what is shown.
    val copyText = buildString {
        appendLine("订单号码: ${group.orderNo}")
        appendLine("车牌号码: ${group.licensePlateNo.orEmpty()}")
        appendLine("车型名称: ${group.vehicleName.orEmpty()}")
        appendLine("进厂时间: ${formatRewardDate(group.orderCreatedAt)}")
        appendLine("完工时间: ${formatRewardDate(group.orderFinishedAt)}")
        appendLine("记录时间: ${formatRewardDate(group.rewardedAt)}")
        group.rewards.forEach {
            appendLine("${it.campaignName ?: "活动奖励"}: ${formatRewardMoney(it.amount)}, ${if (it.settled) "已发放" else "待发放"}")
        }
    }.trim()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "订单 ${group.orderNo}",
                modifier = Modifier.weight(1f),
                color = Color(0xFF202938),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = "复制记录信息",
                modifier = Modifier.clickable {
                    clipboard.setText(AnnotatedString(copyText))
                },
                color = RewardBlue,
                fontSize = 11.sp
            )
        }

        Spacer(modifier = Modifier.height(7.dp))

        RewardInfoLine("车牌号码", group.licensePlateNo)
        RewardInfoLine("车型名称", group.vehicleName)
        RewardInfoLine("进厂时间", formatRewardDate(group.orderCreatedAt))
        RewardInfoLine("完工时间", formatRewardDate(group.orderFinishedAt))
        RewardInfoLine("记录时间", formatRewardDate(group.rewardedAt))

        Spacer(modifier = Modifier.height(9.dp))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFF2F3F5), RoundedCornerShape(6.dp))
                .padding(horizontal = 10.dp)
        ) {
            group.rewards.forEachIndexed { index, item ->
                CampaignRewardRow(item, isShare)
                if (index < group.rewards.lastIndex) {
                    RewardSectionDivider()
                }
            }
        }
    }
}

@Composable
private fun CampaignRewardRow(
    item: CampaignRewardItem,
    isShare: Boolean
) {
    // The amount gets weight 0.7 against the name's 1, so names get the larger share of the width
    // before the badge.
    Row(
        modifier = Modifier.padding(vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null campaign name falls back to a fixed label; share mode appends a suffix, and long
        // names are cut to one line.
        Text(
            text = (item.campaignName ?: "活动奖励") + if (isShare) " (分成)" else "",
            modifier = Modifier.weight(1f),
            color = RewardOrange,
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            text = formatRewardMoney(item.amount),
            modifier = Modifier.weight(0.7f),
            color = Color(0xFF273142),
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
        // Settled rewards get a green badge and unsettled ones orange, with matching text.
        RewardStatusBadge(
            if (item.settled) "已发放" else "待发放",
            if (item.settled) RewardGreen else RewardOrange
        )
    }
}

/**
 * Composes nothing when the value is null, blank or exactly "--", so missing fields leave no empty
 * label.
 */
@Composable
private fun RewardInfoLine(label: String, value: String?) {
    if (value.isNullOrBlank() || value == "--") return
    Text(
        text = "$label: $value",
        color = RewardSecondary,
        fontSize = 11.sp,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
        lineHeight = 16.sp
    )
}

@Composable
private fun RewardMediaSection(
    title: String,
    medias: List<ProductRewardMedia>
) {
    // An empty list skips the whole section, title and spacing included.
    if (medias.isEmpty()) return

    val context = LocalContext.current
    // Gallery list for the image viewer: non-video items with a non-null url, in their original
    // order.
    val imageUrls = medias
        .filterNot { it.isVideo() }
        .mapNotNull { it.url }

    Spacer(modifier = Modifier.height(9.dp))
    Text(text = title, color = RewardSecondary, fontSize = 11.sp)
    Spacer(modifier = Modifier.height(5.dp))

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Every media item gets a thumbnail, videos included, even though only images enter
        // imageUrls.
        medias.forEach { media ->
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .background(Color(0xFFF2F3F5), RoundedCornerShape(4.dp))
                    .clip(RoundedCornerShape(4.dp))
                    .clickable {
                        // Videos open the player with their own url; images open the viewer over
                        // all images of this section.
                        if (media.isVideo()) {
                            PlayActivity.startActivity(media.url, context)
                        } else if (imageUrls.isNotEmpty()) {
                            ShowImageActivity.startActivity(
                                context,
                                ArrayList(imageUrls),
                                imageUrls.indexOf(media.url).coerceAtLeast(0)
                            )
                        }
                    }
            ) {
                // Thumbnails prefer coverUrl and fall back to the media url, cropped to fill the
                // 48dp square.
                AsyncImage(
                    model = media.coverUrl ?: media.url,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                if (media.isVideo()) {
                    Icon(
                        imageVector = Icons.Default.PlayArrow,
                        contentDescription = "播放视频",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(24.dp),
                        tint = Color.White
                    )
                }
            }
        }
    }
}

/**
 * Case-insensitive substring match, so any type string containing "video" in any casing counts as
 * a video.
 */
private fun ProductRewardMedia.isVideo(): Boolean = type.contains("video", ignoreCase = true)

/**
 * Loading takes precedence: a spinner shows while a page loads, the end text shows only when
 * nothing more is available, and otherwise the padded box stays empty.
 */
@Composable
fun RewardListFooter(loading: Boolean, hasMore: Boolean) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.Center
    ) {
        when {
            loading -> CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                strokeWidth = 2.dp
            )
            !hasMore -> Text("没有更多了", color = RewardSecondary, fontSize = 11.sp)
        }
    }
}

/**
 * Maps fee type codes to labels for both the fee rows and the copied text; any unknown code falls
 * back to the generic product reward label.
 */
private fun feeTypeText(type: String): String {
    return when (type) {
        "referring_fee" -> "推荐奖励"
        "closing_fee" -> "成交奖励"
        "adoption_fee" -> "施工奖励"
        else -> "产品奖励"
    }
}

/**
 * Uses the same codes as feeTypeText, so each label keeps a fixed colour; unknown codes use the
 * secondary colour.
 */
private fun feeTypeColor(type: String): Color {
    return when (type) {
        "referring_fee" -> RewardGreen
        "closing_fee" -> RewardOrange
        "adoption_fee" -> RewardBlue
        else -> RewardSecondary
    }
}
