/*
 * Renders inspection sites as a square-cell grid inside a LazyColumn, one category at a time.
 * siteGridItems adds a header item drawn by CategoryHeader, then splits the site list into rows of
 * a fixed column count, filling each row with SiteItem cells and blank white cells. SiteItem turns
 * the site's abnormalLevel into a SiteState that supplies the cell background and text colour, and
 * loads the icon with Coil. When a site is required or has a pending issue, SiteBadge and
 * CornerFlag draw a triangular corner flag over the cell. Taps go back to the caller through
 * onItemClick with the tapped UISite, and through onMoreClick from the header.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.ui.UISite

/**
 * 车检 Compose 组件包
 *
 * 提供：
 * - SiteItem：车检部位九宫格项
 * - SiteBadge：状态徽标
 * - siteGridItems(): 在 LazyColumn 中渲染分类的九宫格
 *
 * 使用：
 *   LazyColumn {
 *       siteGridItems("缺失项", sites, columns = 4, onItemClick = { site -> ... })
 *   }
 */

// ================================================================
// SiteItem
// ================================================================

@Composable
fun SiteItem(site: UISite, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Keyed on abnormalLevel, so the mapping is only recomputed when the level changes. Only the
    // exact values 10, 50 and 100 select a specific state; any other value, such as 0 or 30, falls
    // back to NOT_ENTERED.
    val state = remember(site.abnormalLevel) {
        when (site.abnormalLevel) {
            10 -> SiteState.NORMAL
            50 -> SiteState.DEFECTIVE
            100 -> SiteState.URGENT
            else -> SiteState.NOT_ENTERED
        }
    }
    // True only when iconUrl is null or empty, meaning Coil will show the default drawable. The
    // flag is recomputed whenever iconUrl changes.
    val showDefaultIcon = remember(site.iconUrl) { mutableStateOf(site.iconUrl.isNullOrEmpty()) }
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .background(state.color)
            .clickable(onClick = onClick)
    ) {
        // The tint is applied only to the default icon. A loaded remote icon keeps its own colours
        // because the filter is null.
        val colorFilter = if (showDefaultIcon.value) {
            ColorFilter.tint(Colors.color333, BlendMode.SrcAtop)
        } else {
            null
        }
        // Top padding of 8dp and bottom padding of 22dp push the centred icon upward. This leaves
        // room for the single-line name pinned to the bottom of the cell.
        AsyncImage(
            modifier = Modifier
                .padding(top = 8.dp, bottom = 22.dp)
                .size(48.dp)
                .align(Alignment.Center),
            model = site.iconUrl,
            placeholder = painterResource(R.drawable.ic_default_site_icon),
            error = painterResource(R.drawable.ic_default_site_icon),
            contentScale = ContentScale.Fit,
            colorFilter = colorFilter,
            contentDescription = null
        )
        Text(
            text = site.name ?: "",
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(start = 2.dp, end = 2.dp, bottom = 6.dp),
            color = state.fontColor,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // The badge is shown if either flag is set. When both are set, SiteBadge gives the
        // pending-issue flag priority.
        if (site.requiredInspect || site.isPendingIssue) {
            SiteBadge(site)
        }
    }
}

@Composable
private fun BoxScope.SiteBadge(site: UISite) {
    // The pending-issue branch is checked first, so it uses the exception colour even when
    // requiredInspect is also true.
    if (site.isPendingIssue) {
        CornerFlag(
            text = "遗",
            color = Colors.exception
        )
    } else {
        CornerFlag(
            text = "必",
            color = Colors.liteException
        )
    }
}

@Composable
private fun BoxScope.CornerFlag(text: String, color: Color) {
    Box(
        modifier = Modifier
            .align(Alignment.TopStart)
            .size(28.dp)
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // The path runs top-left, top-right, bottom-left, so it fills the upper-left half of
            // the 28dp box as a right triangle.
            val path = Path().apply {
                moveTo(0f, 0f)
                lineTo(size.width, 0f)
                lineTo(0f, size.height)
                close()
            }

            drawPath(
                path = path,
                color = color
            )
        }

        // Rotating the text by -45 degrees lines it up with the triangle's diagonal edge. The 1dp
        // downward offset nudges it into the coloured area.
        Text(
            text = text,
            color = Color.White,
            fontSize = 9.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 1,
            modifier = Modifier
                .offset(x = 0.dp, y = 1.dp) // 向右 0 向下 1
                .size(16.dp)
                .rotate(-45f)
        )
    }
}

// ================================================================
// siteGridItems：九宫格列表项构建器
// ================================================================

/**
 * 在 LazyColumn 中渲染一个分类的九宫格
 *
 * @param categoryName 分类名
 * @param sites        该分类下的部位列表
 * @param columns      每行列数
 * @param onItemClick  点击部位回调
 */
fun LazyListScope.siteGridItems(
    categoryName: String,
    sites: List<UISite>,
    columns: Int = 4,
    showMore: Boolean = false,
    onMoreClick: (() -> Unit)? = null,
    onItemClick: (UISite) -> Unit
) {

    // Both this key and the row keys include categoryName. Calling this twice with the same name
    // in one LazyColumn would produce duplicate keys, which LazyColumn rejects.
    item(key = "header_$categoryName") {
        CategoryHeader(categoryName, showMore, onMoreClick)
    }

    // Ceiling division of sites by columns. For example, 9 sites with 4 columns gives (9 + 3) / 4
    // = 3 rows, and an empty list gives 0 rows. columns must be above zero, or the division
    // throws.
    val rowCount = (sites.size + columns - 1) / columns

    items(
        count = rowCount,
        key = { "row_${categoryName}_$it" }
    ) { rowIndex ->

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp)
        ) {

            for (col in 0 until columns) {

                // Sites are laid out row-major. For example, rowIndex 2 and col 1 with 4 columns
                // gives index 9.
                val index = rowIndex * columns + col

                if (index < sites.size) {
                    SiteItem(
                        site = sites[index],
                        modifier = Modifier.weight(1f),
                        onClick = { onItemClick(sites[index]) }
                    )
                } else {
                    // Fills the unused slots of the last row with white square cells. These keep
                    // the same weight and aspect ratio as a real cell, so the remaining cells stay
                    // the same size.
                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(1f)
                            .background(Color.White)
                    )
                }

                // Adds a 1dp gap between cells but not after the last one. With 4 columns there
                // are 3 gaps, and the weighted cells share the rest of the width.
                if (col < columns - 1) {
                    Spacer(modifier = Modifier.width(1.dp))
                }
            }
        }
    }
}

@Composable
fun CategoryHeader(
    name: String,
    showMore: Boolean = false,
    onMoreClick: (() -> Unit)? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = name,
            color = Color(0xFF333333),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
        // The More button appears only when showMore is true. If onMoreClick is null, the button
        // still accepts taps but does nothing.
        if (showMore) {
            Box(
                modifier = Modifier
                    .border(0.5.dp, Colors.colorBlue, RoundedCornerShape(4.dp))
                    .clickable { onMoreClick?.invoke() }
                    .padding(horizontal = 8.dp, vertical = 2.dp)
            ) {
                Text("更多", color = Colors.colorBlue, fontSize = 11.sp)
            }
        }
    }
}
