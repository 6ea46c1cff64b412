/*
 * Shows captured media in a full-height bottom sheet with a header row and a three-column grid of
 * square tiles, and reports every user action through the caller's callbacks.
 * MultiCapturePreviewModal owns the sheet, the header and the grid, and works out one tile size
 * that it passes to each MediaGridItem. MediaGridItem draws the tile, with the image or a video
 * frame, a play mark for videos and a delete button. This code never changes the list itself:
 * deleting, confirming, dismissing and opening items all go back to the caller, who must update
 * mediaItems.
 */
package com.cyterio.inspectionkit.camerax.compose

import android.graphics.Bitmap
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cyterio.inspectionkit.camerax.model.CapturedMediaItem
import com.cyterio.inspectionkit.utils.GalleryUtil

/**
 * 连拍预览弹窗（底部抽屉样式）
 *
 * - 顶部提供“预览连拍（N）”标题和右侧“确定”按钮
 * - 内容区域使用 LazyVerticalGrid，每行 3 个媒体，支持上下滚动
 * - 图片直接展示，视频展示缩略图，点击事件交给外部处理
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MultiCapturePreviewModal(
    visible: Boolean,
    mediaItems: List<CapturedMediaItem>,
    onDismiss: () -> Unit,
    onDeleteItem: (CapturedMediaItem) -> Unit,
    onItemClick: (CapturedMediaItem) -> Unit,
    onConfirm: () -> Unit
) {
    // Returning before any state is remembered takes the sheet out of composition, so each time it
    // becomes visible again it gets a new sheet state.
    if (!visible) return

    // With skipPartiallyExpanded set to true, the sheet opens straight to fully expanded and has
    // no half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // The 48dp top padding keeps the expanded sheet below the top edge of the screen and does not
    // change its width.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = Color.White,
        modifier = Modifier.padding(top = 48.dp),
    ) {
        // The three header children are aligned to the start, centre and end of a single Box, so
        // the title stays centred whatever width the buttons have.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 0.dp)
        ) {
            IconButton(
                onClick = onDismiss,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(32.dp)
            ) {
                Text("取消", fontSize = 16.sp, color = Color.Black)
            }
            // The count comes from mediaItems.size, so it updates as soon as the caller removes a
            // deleted item from the list.
            Text(
                text = "预览连拍（${mediaItems.size}）",
                modifier = Modifier.align(Alignment.Center),
                fontSize = 16.sp,
                color = Color.Black
            )
            Button(
                onClick = onConfirm,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(width = 44.dp, height = 28.dp),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFF07C160),
                    contentColor = Color.White
                ),
                contentPadding = PaddingValues(0.dp)
            ) {
                Text(
                    text = "确定",
                    fontSize = 13.sp,
                    color = Color.White
                )
            }
        }

        val screenWidth = LocalConfiguration.current.screenWidthDp
        // Removes the grid's 16dp padding on both sides (32dp) and the two 8dp gaps between
        // columns (16dp), then splits the rest three ways. For example, a 360dp screen gives (360
        // - 48) / 3 = 104dp per tile.
        val itemSize = (screenWidth.dp - 32.dp - 16.dp) / 3

        // GridCells.Fixed(3) sets the column widths, and itemSize gives each tile the same height,
        // so the tiles come out square.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The index is ignored. Each lambda captures its own item, so a callback always
            // reports the tile that was tapped.
            itemsIndexed(mediaItems) { _, item ->
                MediaGridItem(
                    item = item,
                    itemSize = itemSize,
                    onDelete = { onDeleteItem(item) },
                    onClick = { onItemClick(item) }
                )
            }
        }
    }
}

@Composable
private fun MediaGridItem(
    item: CapturedMediaItem,
    itemSize: Dp,
    onDelete: () -> Unit,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    // Only the Video subtype counts as a video. Every other CapturedMediaItem is shown as an
    // image.
    val isVideo = item is CapturedMediaItem.Video

    // 视频缩略图缓存，随 item.id 重置
    val thumbnailState = remember(item.id) {
        mutableStateOf<Bitmap?>(null)
    }

    // 如果是视频且没有预设缩略图，直接生成
    if (isVideo && item.thumbnailSource == null && thumbnailState.value == null) {
        // The result is stored in state, so the call is skipped on later compositions. If it
        // returns null, the condition stays true and the call runs again on the next composition.
        thumbnailState.value = GalleryUtil.createVideoThumbnail(item.source)
    }

    Box(
        modifier = Modifier
            .size(itemSize)
            .clip(RoundedCornerShape(8.dp))
            .clickable { onClick() }
    ) {
        // 显示缩略图
        val thumbnailData = if (isVideo && thumbnailState.value != null) {
            // A frame made here takes priority over item.thumbnailSource and item.source for a
            // video.
            thumbnailState.value
        } else {
            // Images, and videos that have no made frame, use thumbnailSource when it is set and
            // fall back to source otherwise.
            item.thumbnailSource ?: item.source
        }

        // Coil loads whichever source was picked, and ContentScale.Crop fills the square tile
        // without stretching the image.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(thumbnailData)
                .crossfade(true)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )

        // 视频播放图标
        if (isVideo) {
            // Scales with the tile: a 104dp tile gives a play icon of about 34.7dp.
            Icon(
                imageVector = Icons.Default.PlayArrow,
                contentDescription = "播放",
                modifier = Modifier
                    .size(itemSize / 3)
                    .align(Alignment.Center),
                tint = Color.White
            )
        }

        // This button sits on top of the clickable Box and takes the tap itself, so tapping it
        // deletes the item and does not open it. On a 104dp tile the button is 26dp and its icon
        // is about 17.3dp.
        IconButton(
            onClick = onDelete,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(itemSize / 4)
        ) {
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = "删除",
                modifier = Modifier.size(itemSize / 6),
                tint = Color.White
            )
        }
    }
}
