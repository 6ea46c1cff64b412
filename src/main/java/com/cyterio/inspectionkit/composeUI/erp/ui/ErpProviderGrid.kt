/*
 * Renders a scrollable list of ERP providers: a notice bar, then rows of two cards, with the
 * tapped provider passed back through onSelect. The grid measures the available width once and
 * gives every card the same width so rows line up. Each card shows a logo, a name, a two-line
 * description and a status pill. The card's look changes when its providerId equals
 * currentProviderId. Selection is not stored here: the caller owns currentProviderId and updates
 * it in response to onSelect.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.SubcomposeAsyncImage

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.erp.model.ErpProviderInfo

/**
 * ERP 供应商列表：顶部提示栏 + 两列供应商卡片网格。
 */
@Composable
fun ErpProviderGrid(
    providers: List<ErpProviderInfo>,
    currentProviderId: String?,
    onSelect: (ErpProviderInfo) -> Unit,
) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Subtracts the 15.dp content padding on both sides, then takes 48% per card, so the
        // remaining 4% becomes the SpaceBetween gap. For example, maxWidth 360.dp gives (360 − 30)
        // × 0.48 = 158.4.dp per card and about 13.2.dp between the two.
        val cardWidth = (maxWidth - 30.dp) * 0.48f
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(15.dp)
        ) {
            item { ErpProviderNoticeBar() }

            // chunked(2) pairs providers in list order, so an odd count leaves a one-element last
            // row. The row key joins the row's providerIds with "-". LazyColumn requires keys to
            // be unique, so each row's joined ids must differ from every other row's.
            providers.chunked(2).forEach { rowProviders ->
                item(key = rowProviders.joinToString("-") { it.providerId }) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        rowProviders.forEach { provider ->
                            ErpProviderCard(
                                info = provider,
                                selected = provider.providerId == currentProviderId,
                                modifier = Modifier.width(cardWidth),
                                onClick = { onSelect(provider) }
                            )
                        }
                        if (rowProviders.size == 1) {
                            // 单卡行左对齐，补一个空位保持卡片宽度一致
                            Spacer(modifier = Modifier.width(cardWidth))
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ErpProviderCard(
    info: ErpProviderInfo,
    selected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(16.dp)
    // The modifier order matters. The shadow comes before the background so it falls outside the
    // card. The border is added only when selected. clip runs before clickable so the ripple stays
    // inside the rounded shape. padding comes last so the whole card, padding included, responds
    // to taps.
    Column(
        modifier = modifier
            .shadow(3.dp, shape, ambientColor = Color(0x14000000), spotColor = Color(0x14000000))
            .background(Color.White, shape)
            .then(
                if (selected) Modifier.border(1.5.dp, Color(0xFF8CBCF0), shape)
                else Modifier
            )
            .clip(shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ErpProviderLogo(info)
        // Shows productName when name is blank.
        Text(
            text = info.name.ifBlank { info.productName },
            modifier = Modifier.padding(top = 12.dp, bottom = 6.dp),
            color = Color(0xFF333333),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 21.sp
        )
        // minLines = 2 and the 34.dp minimum keep every card the same height even when the
        // description is short. Longer text is cut at two lines.
        Text(
            text = description(info),
            modifier = Modifier.heightIn(min = 34.dp),
            color = Color(0xFF999999),
            fontSize = 12.sp,
            lineHeight = 17.sp,
            maxLines = 2,
            minLines = 2
        )
        Box(
            modifier = Modifier
                .padding(top = 14.dp)
                .clip(RoundedCornerShape(50))
                .background(if (selected) Color(0xFFEDF6FF) else Color(0xFFF5F5F5))
                .padding(horizontal = 10.dp, vertical = 5.dp)
        ) {
            Text(
                text = if (selected) "已连接，点击继续"
                else "点击连接",
                color = if (selected) Color(0xFF1677FF) else Color(0xFF666666),
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 15.sp
            )
        }
    }
}

@Composable
private fun ErpProviderLogo(info: ErpProviderInfo) {
    // A non-blank logo string takes priority; otherwise a bundled drawable is looked up by
    // providerId. When neither exists the model is null and the image falls through to its error
    // slot.
    val logoModel = info.logo?.takeIf { it.isNotBlank() } ?: bundledProviderLogo(info.providerId)

    Box(
        modifier = Modifier
            .size(56.dp)
            .clip(CircleShape)
            .background(Color(0xFFF0F4F8)),
        contentAlignment = Alignment.Center
    ) {
        // The loading and error slots both show the letter placeholder, so the circle is never
        // empty while loading or after a failure.
        SubcomposeAsyncImage(
            model = logoModel,
            contentDescription = info.name,
            modifier = Modifier.size(38.dp),
            loading = { ProviderLetter(info) },
            error = { ProviderLetter(info) },
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
private fun ProviderLetter(info: ErpProviderInfo) {
    // Takes the first character of name, or of productName if name is blank. Shows "?" when both
    // are blank.
    Text(
        text = info.name.ifBlank { info.productName }.take(1).ifBlank { "?" },
        color = Color(0xFF5BA0E0),
        fontSize = 22.4.sp,
        fontWeight = FontWeight.Bold
    )
}

private fun description(info: ErpProviderInfo): String {
    // Falls back to productName when description is null or blank.
    return info.description?.takeIf { it.isNotBlank() } ?: info.productName
}

private fun bundledProviderLogo(providerId: String): Int? {
    // The ids are lowercased first, so matching ignores case. An unknown id returns null, which
    // leaves the letter placeholder showing.
    return when (providerId.lowercase()) {
        "zhongtukj" -> R.drawable.erp_provider_logo_zhongtukj
        "gyyrkj" -> R.drawable.erp_provider_logo_gyyrkj
        "f6" -> R.drawable.erp_provider_logo_f6
        "casstime" -> R.drawable.erp_provider_logo_casstime
        "heigu" -> R.drawable.erp_provider_logo_heigu
        "t9090" -> R.drawable.erp_provider_logo_t9090
        "sihui" -> R.drawable.erp_provider_logo_sihui
        else -> null
    }
}

/** The hint above the provider cards. */
@Composable
private fun ErpProviderNoticeBar() {
    Text(
        text = "请选择门店使用的 ERP 服务商，登录授权后由平台在云端托管登录并同步订单。",
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
            .background(Color(0xFFEDF6FF), RoundedCornerShape(12.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        color = Color(0xFF1677FF),
        fontSize = 12.sp,
        lineHeight = 18.sp
    )
}
