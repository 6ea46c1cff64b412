/*
 * Shows a list of sites in a modal bottom sheet as a four-column grid with 1dp grid lines. Taps
 * are passed back through onSiteClick and dismissal through onDismissRequest. The cell width is
 * worked out once from the screen width and given to each SiteItem. The grid is padded to whole
 * rows with blank white cells.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.composeUI.SiteItem
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.ui.UISite

/**
 * 已隐藏站点的底部弹窗
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun HideSitesBottomSheet(
    sites: List<UISite>,
    onDismissRequest: () -> Unit,
    onSiteClick: (UISite) -> Unit,
) {
    // With skipPartiallyExpanded set to false, the sheet may rest half-open before it is dragged
    // or animated to full height.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false
    )
    // Reading LocalConfiguration makes this composable recompose when the configuration changes,
    // for example on rotation.
    val configuration = LocalConfiguration.current
    // screenWidthDp is the remember key below, so imageWidth is recomputed only when it changes. A
    // 360dp screen gives (360 - 3) / 4 = 89.25dp per cell.
    val screenWidth = configuration.screenWidthDp.dp
    //每个格子的宽度：屏幕宽度减去3条1dp间隔后四等分
    val imageWidth = remember(screenWidth) { (screenWidth - 3.dp) / 4 }
    // The white container matches the padding cells, so only the mainBg gaps and dividers show as
    // lines.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = Color.White,
        dragHandle = { BottomSheetDefaults.DragHandle() },
    ) {
        // The column is capped at 90% of the available height, and the lazy grid scrolls within
        // that space.
        Column(
            modifier = Modifier.fillMaxHeight(fraction = 0.9F),
        ) {
            // The top divider uses the same colour as the grid gaps, so the grid looks framed by a
            // continuous line.
            HorizontalDivider(
                thickness = 1.dp, color = Colors.mainBg
            )
            // The mainBg background shows through the 1dp gaps, drawing the grid lines. The cell
            // count is rounded up to whole rows: 5 sites give (5 + 3) / 4 * 4 = 8 cells, and an
            // empty list gives none. Cell keys are indices.
            LazyVerticalGrid(
                columns = GridCells.Fixed(4), modifier = Modifier
                    .fillMaxWidth()
                    .background(Colors.mainBg),
                verticalArrangement = Arrangement.spacedBy(1.dp),
                horizontalArrangement = Arrangement.spacedBy(1.dp)
            ) {
                //每行4个，构造4的倍数
                items(
                    count = (sites.size + 3) / 4 * 4,
                    key = {
                        it
                    },
                ) { i ->
                    if (i < sites.size) {
                        // This explicit width equals the grid's own cell width only when the grid
                        // spans the full screen width. The click lambda reads sites[i] from the
                        // list passed into this composition.
                        SiteItem(
                            site = sites[i],
                            modifier = Modifier
                                .width(imageWidth),
                            onClick = {
                                onSiteClick(sites[i])
                            })
                    } else {
                        // Padding cells are white squares, so the mainBg background never fills
                        // the rest of the last row.
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(1.0f)
                                .background(Color.White)
                        )
                    }
                }
            }
            // The bottom divider closes the frame below the last row.
            HorizontalDivider(
                thickness = 1.dp, color = Colors.mainBg
            )
        }
    }
}
