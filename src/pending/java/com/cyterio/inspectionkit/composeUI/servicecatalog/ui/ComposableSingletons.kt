/*
 * Holds fixed composable lambdas, grouped into one nested object per screen or sheet. Each lambda
 * is a val that is created once, so every read returns the same instance. A nested object is
 * initialised on its first access. The lambdas take no parameters and read only constants and
 * ServiceCatalogColors, so their output never varies.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.common.bottomsheet.AnchoredBottomSheetDefaults

/**
 * Shared, non-capturing composable lambdas used by the service catalog screens and sheets.
 */
object ComposableSingletons {
  object ServiceItemPickerScreenKt {
    internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text("重试", color=ServiceCatalogColors.blue)
  }
  }

  object ServiceCatalogSearchContentKt {
    /**
     * The black tint is fixed here rather than taken from the surrounding content colour, and
     * contentDescription gives screen readers a label.
     */
    internal val lambda_1: @Composable () -> Unit = {
    Icon(Icons.Default.Add, contentDescription = "自定义", tint=Color.Black)
  }

    /**
     * This uses a literal colour rather than ServiceCatalogColors.blue, so palette changes do not
     * reach this label.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit = {
    Text("取消", color=Color(0xFF0066FF))
  }
  }

  object SelectedServiceItemsSheetKt {
    /**
     * This reuses the shared AnchoredBottomSheetDefaults handle, while lambda_6 draws its own bar
     * in the same colour.
     */
    internal val lambda_1: @Composable () -> Unit = {
    AnchoredBottomSheetDefaults.DragHandle(color = ServiceCatalogColors.bottomHandle)
  }

    internal val lambda_2: @Composable RowScope.() -> Unit = {
    Text("全选", color=ServiceCatalogColors.blue, fontSize=14.sp)
  }

    internal val lambda_3: @Composable RowScope.() -> Unit = {
    Text("清空", color=ServiceCatalogColors.blue, fontSize=14.sp)
  }

    /**
     * lambda_5 has the same style and differs only in its text, so keep the two in step; maxLines
     * = 1 stops the 18sp label from wrapping.
     */
    internal val lambda_4: @Composable RowScope.() -> Unit = {
    Text(
      "派工", color = Color.White, fontSize = 18.sp,
      maxLines = 1,
    )
  }

    internal val lambda_5: @Composable RowScope.() -> Unit = {
    Text(
      "完成", color = Color.White, fontSize = 18.sp,
      maxLines = 1,
    )
  }

    /**
     * The 2dp corner radius is half the 4dp height, so the bar ends are fully round. Its vertical
     * footprint is 12 + 4 + 10 = 26dp.
     */
    internal val lambda_6: @Composable () -> Unit = {
    // Sheet drag handle bar
    Box(
      modifier = Modifier
          .padding(top = 12.dp, bottom = 10.dp)
          .width(36.dp)
          .height(4.dp)
          .clip(RoundedCornerShape(2.dp))
          .background(ServiceCatalogColors.bottomHandle)
    )
  }

    internal val lambda_7: @Composable RowScope.() -> Unit = {
    Text("重试", color=ServiceCatalogColors.blue)
  }
  }

  object AddCustomServiceItemSheetKt {
    /**
     * This is identical to SelectedServiceItemsSheetKt.lambda_6, so a change to one should be
     * copied to the other.
     */
    internal val lambda_1: @Composable () -> Unit = {
    Box(
      modifier = Modifier
          .padding(top = 12.dp, bottom = 10.dp)
          .width(36.dp)
          .height(4.dp)
          .clip(RoundedCornerShape(2.dp))
          .background(ServiceCatalogColors.bottomHandle)
    )
  }

    /**
     * This label and lambda_3 set no colour, so they take the content colour of the enclosing
     * slot.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit = {
    Text("返回", fontSize=18.sp)
  }

    internal val lambda_3: @Composable RowScope.() -> Unit = {
    Text("添加", fontSize=18.sp)
  }
  }
}
