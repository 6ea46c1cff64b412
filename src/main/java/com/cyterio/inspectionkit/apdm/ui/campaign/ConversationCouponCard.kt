/*
 * Renders a coupon as a chat card with a dark title bar, then one row per coupon item showing its
 * label, scope and benefit headline, then a footer with store name, validity range, a usage hint
 * and an optional QR code. The card's width is capped at both 80% of the parent's maximum and
 * 320dp. Item text comes from couponBenefitHeadline and couponBenefitScope. The QR bitmap is built
 * by qrBitmap and cached per URL and pixel size, so it is not re-encoded on every recomposition.
 */
package com.cyterio.inspectionkit.apdm.ui.campaign

import android.graphics.Bitmap
import android.graphics.Color as AndroidColor
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.cyterio.inspectionkit.apdm.data.ApdmRecipientCouponCardDto
import com.cyterio.inspectionkit.apdm.domain.couponBenefitHeadline
import com.cyterio.inspectionkit.apdm.domain.couponBenefitScope
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import kotlin.math.roundToInt

/** 会话内券卡 */
@Composable
fun ConversationCouponCard(coupon: ApdmRecipientCouponCardDto) {
    val zone = ZoneId.systemDefault()
    val fmt = remember { DateTimeFormatter.ofPattern("yyyy.MM.dd") }
    // Parses an ISO offset timestamp, shifts it to the device's default zone and prints only the
    // local day as yyyy.MM.dd, so a late-evening UTC time can land on the next local day.
    fun date(iso: String) = try {
        OffsetDateTime.parse(iso).atZoneSameInstant(zone).toLocalDate().format(fmt)
    } catch (e: Exception) {
        // Any parse failure falls back to the first ten characters with hyphens turned into dots;
        // a shorter string is returned whole with the same replacement.
        iso.take(10).replace('-', '.')
    }

    Column(
        modifier = Modifier
            .layout { measurable, constraints ->
                val w = if (constraints.hasBoundedWidth) (constraints.maxWidth * 0.8f).roundToInt() else constraints.maxWidth
                // Caps the child at 80% of the incoming maximum, e.g. 400px becomes 320px, and
                // lowers minWidth so it never exceeds that cap, keeping the constraints valid; an
                // unbounded maximum passes through unchanged.
                val p = measurable.measure(constraints.copy(minWidth = minOf(constraints.minWidth, w), maxWidth = w))
                // Reports the child's own size and places it at the top-left, so the card hugs its
                // content instead of filling the parent.
                layout(p.width, p.height) { p.place(0, 0) }
            }
            .widthIn(max = 320.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(PrilevioAiColors.muted)
            .border(1.dp, PrilevioAiColors.border, RoundedCornerShape(18.dp)),
    ) {
        // 标题
        Text(
            text = coupon.title,
            modifier = Modifier
                .fillMaxWidth()
                .background(PrilevioAiColors.foreground)
                .padding(horizontal = 14.dp, vertical = 12.dp),
            color = PrilevioAiColors.primaryForeground,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 20.sp,
        )
        Column(Modifier.padding(horizontal = 14.dp)) {
            // A divider follows every item, including the last, so it also separates the items
            // from the footer; an empty list puts the footer straight under the title.
            coupon.itemList.forEach { line ->
                val head = couponBenefitHeadline(line.benefit)
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // The weight lets the label column take the leftover width, so the headline on
                    // the right keeps its natural width.
                    Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        Text(line.label, color = PrilevioAiColors.foreground, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                        Text(couponBenefitScope(line.benefit), color = PrilevioAiColors.mutedForeground, fontSize = 11.sp)
                    }
                    Text(
                        text = head.text,
                        color = if (head.free) PrilevioAiColors.accentForeground else PrilevioAiColors.primary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                HorizontalDivider(thickness = 1.dp, color = PrilevioAiColors.border)
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                    listOf(
                        coupon.storeName,
                        "有效期：${date(coupon.startsAt)} — ${date(coupon.endsAt)}",
                        "到店出示二维码享优惠",
                    ).forEach { Text(it, color = PrilevioAiColors.mutedForeground, fontSize = 10.sp) }
                }
                val url = coupon.qrUrl
                if (!url.isNullOrEmpty()) {
                    // Encodes at 56dp in pixels, which matches the 72dp image minus 8dp padding on
                    // each side, so the bitmap is not scaled.
                    val size = with(LocalDensity.current) { 56.dp.roundToPx() }
                    // Keyed on both URL and size, so a density change rebuilds the bitmap; a null
                    // result leaves the QR area out entirely.
                    val bmp = remember(url, size) { qrBitmap(url, size) }
                    if (bmp != null) {
                        Image(
                            bitmap = bmp.asImageBitmap(),
                            contentDescription = "优惠券二维码",
                            modifier = Modifier
                                .size(72.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(PrilevioAiColors.primaryForeground)
                                .padding(8.dp),
                        )
                    }
                }
            }
        }
    }
}

private fun qrBitmap(text: String, sizePx: Int): Bitmap? = try {
    // A zero margin hint drops the quiet zone; the white padded background around the image serves
    // as the border instead.
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, sizePx, sizePx, mapOf(EncodeHintType.MARGIN to 0))
    val bmp = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
    // Copies the matrix one pixel at a time, with set modules drawn black and the rest white.
    for (x in 0 until sizePx) for (y in 0 until sizePx) {
        bmp.setPixel(x, y, if (matrix[x, y]) AndroidColor.BLACK else AndroidColor.WHITE)
    }
    bmp
} catch (e: Exception) {
    // Any encoding or bitmap failure yields null rather than throwing during composition.
    null
}
