/*
 * Renders a wrapping grid of image and video thumbnails, each of which may be uploading or have
 * failed, with an optional add tile at the end. MediaAttachmentGrid lays out one MediaThumbnail
 * per item and binds each item into the click, remove and retry callbacks, so the thumbnail itself
 * works with plain no-argument lambdas. Each thumbnail loads its picture through Coil with a
 * loader that can also decode video frames. It then stacks a play badge, an upload overlay and a
 * remove button on top, according to the item's flags and which callbacks are present.
 */
package com.cyterio.inspectionkit.composeUI.common.media

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.VideoFrameDecoder
import coil.request.ImageRequest
import coil.request.videoFrameMillis

/**
 * Items render in list order. The add tile follows them only while showAdd is true and fewer than
 * maxCount items exist, so with the default of 9 and 9 items it disappears. maxCount does not trim
 * the items themselves: 12 items still render 12 thumbnails.
 */
@Composable
fun MediaAttachmentGrid(
  items: List<MediaThumbnailUi>,
  onAdd: () -> Unit,
  modifier: Modifier = Modifier,
  onClick: (MediaThumbnailUi) -> Unit = {},
  onRemove: ((MediaThumbnailUi) -> Unit)? = null,
  onRetry: ((MediaThumbnailUi) -> Unit)? = null,
  maxCount: Int = 9,
  itemSize: Dp = 78.dp,
  itemSpacing: Dp = 12.dp,
  contentPadding: Dp = 16.dp,
  showAdd: Boolean = true,
) {
  FlowRow(
    modifier = modifier
      .fillMaxWidth()
      .clip(RoundedCornerShape(12.dp))
      .background(Color.White)
      .padding(contentPadding),
    horizontalArrangement = Arrangement.spacedBy(itemSpacing),
    verticalArrangement = Arrangement.spacedBy(itemSpacing),
  ) {
    items.forEach { item ->
      MediaThumbnail(
        item = item,
        size = itemSize,
        onClick = { onClick(item) },
        onRemove = onRemove?.let { remove -> { remove(item) } },
        onRetry = onRetry?.let { retry -> { retry(item) } },
      )
    }
    if (showAdd && items.size < maxCount) {
      MediaAddTile(size = itemSize, onClick = onAdd)
    }
  }
}

/**
 * A failed item is tappable only for retry. The outer box takes clicks when the item has failed
 * and a retry callback exists, while the image's own click is disabled for failed items, so
 * onClick fires only for items that have not failed.
 */
@Composable
fun MediaThumbnail(
  item: MediaThumbnailUi,
  modifier: Modifier = Modifier,
  size: Dp = 78.dp,
  cornerRadius: Dp = 10.dp,
  onClick: () -> Unit = {},
  onRemove: (() -> Unit)? = null,
  onRetry: (() -> Unit)? = null,
) {
  val context = LocalContext.current
  val videoImageLoader = rememberMediaImageLoader()
  Box(
    modifier = modifier
      .size(size)
      .clip(RoundedCornerShape(cornerRadius))
      .background(Color(0xFFF1F5F9))
      .clickable(
        enabled = item.failed && onRetry != null,
        onClick = { onRetry?.invoke() },
      ),
  ) {
    val model = ImageRequest.Builder(context)
      .data(item.displaySource)
      .apply {
        // Without a cover, show a frame taken from the video itself.
        if (item.isVideo && item.coverUrl.isNullOrBlank()) {
          // The value is in milliseconds, so the frame one second into the video is used rather
          // than the very first one.
          videoFrameMillis(1_000)
        }
      }
      .crossfade(true)
      .build()
    AsyncImage(
      model = model,
      contentDescription = null,
      imageLoader = videoImageLoader,
      contentScale = ContentScale.Crop,
      modifier = Modifier
        .fillMaxSize()
        .clickable(enabled = !item.failed, onClick = onClick),
    )
    if (item.isVideo) {
      Box(
        modifier = Modifier
          .align(Alignment.Center)
          .size(34.dp)
          .clip(CircleShape)
          .background(Color.Black.copy(alpha = 0.46f)),
        contentAlignment = Alignment.Center,
      ) {
        Icon(
          imageVector = Icons.Default.PlayArrow,
          contentDescription = "播放",
          tint = Color.White,
          modifier = Modifier.size(22.dp),
        )
      }
    }
    // The overlay appears for a failed item, or while any progress value or label is set. A label
    // with a null progress still shows the overlay, with an empty ring.
    if (item.failed || item.progress != null || item.progressLabel != null) {
      MediaUploadOverlay(item = item, onRetry = onRetry)
    }
    if (onRemove != null) {
      Box(
        modifier = Modifier
          .align(Alignment.TopEnd)
          .padding(3.dp)
          .size(20.dp)
          .clip(CircleShape)
          .background(Color.Black.copy(alpha = 0.55f))
          .clickable(onClick = onRemove),
        contentAlignment = Alignment.Center,
      ) {
        Icon(
          imageVector = Icons.Default.Close,
          contentDescription = "删除",
          tint = Color.White,
          modifier = Modifier.size(14.dp),
        )
      }
    }
  }
}

