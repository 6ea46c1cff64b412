/*
 * Draws the translucent bottom control bar of a capture screen and chooses its row from the view
 * model's capture state: an idle row with exit, shutter and gallery buttons, a multi-shot row with
 * a thumbnail stack, shutter and finish button, or a video review row with cancel and confirm
 * discs. Each row shares CaptureButton, which hands its gesture, a progress Animatable and a
 * recording flag to handleCaptureGesture and draws the progress ring from them. The idle and
 * multi-shot rows report the window centre of an anchor widget through onOffset. FlyingImagePopup
 * separately animates an image from screen centre toward a target offset, and the stack thumbnails
 * are loaded with Coil.
 */
package com.cyterio.inspectionkit.camerax.compose

import android.graphics.Bitmap
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.zIndex
import androidx.compose.ui.util.lerp as composeLerp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.camerax.model.CaptureState
import com.cyterio.inspectionkit.camerax.model.CapturedMediaItem
import com.cyterio.inspectionkit.view_model.CameraViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.text.endsWith
import kotlin.collections.lastOrNull
import kotlin.collections.takeLast
import kotlin.math.PI
import kotlin.math.sin

/**
 * Top-level capture bar. It only routes callbacks into the row for the current state; the photo,
 * video, exit and confirm actions are done by the caller.
 */
@Composable
fun CaptureLayout(
    vm: CameraViewModel,
    heightPx: Int = 200,
    onCapture: () -> Unit,
    onVideoStart: () -> Unit,
    onVideoEnd: (Int) -> Unit,
    onExit: () -> Unit,
    onGallery: () -> Unit,
    onConfirm: () -> Unit,
    onRetake: () -> Unit,
    onPreview: () -> Unit,
    onOffset: (Offset) -> Unit
) {
    // All three are collected as Compose state, so a change to any of them recomposes the bar and
    // can swap the visible row.
    val uistate by vm.uistate.collectAsState()
    val captures by vm.captures.collectAsState()
    val isRecording by vm.isRecording.collectAsState()

    var stackPosState by remember { mutableStateOf(Offset.Zero) }

    var lastPath by remember(captures) { mutableStateOf(captures.lastOrNull()?.source) }

    val (flyingPaths, setFlyingPaths) = remember { mutableStateOf(emptyList<String>()) }

    // heightPx is in pixels and is converted with the current density, so 200 px at density 2.5
    // gives an 80 dp tall bar.
    val heightDp = with(LocalDensity.current) { heightPx.toDp() }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(heightDp)
            .background(Color.Black.copy(alpha = 0.3f)),
        contentAlignment = Alignment.Center
    ) {


        // Any capture state other than these three leaves the bar empty: only the black
        // translucent box is drawn.
        when (uistate) {
            CaptureState.IDLE -> {
                // The offset lambda forwards the anchor centre to the caller and also keeps a
                // local copy in stackPosState.
                InitialControl(
                    vm.maxRecord,
                    isRecording, onExit, onGallery, onCapture, onVideoStart, onVideoEnd,
                    { onOffset(it);stackPosState = it }, vm.customerRequiredCapture
                )
            }

            CaptureState.MULTI_DONE -> {
                MultiControl(
                    vm.maxRecord,
                    captures,
                    onCapture,
                    onVideoStart,
                    onVideoEnd,
                    onConfirm,
                    { onOffset(it);stackPosState = it },
                    onPreview
                )
            }

            CaptureState.VIDEO -> {
                PreviewControl(onRetake, onConfirm)
            }

            else -> {}
        }
    }

}


/**
 * Shows an image that flies in an arc from screen centre to targetOffset over 600 ms, then calls
 * onAnimationEnd once the animation has run.
 */
