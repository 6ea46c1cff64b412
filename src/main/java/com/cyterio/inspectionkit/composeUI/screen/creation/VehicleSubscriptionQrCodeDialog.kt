/*
 * Shows a dialog holding a QR code image that the server renders for one plate number. The image
 * is loaded through a dedicated Coil ImageLoader built on the OkHttp client from RetrofitClient,
 * and that loader is shut down when it leaves composition. Caching is disabled, so every request
 * goes to the network. A retry counter feeds both the remembered request and a key block, so
 * tapping retry after a failure builds a new request and a fresh image subcomposition.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.ImageLoader
import coil.compose.SubcomposeAsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.cyterio.inspectionkit.network.RetrofitClient

/**
 * 扫码关注车辆的二维码弹窗：按车牌从服务端拉取二维码图片，不使用内存与磁盘缓存，加载失败可重试。
 */
@Composable
fun VehicleSubscriptionQrCodeDialog(
    plateNo: String,
    onDismissRequest: () -> Unit
) {
    val context = LocalContext.current
    // Remembered per context so that recomposition does not build a new loader each time.
    val imageLoader = remember(context) {
        ImageLoader.Builder(context)
            .okHttpClient(RetrofitClient.getInstance().getOkHttpClient())
            .build()
    }
    // Keyed on the loader, so if the context changes, the old loader is shut down when its
    // replacement is created.
    DisposableEffect(imageLoader) {
        onDispose { imageLoader.shutdown() }
    }
    val configuration = LocalConfiguration.current
    // The QR side is capped at 61.8% of screen width and at screen height minus 80dp, and never
    // drops below 1dp. A 400x800dp screen gives min(247.2dp, 720dp) = 247.2dp.
    val dialogMaxWidth = configuration.screenWidthDp.dp * 0.618f
    val maxH = (configuration.screenHeightDp - 80).coerceAtLeast(1).dp
    val qrSize = minOf(dialogMaxWidth, maxH)
    val density = LocalDensity.current
    // The server is asked for the full screen width in pixels, not qrSize. A 400dp screen at
    // density 2.75 requests 1100px.
    val displayPx = with(density) { configuration.screenWidthDp.dp.roundToPx() }
    // Starts again at zero whenever the plate changes.
    val retryCount = remember(plateNo) { mutableIntStateOf(0) }
    // retryCount is one of the keys, so incrementing it rebuilds the request. With both caches
    // disabled, that forces a new fetch.
    val imageRequest = remember(context, plateNo, displayPx, retryCount.intValue) {
        val url = Uri.parse("https://workshop.gateway.example/api/orders/vehicle-subscription/qrcode.png")
            .buildUpon()
            .appendQueryParameter("lpn", plateNo)
            .appendQueryParameter("size", displayPx.toString())
            .build()
        ImageRequest.Builder(context)
            .data(url)
            .memoryCachePolicy(CachePolicy.DISABLED)
            .diskCachePolicy(CachePolicy.DISABLED)
            .build()
    }

    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        val dialogView = LocalView.current
        // If the parent is not a DialogWindowProvider, dimWindow is null and the window keeps its
        // default dim.
        val dimWindow = (dialogView.parent as? androidx.compose.ui.window.DialogWindowProvider)?.window
        // Runs after every successful composition, so the 0.75 dim is reapplied each time.
        SideEffect {
            dimWindow?.setDimAmount(0.75f)
        }
        Box(
            modifier = Modifier
                .background(Color.White, RoundedCornerShape(20.dp))
                .padding(28.dp)
        ) {
            // Changing the key discards the previous image state, so after a retry the loading
            // slot replaces the error slot.
            key(plateNo, retryCount.intValue) {
                SubcomposeAsyncImage(
                    model = imageRequest,
                    contentDescription = "扫码关注车辆 $plateNo",
                    imageLoader = imageLoader,
                    modifier = Modifier.size(qrSize),
                    loading = {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator()
                        }
                    },
                    error = {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Text("加载失败")
                                // This one increment drives both the remembered request and the
                                // key block above.
                                TextButton(onClick = { retryCount.intValue++ }) {
                                    Text("重试")
                                }
                            }
                        }
                    },
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}
