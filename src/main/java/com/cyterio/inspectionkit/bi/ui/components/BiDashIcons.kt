/*
 * Maps each icon name used by the dashboard pages to a Material outlined vector through getters
 * that only forward to the Material property, so the object keeps no state of its own. A few names
 * also have a capitalized alias that returns the same vector as its lower-case twin.
 */
package com.cyterio.inspectionkit.bi.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.MergeType
import androidx.compose.material.icons.automirrored.outlined.ViewList
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Addchart
import androidx.compose.material.icons.outlined.ArrowDownward
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.MoreHoriz
import androidx.compose.material.icons.outlined.PieChart
import androidx.compose.material.icons.outlined.ReportProblem
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.TableChart
import androidx.compose.material.icons.outlined.VerticalAlignTop
import androidx.compose.ui.graphics.vector.ImageVector

/** The dashboard pages' own line icons (beside PrilevioAiIcons), each a Material outlined icon of the same meaning. */
object BiDashIcons {
    /**
     * Each getter reads the Material property on every access, so callers always get the same
     * vector that Icons.Outlined serves.
     */
    val arrowDown: ImageVector get() = Icons.Outlined.ArrowDownward
    val arrowUpToLine: ImageVector get() = Icons.Outlined.VerticalAlignTop
    val chartColumnIncreasing: ImageVector get() = Icons.Outlined.Addchart
    val chartPie: ImageVector get() = Icons.Outlined.PieChart
    /**
     * The AutoMirrored icons flip in right-to-left layouts, which suits the arrow-like merge and
     * list shapes.
     */
    val combine: ImageVector get() = Icons.AutoMirrored.Outlined.MergeType
    val download: ImageVector get() = Icons.Outlined.Download
    val fileDown: ImageVector get() = Icons.Outlined.FileDownload
    val fileWarning: ImageVector get() = Icons.Outlined.ReportProblem
    val layoutList: ImageVector get() = Icons.AutoMirrored.Outlined.ViewList
    val lock: ImageVector get() = Icons.Outlined.Lock
    /**
     * Used for the "more" menu button in the page header.
     */
    val ellipsis: ImageVector get() = Icons.Outlined.MoreHoriz
    val plus: ImageVector get() = Icons.Outlined.Add
    val share2: ImageVector get() = Icons.Outlined.Share
    val table2: ImageVector get() = Icons.Outlined.TableChart

    /**
     * On the JVM, ArrowUpToLine and arrowUpToLine would both compile to getArrowUpToLine, so each
     * capitalized alias gets its own getter name to avoid a clash.
     */
    @get:JvmName("getArrowUpToLineCapital") val ArrowUpToLine get() = arrowUpToLine
    @get:JvmName("getChartColumnIncreasingCapital") val ChartColumnIncreasing get() = chartColumnIncreasing
    @get:JvmName("getLockCapital") val Lock get() = lock
    @get:JvmName("getShare2Capital") val Share2 get() = share2
}