@Composable
fun FlyingImagePopup(
    filePath: String,
    targetOffset: Offset,
    onAnimationEnd: () -> Unit
) {

    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // Start point in pixels, from the screen size in dp. A 360 x 800 dp screen at density 3 gives
    // (540, 1200). The offset moves the card's top-left corner, so the card starts with that
    // corner at screen centre.
    val startOffset = Offset(
        x = density.run { configuration.screenWidthDp.dp.toPx() } / 2,
        y = density.run { configuration.screenHeightDp.dp.toPx() } / 2
    )

    val progress = remember { Animatable(0f) }

    // Keyed on filePath, so a new path relaunches the animation. progress is not reset, so it
    // continues from its current value.
    LaunchedEffect(filePath) {
        progress.animateTo(1f, tween(durationMillis = 600, easing = FastOutSlowInEasing))
        onAnimationEnd()
    }

    // Reading the value during composition makes every animation frame recompose the popup with
    // the new fraction.
    val currentP = progress.value

    Popup(
        properties = PopupProperties(
            focusable = false,
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        val curX = composeLerp(startOffset.x, targetOffset.x, currentP)
        // The sine term lifts the path into an arc. It is 0 at both ends and 200 px at p = 0.5,
        // where the card sits 200 px above the straight-line midpoint.
        val curY =
            composeLerp(startOffset.y, targetOffset.y, currentP) - (sin(currentP * PI) * 200).toFloat()
        // Shrinks the card from 150 dp to 60 dp. At p = 0.5 it is 105 dp.
        val size = composeLerp(150f, 60f, currentP).dp
        Card(
            modifier = Modifier
                .size(size)
                .offset {
                    IntOffset(
                        x = curX.toInt(),
                        y = curY.toInt()
                    )
                }
                .graphicsLayer {
                    // Fades from fully opaque to 0.7 alpha at the end of the flight.
                    alpha = 1f - currentP * 0.3f
                },
            shape = RoundedCornerShape(8.dp),
            border = BorderStroke(2.dp, Color.White),
            elevation = CardDefaults.cardElevation()
        ) {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(filePath).crossfade(true)
                    .build(),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}


/**
 * Shutter button. The actual photo versus video decision and the timing are inside
 * handleCaptureGesture, which gets the callbacks, the duration limit, the progress animatable and
 * the recording flag.
 */
@Composable
fun CaptureButton(
    onPhoto: () -> Unit,
    onVideoStart: () -> Unit,
    onVideoEnd: (Int) -> Unit,
    maxDurationMs: Int = 15_000
) {

    // The ring radius plus padding is 40.5 dp, so the ring is 81 dp wide inside a 108 dp box. This
    // leaves room for the 1.2x scale and the stroke.
    val buttonSize = 108.dp
    val ringRadius = 36.dp
    val ringPadding = 4.5.dp
    val progressStrokeWidth = 5.4.dp
    val innerSizeIdle = 54.dp
    val innerSizeRec = 45.dp

    // Kept as a MutableState object rather than a delegate so the gesture handler can flip it. The
    // isRecording delegate below reads the same state.
    val recording = remember { mutableStateOf(false) }
    val isRecording by recording
    val progress = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()

    val scale by animateFloatAsState(
        targetValue = if (isRecording) 1.2f else 1.0f,
        label = "scale"
    )

    Box(
        modifier = Modifier
            .size(buttonSize)
            .scale(scale)
            .pointerInput(Unit) {
                awaitEachGesture {
                    // awaitEachGesture repeats this handler for every new press after the previous
                    // gesture ends.
                    handleCaptureGesture(onPhoto, onVideoStart, scope, onVideoEnd, maxDurationMs, progress, recording)
                }
            },
        contentAlignment = Alignment.Center
    ) {

        Canvas(modifier = Modifier.fillMaxSize()) {
            val center = Offset(size.width / 2, size.height / 2)
            val ringRadiusPx = ringRadius.toPx()
            val ringPaddingPx = ringPadding.toPx()
            val outerRadius = ringRadiusPx + ringPaddingPx

            drawCircle(
                color = Color.LightGray.copy(alpha = 0.5f),
                radius = outerRadius,
                center = center
            )

            // The progress arc is drawn only while recording. It starts at 12 o'clock (-90°) and
            // sweeps clockwise by progress × 360°, so progress 0.25 draws a 90° quarter ring. Its
            // bounding square matches the outer circle.
            if (isRecording) {
                drawArc(
                    color = Color(0xFF07C160),
                    startAngle = -90f,
                    sweepAngle = progress.value * 360f,
                    useCenter = false,
                    topLeft = Offset(
                        center.x - ringRadiusPx - ringPaddingPx,
                        center.y - ringRadiusPx - ringPaddingPx
                    ),
                    size = Size(outerRadius * 2, outerRadius * 2),
                    style = Stroke(
                        width = progressStrokeWidth.toPx(),
                        cap = StrokeCap.Round
                    )
                )
            }
        }

        // Inner white disc. It shrinks from 54 dp to 45 dp while recording.
        Surface(
            modifier = Modifier.size(if (isRecording) innerSizeRec else innerSizeIdle),
            shape = CircleShape,
            color = Color.White,
            shadowElevation = 4.dp
        ) {
        }
    }
}


/**
 * Idle row. maxRecordTime is passed to the shutter after toInt, so 30_000 ms stays 30_000.
 */
@Composable
private fun InitialControl(
    maxRecordTime: Long = 30_000L,
    isRecording: Boolean = false,
    onExit: () -> Unit,
    onGallery: () -> Unit,
    onCapture: () -> Unit,
    onVideoStart: () -> Unit,
    onVideoEnd: (Int) -> Unit,
    onOffset: (Offset) -> Unit,
    requiredCapture: Boolean = false
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 30.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceAround
    ) {
        // Exit and gallery are left out while recording. SpaceAround then lays out only the
        // shutter, centred.
        if (!isRecording) {

            IconButton(
                onClick = onExit,
                modifier = Modifier.onGloballyPositioned {
                    // Window-space centre of the exit button. A button at (40, 1500) sized 48 x 48
                    // px reports (64, 1524). This is sent on every global layout pass, not just
                    // once.
                    val position = it.positionInWindow()
                    onOffset(
                        Offset(
                            position.x + it.size.width / 2f,
                            position.y + it.size.height / 2f
                        )
                    )
                }
            ) {
            }

        }


        CaptureButton(onCapture, onVideoStart, onVideoEnd, maxRecordTime.toInt())
        if (!isRecording) {
            // When requiredCapture is true, the gallery tile ignores taps and its icon is tinted
            // grey.
            Box(
                modifier = Modifier
                    .size(50.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(
                        enabled = !requiredCapture,
                    ) { onGallery() },
                contentAlignment = Alignment.TopStart
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.icon_photo_graph),
                    contentDescription = null,
                    tint = if (requiredCapture) Color.Gray else Color.White
                )
            }
        }
    }
}


/**
 * Multi-shot row shown after captures exist. It has a stack on the left, the shutter in the middle
 * and a finish button on the right.
 */
@Composable
private fun MultiControl(
    maxRecordTime: Long = 30_000L,
    captures: List<CapturedMediaItem>,
    onCapture: () -> Unit,
    onVideoStart: () -> Unit,
    onVideoEnd: (Int) -> Unit,
    onComplete: () -> Unit,
    onOffset: (Offset) -> Unit,
    onPreview: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 25.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The fixed 80 dp slots on both sides keep the shutter centred under SpaceBetween, even
        // when the stack slot is empty.
        Box(modifier = Modifier.width(80.dp), contentAlignment = Alignment.Center) {
            // With no captures there is no stack, so no anchor offset is reported from this row.
            if (captures.isNotEmpty()) {
                PhotoStack(
                    captures,
                    modifier = Modifier
                        .clickable { onPreview() }
                        .onGloballyPositioned {
                            // Same centre calculation as the idle row's exit button, here taken
                            // from the stack. It is re-sent whenever the stack is laid out.
                            val position = it.positionInWindow()
                            onOffset(
                                Offset(
                                    position.x + it.size.width / 2f,
                                    position.y + it.size.height / 2f
                                )
                            )
                        })
            }
        }


        CaptureButton(onCapture, onVideoStart, onVideoEnd, maxRecordTime.toInt())


        Box(modifier = Modifier.width(80.dp), contentAlignment = Alignment.Center) {
            Button(
                onClick = onComplete,
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFF07C160),
                    contentColor = Color.White
                ),
                shape = RoundedCornerShape(8.dp),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
            ) {
                Text(text = "完成", color = Color.White)

            }
        }


    }
}


