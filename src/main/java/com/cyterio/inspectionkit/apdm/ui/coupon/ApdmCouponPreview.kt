/*
 * Renders a read-only coupon campaign preview as one padded vertical column: title, store name and
 * a validity line, then a block per item with its quantity line and benefit text, then an optional
 * poster. The poster is drawn only when its content type is exactly JPEG or PNG and both
 * dimensions are positive. Any other supplied poster is replaced by a notice text, and a null
 * poster shows neither. The composable keeps no state and reads everything from its parameters.
 */
package com.cyterio.inspectionkit.apdm.ui.coupon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.cyterio.inspectionkit.apdm.data.CouponCampaignPublicViewItemDto
import com.cyterio.inspectionkit.apdm.domain.couponBenefitText
import com.cyterio.inspectionkit.apdm.ui.components.ReviewControlColors

@Composable
fun ApdmCouponPreview(
    title: String,
    storeName: String,
    startsAt: String,
    endsAt: String,
    items: List<CouponCampaignPublicViewItemDto>,
    poster: ApdmCouponPoster? = null,
) {
    // The content type must match one of the two strings exactly, so different casing or added
    // parameters fail the check. Positive width and height are needed because the poster's aspect
    // ratio is width divided by height, and Compose's aspectRatio rejects a ratio that is not
    // positive.
    val showPoster =
        poster != null &&
        poster.contentType in listOf("image/jpeg", "image/png") &&
        poster.width > 0 &&
        poster.height > 0
    Column(
        modifier =
            Modifier.fillMaxWidth()
                .background(ReviewControlColors.pageBackground)
                .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            color = ReviewControlColors.label,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            text = storeName,
            color = ReviewControlColors.label,
            fontSize = 14.sp,
        )
        // Start and end are shown as passed, joined by a fixed separator literal, with no date
        // parsing or formatting.
        Text(
            text = startsAt + " \u81f3 " + endsAt,
            color = ReviewControlColors.label,
            fontSize = 14.sp,
        )
        items.forEach { item ->
            Column(
                modifier = Modifier.padding(top = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A null qtyUnit falls back to the default unit literal. For example, label "A",
                // qty 2 and no unit give "A · 2 份".
                Text(
                    text = "${item.label} \u00b7 ${item.qty} ${item.qtyUnit ?: "份"}",
                    color = ReviewControlColors.label,
                    fontSize = 14.sp,
                )
                Text(
                    text = couponBenefitText(item.benefit),
                    color = ReviewControlColors.label,
                    fontSize = 14.sp,
                )
            }
        }
        if (showPoster) {
            // The non-null assertion cannot throw here because showPoster is only true when poster
            // is non-null. For example, a 1200×800 poster gives ratio 1.5, so its height is the
            // full width divided by 1.5.
            AsyncImage(
                model = poster!!.uri,
                contentDescription = "\u4f18\u60e0\u5238\u6d77\u62a5\u9884\u89c8",
                modifier =
                    Modifier.padding(top = 16.dp)
                        .fillMaxWidth()
                        .aspectRatio(poster.width.toFloat() / poster.height.toFloat()),
                contentScale = ContentScale.Fit,
            )
        }
        // Covers a poster that was supplied but rejected by the type or size check, so the user
        // sees why no image appears.
        if (poster != null && !showPoster) {
            Text(
                text = "仅支持 JPEG 或 PNG 海报。",
                color = ReviewControlColors.label,
                fontSize = 14.sp,
            )
        }
    }
}
