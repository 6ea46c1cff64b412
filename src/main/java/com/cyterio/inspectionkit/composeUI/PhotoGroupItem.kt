/*
 * Shows a wrapping grid of media thumbnails backed by a caller-owned observable list, with
 * upload-state overlays on each tile and an optional add tile at the end. MediaRow walks the
 * SnapshotStateList and draws a MediaItem for each entry. Taps go to the caller's handler if one
 * is given, otherwise to a video player or an image browser. Deleting an entry removes it from the
 * shared list before the caller is told. MediaItem chooses local sources over remote ones, loads
 * them through a Coil loader that can decode video frames, and redraws its overlays from the
 * item's status state.
 */
package com.cyterio.inspectionkit.composeUI

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.VideoFrameDecoder
import coil.request.ImageRequest
import coil.request.videoFrameMillis
import com.luck.picture.lib.config.PictureMimeType
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.PlayActivity
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.DeleteButton
import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.model.UploadStatus

/**
 * The caller keeps the list and passes it in; tiles read and mutate it directly, so a removal here
 * triggers recomposition for every reader of the same list.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MediaRow(
    list: SnapshotStateList<UIMedia>?,
    onAddPhoto: () -> Unit,
    onRetry: (UIMedia) -> Unit,
    onDeleteMedia: () -> Unit = {},
    itemSize: Dp = 90.dp,
    paddingValues: PaddingValues = PaddingValues(0.dp),
    requiredPic: Boolean = false,
    cameraIcon: Boolean = true,
    showAddIcon: Boolean = true,
    showEditButton: Boolean = false,
    onMediaClick: ((UIMedia) -> Unit)? = null,
    onEditMedia: ((UIMedia) -> Unit)? = null
) {
    // Read once during composition because the click lambdas below run outside composition, where
    // LocalContext cannot be read.
    val mContext = LocalContext.current

    /**
     * 默认的媒体点击行为：图片进 [ShowImageActivity]（多图浏览），视频进 [PlayActivity]。
     */
    fun toMediaDetail(
        context: Context,
        media: UIMedia? = null,
        list: List<UIMedia>
    ) {

        // A null media, or one whose isVideo() is false, falls through to the image browser.
        if (media?.isVideo() == true) {
            PlayActivity.startActivity(media.url, context)
        } else {
            val mediaUrls = list.map { it.url.toString() }
            // Finds the start position for the image browser: with three entries and the second
            // one tapped, the index is 1; a null media starts at 0.
            val index = if (media == null) 0 else mediaUrls.indexOf(media.url)
            ShowImageActivity.startActivity(context, ArrayList(mediaUrls), index)
        }

    }

    // The minimum height is itemSize plus 4dp (94dp with the defaults), the same as one tile, so
    // the row keeps its height when it has no items.
    FlowRow(
        modifier = Modifier
            .defaultMinSize(minHeight = itemSize + 4.dp)
            .padding(paddingValues),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A null list draws no thumbnails, only the add tile if it is enabled.
        list?.forEach {
            // The outer onDeleteMedia takes no argument, so callers must read the list again to
            // see what was removed.
            MediaItem(
                photo = it,
                onRetry = onRetry,
                onDeleteMedia = { media ->
                    list.remove(media)
                    onDeleteMedia()
                },
                onPhotoClick = { media ->
                    if (onMediaClick != null) {
                        // A custom handler replaces the default navigation completely;
                        // toMediaDetail is not called in this case.
                        onMediaClick(media)
                    } else {
                        toMediaDetail(mContext, media, list)
                    }
                },
                showEditButton = showEditButton,
                onEditClick = onEditMedia,
                size = itemSize
            )
        }

        if (showAddIcon) {
            // It is passed itemSize plus 4dp because AddPhotoButton pads 4dp off its top and end,
            // which leaves a visible square the same size as a thumbnail.
            AddPhotoButton(
                modifier = Modifier.clickable { onAddPhoto() },
                size = itemSize + 4.dp,
                requiredPic = requiredPic && (list == null || list.isEmpty()),
                cameraIcon = cameraIcon
            )
        }
    }
}

/**
 * 提取的添加按钮组件
 */
