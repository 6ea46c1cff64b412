/*
 * Draws one inspection site as a section: a header row with a blue marker bar, the site name, its
 * media count and, for items not in creation, an upload status, with a MediaRow of thumbnails
 * below. The thumbnail size is worked out from the screen width so that four items fit across.
 * onUploadResult fires only from the failed-status text. Every other callback goes to MediaRow
 * unchanged.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.LoadingView
import com.cyterio.inspectionkit.composeUI.MediaRow
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.model.UploadStatus
import com.cyterio.inspectionkit.model.ui.UIPreInspectionItem
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.ScreenUtil

@Composable
fun FacedItem(
    gx: UIPreInspectionItem,
    index: Int = 1, //第几个车面
    onAddPhoto: () -> Unit = {},
    onRetry: (UIMedia) -> Unit = {}, //重试
    onUploadResult: (UIPreInspectionItem) -> Unit = {},
    onDeleteMedia: () -> Unit = {},
    onMediaClick: (UIMedia) -> Unit = {},
    showEditButton: Boolean = false,
    onEditMedia: ((UIMedia) -> Unit)? = null
) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(8.dp)) {
        //车面名称
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically, // ✅ 垂直居中
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            //车面名称前置
            Spacer(
                modifier = Modifier
                    .height(24.dp)      // 高度为 24.dp
                    .width(12.dp)       // 宽度为 12.dp
                    .background(Colors.colorBlue)
            )
            Text(gx.siteName, modifier = Modifier.padding(vertical = 8.dp))
            //媒体数量
            Text("${gx.medias.size}", fontSize = 13.sp, color = Colors.color999)
            // The weight(1f) spacer takes up the leftover width, which pushes the status indicator
            // to the right end of the row.
            Spacer(modifier = Modifier.weight(1f))
            // Items with isCreation true show no status at all. Only items that are not in
            // creation show the upload state.
            if (!gx.isCreation) {
                // The status is read through .value on each composition. Any status not listed
                // here falls into the empty else branch and draws nothing.
                when (gx.siteResultStatus.value) {
                    UploadStatus.Uploading -> {
                        LoadingView(Color.LightGray, size = 16.dp)
                    }

                    UploadStatus.Success -> {
                        Text("已提交", color = Colors.deepGreen, fontSize = 13.sp)
                    }

                    // Only the failed state is tappable. A tap passes the whole item, not a single
                    // media, to onUploadResult.
                    UploadStatus.Failed -> {
                        Text(
                            "提交数据失败⏫", color = Colors.exception,
                            fontSize = 13.sp,
                            modifier = Modifier.clickable { onUploadResult(gx) }
                        )
                    }

                    else -> {}
                }
            }
        }
        //视频列
        val mediaList = gx.medias
        // 58 dp is taken off the screen width in dp, and the rest is split into four. For example,
        // if px2dp turns a 1080 px width into 360 dp, each item is (360 − 58) / 4 = 75.5 dp.
        val mediaItemWidth = (DensityUtil.px2dp(
            ScreenUtil.getScreenWidth(
                LocalContext.current
            )
        ) - 58) / 4f
        // itemSize is given as a Dp built from the float width. All media callbacks and the edit
        // settings are passed through as received.
        MediaRow(
            list = mediaList,
            onAddPhoto = onAddPhoto,
            onRetry = onRetry,
            onDeleteMedia = onDeleteMedia,
            itemSize = mediaItemWidth.dp,
            onMediaClick = onMediaClick,
            showEditButton = showEditButton,
            onEditMedia = onEditMedia
        )
    }
}
