/*
 * Draws one product reward record row, passing onOpenProduct through for taps, asks for the next
 * page near the list end while more pages exist, then draws a thin divider.
 */
package com.cyterio.inspectionkit.composeUI.reward.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.composeUI.reward.model.ProductRewardRecord
import com.cyterio.inspectionkit.composeUI.reward.viewmodel.RewardPageState

@Composable
private fun LazyItemScope.ProductRewardListItemContent(
    index: Int,
    items: List<ProductRewardRecord>,
    isShare: Boolean,
    onOpenProduct: (String) -> Unit,
    page: RewardPageState<ProductRewardRecord>,
    onLoadMore: () -> Unit
) {
    ProductRewardRecordItem(items[index], isShare, onOpenProduct)
    // 滚动到倒数第三项附近时触发加载下一页
    if (index >= page.items.lastIndex - 2 && page.hasMore) {
        // Keyed on index, so each qualifying row fires once when it enters composition; with
        // lastIndex 9, rows 7 to 9 do.
        LaunchedEffect(index) { onLoadMore() }
    }
    HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFDDE1E7))
}
