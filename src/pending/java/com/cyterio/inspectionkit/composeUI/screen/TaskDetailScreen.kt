package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.AppTopBar
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.BottomActionSheet
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.SheetOption
import com.cyterio.inspectionkit.composeUI.comm.ElevationButton
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogHost
import com.cyterio.inspectionkit.model.TaskInfo

val faultFontSize = 10.sp
val titleFontSize = 16.sp

@Composable
fun TaskDetailPageScaffold(
    task: TaskInfo,
    refreshing: Boolean,
    onBack: () -> Unit,
    moreOptions: List<SheetOption>,
    onRefresh: () -> Unit,
    onFinish: () -> Unit,
    content: @Composable () -> Unit
) {
    var showMoreSheet by remember { mutableStateOf(false) }
    val scrollState = rememberScrollState()
    // The finish button is hidden once the content is scrolled to its end
    val isScrolledToBottom by remember {
        // The maxValue > 0 check keeps the button visible when the content fits without scrolling,
        // since then both value and maxValue are 0.
        derivedStateOf { scrollState.maxValue > 0 && scrollState.value >= scrollState.maxValue }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF2F2F2))
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            AppTopBar(
                title = "车辆详情",
                height = 56.dp,
                onBack = onBack,
                actions = {
                    Box(
                        modifier = Modifier
                            .size(46.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { showMoreSheet = true },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = painterResource(R.mipmap.icon_right_point),
                            contentDescription = "更多",
                            modifier = Modifier.size(22.dp),
                            tint = Color.Unspecified
                        )
                    }
                }
            )
            // weight(1f) gives the refresh area the height left under the 56.dp top bar. The pull
            // gesture comes from the scrollable Column inside it.
            PullToRefreshBox(
                isRefreshing = refreshing,
                onRefresh = onRefresh,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                        .padding(bottom = if (!task.finished() && !task.cancelled()) 75.dp else 10.dp)
                ) {
                    content()
                }
            }
        }
        // Declared after the Column inside the Box, so the button is drawn over the scrolling
        // content. The offset lambdas use the button's own height, so it slides fully in from the
        // bottom edge and fully out past it.
        AnimatedVisibility(
            visible = !task.finished() && !task.cancelled() && !isScrolledToBottom,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 16.dp),
            enter = fadeIn() + slideInVertically(initialOffsetY = { it }),
            exit = fadeOut() + slideOutVertically(targetOffsetY = { it })
        ) {
            ElevationButton(
                Modifier.align(Alignment.BottomCenter),
                if (task.isMainTask()) "完工交车" else "完成子任务",
                onFinish
            )
        }
        // The sheet's dismiss callback clears the flag, which removes the sheet from composition.
        if (showMoreSheet) {
            BottomActionSheet(moreOptions, { showMoreSheet = false }, cancelText = "返回")
        }
    }
    GlobalDialogHost()
}