@Composable
fun AddPhotoButton(
    modifier: Modifier = Modifier,
    size: Dp = 90.dp,
    requiredPic: Boolean = false,
    cameraIcon: Boolean = true
) {
    // The padding comes before clip and background, so the grey rounded square is 4dp smaller than
    // size and sits at the bottom-start, lining up with MediaItem thumbnails.
    Box(
        modifier = modifier
            .size(size)
            .padding(top = 4.dp, end = 4.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFFF5F5F5)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // When requiredPic is true the icon turns red and a caption is added below it, which
            // marks an empty required slot.
            Icon(
                imageVector = if (cameraIcon) {
                    ImageVector.vectorResource(R.drawable.icon_camera)
                } else {
                    Icons.Default.Add
                },
                contentDescription = "添加",
                modifier = Modifier.size(32.dp),
                tint = if (requiredPic) Color.Red else Color.LightGray
            )
            if (requiredPic) {
                Text(
                    "需要拍照",
                    modifier = Modifier.padding(top = 4.dp),
                    fontSize = 10.sp,
                    color = Color.Red
                )
            }
        }
    }
}

/**
 * 视频缩略图加载器：注册 [VideoFrameDecoder]，让 Coil 能直接解析视频 URL 首帧。
 */
@Composable
fun rememberVideoImageLoader(): ImageLoader {
    // The context is taken at first composition; remember has no keys, so later context changes do
    // not rebuild the loader.
    val context = LocalContext.current
    // Each call site keeps one loader across recompositions, so every MediaItem and ShowMediaItem
    // holds its own loader.
    return remember {
        ImageLoader.Builder(context)
            .components { add(VideoFrameDecoder.Factory()) }
            .crossfade(true)
            .build()
    }
}

/**
 * Draws one tile: the thumbnail, a delete button, an optional play arrow, a status overlay and an
 * optional edit badge. Later children in the Box are drawn on top of earlier ones.
 */
@Composable
fun MediaItem(
    photo: UIMedia,
    onRetry: (UIMedia) -> Unit,
    onDeleteMedia: (UIMedia) -> Unit,
    onPhotoClick: (UIMedia) -> Unit,
    showEditButton: Boolean = false,
    onEditClick: ((UIMedia) -> Unit)? = null,
    size: Dp
) {
    // The box is 4dp larger than the thumbnail, and the thumbnail is aligned bottom-start, which
    // leaves a strip at the top and end where the delete button at TopEnd can stick out past the
    // image corner.
    Box(
        modifier = Modifier
            .size(size + 4.dp)
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // 视频/图片统一用带 VideoFrameDecoder 的 Loader 加载：图片走 HTTP 解码，视频取首帧。
        val imageLoader = rememberVideoImageLoader()
        // videoFrameMillis below asks VideoFrameDecoder for the frame at 1000 ms; image sources do
        // not use it.
        val context = LocalContext.current
        // 优先用本地原图/本地缩略图渲染，其次封面，最后远程 url。
        val model = ImageRequest.Builder(context)
                .data( photo.localPath ?: photo.localThumbPath ?: photo.coverUrl ?: photo.url)
                .videoFrameMillis(1000)
            .crossfade(true)
            .placeholder(R.drawable.icon_image_loading)
            .error(R.drawable.icon_image_loading)
            .build()

        AsyncImage(
            model = model,
            contentDescription = null,
            imageLoader = imageLoader,
            modifier = Modifier
                .size(size)
                .clip(RoundedCornerShape(8.dp))
                .align(Alignment.BottomStart)
                .clickable { onPhotoClick(photo) },
            contentScale = ContentScale.Crop
        )

        // The delete button is not gated on status, so an item can be removed while it is
        // compressing, uploading or failed.
        DeleteButton(
            modifier = Modifier.align(Alignment.TopEnd),
            onClick = { onDeleteMedia(photo) })



        // 视频播放箭头：常驻显示，用于区分视频与图片
        if (photo.isVideo()) {
            // Drawn before the status overlays, so a grey overlay dims the arrow during
            // compression or upload.
            Icon(
                imageVector = Icons.Default.PlayArrow,
                contentDescription = "播放",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(50.dp)
                    .padding(top = 4.dp, end = 4.dp),
                tint = Color.White
            )
        }

        // Reading the state's value here makes the tile recompose when the status changes; Success
        // and any other status draw no overlay.
        when (photo.status.value) {
            UploadStatus.Compressing -> {
                // 视频压缩状态
                Box(
                    modifier = Modifier
                        .background(
                            Color.Gray.copy(alpha = 0.5f),
                            RoundedCornerShape(8.dp)
                        )
                        .size(size)
                        .align(Alignment.BottomStart),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The progress is a fraction from 0 to 1, and the label below multiplies it by
                    // 100 and truncates it: 0.456 is shown as 45%.
                    CircularProgressIndicator(
                        progress = photo.uploadProgress.value,
                        modifier = Modifier
                            .size(45.dp)
                            .align(Alignment.Center),
                        color = Colors.liteException,
                        strokeWidth = 2.dp
                    )
                    Text(
                        "压缩中\n${(photo.uploadProgress.value * 100).toInt()}%",
                        color = Colors.liteException,
                        fontSize = 8.sp,
                        modifier = Modifier.align(Alignment.Center),
                        textAlign = TextAlign.Center

                    )
                }
            }

            UploadStatus.Uploading -> {
                Box(
                    modifier = Modifier
                        .background(
                            Color.Gray.copy(alpha = 0.5f),
                            RoundedCornerShape(8.dp)
                        )
                        .size(size)
                        .align(Alignment.BottomStart),
                    contentAlignment = Alignment.TopStart
                ) {

                    // This spinner has no progress argument, so it is indeterminate; upload
                    // progress is not shown as a number.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(35.dp)
                            .align(Alignment.Center),
                        color = Color.White,
                        strokeWidth = 2.dp
                    )
                }
            }

            // This is the only overlay with its own click handler. It covers the thumbnail, so a
            // tap on it calls onRetry instead of onPhotoClick.
            UploadStatus.Failed -> {
                Column(
                    modifier = Modifier
                        .size(size)
                        .background(Color.Gray.copy(alpha = 0.7f), RoundedCornerShape(8.dp))
                        .align(Alignment.BottomStart)
                        .clickable {
                            // It passes the same UIMedia instance, so the caller can reset that
                            // item's status state and the tile will redraw.
                            onRetry(photo)
                        },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text("失败", color = Colors.exception)
                    Text("点击重试", color = Color.White, fontSize = 12.sp)
                }
            }

            else -> {

            }
        }
        // 编辑标签按钮：仅已上传成功的图片可编辑（视频/未就绪时不显示）
        if (showEditButton && onEditClick != null && !photo.isVideo() && photo.status.value == UploadStatus.Success) {
            // The 22dp badge sits in the bottom-end corner, and its rounded top-start and
            // bottom-end corners follow the thumbnail's 8dp rounding.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(22.dp)
                    .clip(RoundedCornerShape(topStart = 6.dp, bottomEnd = 6.dp))
                    .background(Color.Black.copy(alpha = 0.6f))
                    .clickable { onEditClick(photo) },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.Edit,
                    contentDescription = "编辑图片标签",
                    modifier = Modifier.size(12.dp),
                    tint = Color(0xFFCCCCCC)
                )
            }
        }
    }

}