/**
 * Builds one loader per call site and keeps it across recompositions with remember. The added
 * VideoFrameDecoder lets the same loader turn video sources into a still frame as well as load
 * plain images.
 */
@Composable
private fun rememberMediaImageLoader(): ImageLoader {
  val context = LocalContext.current
  return remember {
    ImageLoader.Builder(context)
      .components {
        add(VideoFrameDecoder.Factory())
      }
      .crossfade(true)
      .build()
  }
}

/**
 * Covers the whole thumbnail with a translucent dim layer. It takes taps only for a failed item
 * with a retry callback, so a tap here during an upload does nothing.
 */
@Composable
private fun MediaUploadOverlay(
  item: MediaThumbnailUi,
  onRetry: (() -> Unit)?,
) {
  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(Color.Black.copy(alpha = 0.42f))
      .clickable(
        enabled = item.failed && onRetry != null,
        onClick = { onRetry?.invoke() },
      ),
    contentAlignment = Alignment.Center,
  ) {
    Column(
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      if (item.failed) {
        // When errorLabel is null, a fixed fallback text is shown.
        Text(
          text = item.errorLabel ?: "失败",
          color = Color.White,
          fontSize = 12.sp,
          fontWeight = FontWeight.Bold,
        )
        // The retry hint is shown under the same condition that makes the overlay clickable.
        if (onRetry != null) {
          Text(
            text = "点击重试",
            color = Color.White,
            fontSize = 10.sp,
            modifier = Modifier.padding(top = 3.dp),
          )
        }
      } else {
        CircularProgressIndicator(
          progress = { item.progress?.coerceIn(0f, 1f) ?: 0f },
          color = Color.White,
          trackColor = Color.White.copy(alpha = 0.25f),
          strokeWidth = 2.dp,
          modifier = Modifier.size(24.dp),
        )
        // A blank label such as "  " is skipped, so no empty text line adds padding under the
        // ring.
        item.progressLabel?.takeIf { it.isNotBlank() }?.let { label ->
          Text(
            text = label,
            color = Color.White,
            fontSize = 10.sp,
            modifier = Modifier.padding(top = 4.dp),
          )
        }
      }
    }
  }
}

/**
 * A bordered tile of the same size as the thumbnails, so it lines up with them in the grid.
 */
@Composable
fun MediaAddTile(
  size: Dp,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  val cornerRadius = 10.dp
  Box(
    modifier = modifier
      .size(size)
      .clip(RoundedCornerShape(cornerRadius))
      .border(1.dp, Color(0xFFAAB6C5), RoundedCornerShape(cornerRadius))
      .clickable(onClick = onClick),
    contentAlignment = Alignment.Center,
  ) {
    Text(
      text = "+",
      color = Color(0xFF94A3B8),
      fontSize = 32.sp,
      fontWeight = FontWeight.Light,
    )
  }
}