/**
 * Review row with two 70 dp discs. CaptureLayout wires the left one to onRetake and the right one
 * to onConfirm.
 */
@Composable
private fun PreviewControl(
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {

    val buttonSize = 70.dp

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {

        Surface(
            modifier = Modifier
                .size(buttonSize)
                .clickable { onCancel() },
            shape = CircleShape,
            color = Color.DarkGray.copy(alpha = 0.5f)
        ) {
        }

        Surface(
            modifier = Modifier
                .size(buttonSize)
                .clickable { onConfirm() },
            shape = CircleShape,
            color = Color.White
        ) {
        }
    }


}


/**
 * Overlapping thumbnails of the newest captures with a count badge.
 */
@Composable
private fun PhotoStack(
    captures: List<CapturedMediaItem>,
    modifier: Modifier = Modifier.Companion
) {
    Box(contentAlignment = Alignment.Center, modifier = modifier) {
        val size = 3
        // takeLast keeps up to three items, oldest first. Box draws later children on top, so the
        // newest is drawn on top.
        val latestFour = captures.takeLast(size)
        latestFour.forEachIndexed { i, path ->
            val rotationAngle = when (i) {
                latestFour.size - 3 -> -10f
                latestFour.size - 2 -> 10f
                else -> 0f
            }

            val offsetX = when (i) {
                latestFour.size - 3 -> (-5).dp
                latestFour.size - 2 -> (5).dp
                else -> 0.dp
            }

            // Each item uses its thumbnail when thumbnailSource is non-null, and otherwise its
            // source.
            PhotoStackItem(
                path.thumbnailSource ?: path.source,
                modifier = Modifier
                    .size(60.dp)
                    .offset(x = offsetX)
                    .rotate(rotationAngle)
            )
        }

        if (captures.isNotEmpty()) {
            // The badge counts all captures, not only the three shown. zIndex keeps it above the
            // thumbnails, and the offset pushes it past the top-right corner.
            Surface(
                modifier = Modifier.align(Alignment.TopEnd)
                    .offset(x = 8.dp, y = (-8).dp)
                    .zIndex(10f),
                shape = CircleShape,
                color = Color.Red
            ) {
                Text(
                    text = "${captures.size}",
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
                )
            }
        }

    }
}

/**
 * One framed thumbnail. The item is treated as video only when the path ends in ".mp4", and this
 * check is case-sensitive.
 */
@Composable
private fun PhotoStackItem(
    path: String,
    modifier: Modifier = Modifier
) {
    val isVideo = path.endsWith(".mp4")
    // Keyed on path, so the cached bitmap starts over as null whenever a different path is shown.
    var thumbnailBitmap by remember(path) {
        mutableStateOf<Bitmap?>(null)
    }

    if (isVideo && thumbnailBitmap == null) {
        LaunchedEffect(path) {
            withContext(Dispatchers.IO) {
                thumbnailBitmap = null
            }
        }
    }

    Card(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        elevation = CardDefaults.cardElevation(),
        border = BorderStroke(
            width = 1.5.dp, color = Color.White
        )
    ) {
        // Coil gets the bitmap when one is set, and otherwise loads the path string itself.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(thumbnailBitmap ?: path)
                .crossfade(true)
                .build(),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}


/**
 * Linear interpolation with no clamping. lerp(150f, 60f, 0.5f) is 105, and a fraction of 2 gives
 * -30. The Compose lerp is imported under an alias so calls in this file are not ambiguous with
 * this function.
 */
fun lerp(start: Float, stop: Float, fraction: Float): Float {
    return start + fraction * (stop - start)
}