/**
 * 远程媒体缩略图（图片走 HTTP，视频走 VideoFrameDecoder 首帧）。
 * 仅展示，无删除/状态覆盖。
 */
@Composable
fun ShowMediaItem(url: String, size: Dp = 40.dp) {
    // The Box is exactly size here, with no extra 4dp margin, because this variant has no delete
    // button.
    Box(
            modifier = Modifier
                    .size(size)
                    .background(Color.White),
            contentAlignment = Alignment.TopStart
    ) {
        // Whether the URL is a video is decided from the URL string itself through
        // PictureMimeType. Both the click target and the play arrow depend on this result.
        val isVideo = PictureMimeType.isUrlHasVideo(url)
        val imageLoader = rememberVideoImageLoader()
        val context = LocalContext.current
        val model = ImageRequest.Builder(context).data(url)
                .videoFrameMillis(1000)
                .crossfade(true)
                .placeholder(R.drawable.icon_image_loading)
                .error(R.drawable.icon_image_loading)
                .build()

        AsyncImage(
                model = model,
                contentDescription = null,
                imageLoader = imageLoader,
                modifier = Modifier
                        .size(size)
                        .clip(RoundedCornerShape(8.dp))
                        .align(Alignment.BottomStart)
                        .clickable {
                            if (isVideo) {
                                PlayActivity.startActivity(url, context)
                            } else {
                                // This uses the single-URL overload, so the browser opens with
                                // only this image and not a list.
                                ShowImageActivity.startActivity(context, url)
                            }
                        },
                contentScale = ContentScale.Crop
        )

        if (isVideo) {
            // The arrow scales with the tile: the default 40dp size gives a 20dp icon, before the
            // 4dp top and end padding.
            Icon(
                    imageVector = Icons.Default.PlayArrow,
                    contentDescription = "播放",
                    modifier = Modifier
                            .align(Alignment.Center)
                            .size(size / 2)
                            .padding(top = 4.dp, end = 4.dp),
                    tint = Color.White
            )
        }
    }
}
