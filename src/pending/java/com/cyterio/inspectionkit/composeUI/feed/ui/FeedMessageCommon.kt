/*
 * Renders two small feed-card widgets: a wrapping row of tag chips and a row of fixed-size media
 * thumbnails. The thumbnail strip shows at most maxCount items, darkens the last one shown with a
 * "+N" count of hidden items, and marks videos with a play icon. A tap goes to the caller's
 * callback by index when one is given. Otherwise, if preview is on, a video opens a player and an
 * image opens a viewer over only the image items. Both the tap routing and the play icon use the
 * private kind check at the end.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import coil.compose.AsyncImage
import com.cyterio.inspectionkit.activity.PlayActivity
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.composeUI.feed.model.FeedMediaSnapshot

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FeedTagRow(
    tags: List<String>,
    modifier: Modifier = Modifier,
    maxCount: Int = 4
) {
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Tags beyond maxCount are dropped with no overflow marker. take returns the whole list
        // when it is shorter, and an empty list renders an empty FlowRow.
        tags.take(maxCount).forEach { tag ->
            Text(
                text = tag,
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color.White)
                    .border(0.5.dp, Color(0xFFDDE2EA), RoundedCornerShape(4.dp))
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                color = Color(0xFF333333),
                fontSize = 11.sp
            )
        }
    }
}

@Composable
fun FeedMediaStrip(
    medias: List<FeedMediaSnapshot>,
    modifier: Modifier = Modifier,
    itemSize: Dp = 28.dp,
    maxCount: Int = 3,
    previewEnabled: Boolean = false,
    onMediaClick: ((Int) -> Unit)? = null
) {
    val context = LocalContext.current
    val visibleMedias = medias.take(maxCount)
    // This is zero or negative when there are no more than maxCount items, and only a positive
    // value draws the overlay. For example, 5 medias with maxCount 3 gives 2, shown as "+2" on the
    // third thumbnail.
    val overflowCount = medias.size - maxCount

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        visibleMedias.forEachIndexed { index, media ->
            Box(
                modifier = Modifier
                    .size(itemSize)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color(0xFFF1F3F5))
                    .then(
                        if (onMediaClick != null || previewEnabled) {
                            // The click handler is attached only when a callback exists or preview
                            // is on, so otherwise the thumbnails do nothing when tapped.
                            Modifier.clickable {
                                if (onMediaClick != null) {
                                    // The index also matches the item's position in the full
                                    // medias list, because take keeps the leading items.
                                    onMediaClick(index)
                                } else if (media.kind.isVideoMedia()) {
                                    PlayActivity.startActivity(media.url, context)
                                } else {
                                    // The gallery is built from all medias, so images hidden
                                    // beyond maxCount can still be swiped to in the viewer.
                                    val imageUrls = medias.filter { !it.kind.isVideoMedia() }.map { it.url }
                                    // The viewer index is recounted within the image-only list.
                                    // For kinds [video, image, image], tapping the third gives 1.
                                    // coerceAtLeast turns a -1 from indexOf into 0.
                                    val safeIndex = medias.filter { !it.kind.isVideoMedia() }.indexOf(media).coerceAtLeast(0)
                                    ShowImageActivity.startActivity(context, ArrayList(imageUrls), safeIndex)
                                }
                            }
                        } else Modifier
                    ),
                contentAlignment = Alignment.Center
            ) {
                // A non-blank cover URL is used first and the media URL is the fallback, so a
                // video can show a poster image.
                AsyncImage(
                    model = media.coverUrl?.takeIf { it.isNotBlank() } ?: media.url,
                    contentDescription = null,
                    modifier = Modifier.size(itemSize),
                    contentScale = ContentScale.Crop
                )
                // Box draws its children in order, so this scrim and icon sit on top of the
                // thumbnail image.
                if (media.kind.isVideoMedia()) {
                    Box(
                        modifier = Modifier
                            .size(itemSize)
                            .background(Color.Black.copy(alpha = 0.18f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Default.PlayArrow,
                            contentDescription = "视频",
                            tint = Color.White,
                            modifier = Modifier.size(itemSize * 0.48f)
                        )
                    }
                }
                // The overlay is drawn last, so it covers the video scrim on the same thumbnail.
                if (overflowCount > 0 && index == visibleMedias.lastIndex) {
                    Box(
                        modifier = Modifier
                            .size(itemSize)
                            .background(Color.Black.copy(alpha = 0.42f)),
                        contentAlignment = Alignment.Center
                    ) {
                        // The smaller size applies at the default 28dp item size and anything up
                        // to 32dp.
                        Text(
                            text = "+$overflowCount",
                            color = Color.White,
                            fontSize = if (itemSize <= 32.dp) 10.sp else 12.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
        }
    }
}

/**
 * A null kind becomes an empty string, matches no check, and is treated as an image. Matching
 * ignores case: any kind containing "video" counts, as do exactly "mp4" or "mov".
 */
private fun String?.isVideoMedia(): Boolean {
    val value = this?.lowercase().orEmpty()
    return value.contains("video") || value == "mp4" || value == "mov"
}
