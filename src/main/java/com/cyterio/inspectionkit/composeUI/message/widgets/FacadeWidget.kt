/*
 * Renders a vehicle exterior card from a JSON payload: Gson parses it, each named region is
 * matched to an overlay config, and a square canvas draws the base picture with tinted overlays on
 * top. Parsing and region lookup are remembered per payload, so recomposition does not repeat
 * them. Overlay positions are in base-image pixel units and are scaled to the canvas at draw time.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.Gson
import com.cyterio.inspectionkit.R

import kotlin.math.roundToInt

/**
 * Width in pixels of the reference image that overlay x, y, width and height are measured against.
 */
private const val FacadeBirdViewSize = 1100f
/**
 * Tint for regions whose severity is "urgent"; every other severity gets FacadeWarning.
 */
private val FacadeUrgent = Color(0xFFE0463D)
private val FacadeWarning = Color(0xFFFF8A00)

@Composable
fun FacadeWidget(payload: String) {
    // Any Gson failure becomes null, and the early return leaves this composable empty.
    val resolved = remember(payload) {
        runCatching { Gson().fromJson(payload, FacadePayload::class.java) }.getOrNull()
    } ?: return
    val context = LocalContext.current
    val baseImage = remember(context.resources) {
        ImageBitmap.imageResource(context.resources, R.mipmap.car_facade_views)
    }
    // Regions with no config for their trimmed name are dropped silently.
    val regions = remember(payload, context.resources) {
        resolved.regions.orEmpty().mapNotNull { region ->
            val config = facadeSiteOverlayConfigByName[region.name?.trim().orEmpty()] ?: return@mapNotNull null
            // Severity matches "urgent" ignoring case; null or any other value falls back to the
            // warning tint.
            val tint = if (region.severity.equals("urgent", true)) FacadeUrgent else FacadeWarning
            FacadeOverlay(config, tint, ImageBitmap.imageResource(context.resources, config.overlayRes))
        }
    }
    // A null or blank title falls back to the built-in default.
    val title = resolved.title?.takeIf { it.isNotBlank() } ?: "\u8f66\u8f86\u5916\u89c2\u72b6\u6001"
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFF8FAFC))
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(title, color = Color(0xFF334155), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(8.dp))
        VehicleFacadeBirdView(baseImage, regions)
    }
}

/**
 * Draws the base picture stretched to a square of the canvas's shorter side, then each overlay in
 * list order, so later regions paint over earlier ones.
 */
@Composable
private fun VehicleFacadeBirdView(baseImage: ImageBitmap, regions: List<FacadeOverlay>) {
    Canvas(Modifier.widthIn(max = 320.dp).fillMaxWidth().aspectRatio(1f)) {
        val containerSize = size.minDimension.roundToInt()
        // Overlay coordinates are given relative to a FacadeBirdViewSize-wide base image
        val scale = containerSize / FacadeBirdViewSize
        drawImage(baseImage, dstOffset = IntOffset.Zero, dstSize = IntSize(containerSize, containerSize))
        regions.forEach { region ->
            val config = region.config
            // Example: a 550 px canvas gives a scale of 0.5, so an overlay at x 200 with width 100
            // lands at 100 with width 50. Sizes never round below 1 px, and SrcIn fills the
            // overlay's opaque shape with the tint.
            drawImage(
                image = region.image,
                dstOffset = IntOffset((config.x * scale).roundToInt(), (config.y * scale).roundToInt()),
                dstSize = IntSize((config.width * scale).roundToInt().coerceAtLeast(1), (config.height * scale).roundToInt().coerceAtLeast(1)),
                colorFilter = ColorFilter.tint(region.tint, BlendMode.SrcIn)
            )
        }
    }
}
