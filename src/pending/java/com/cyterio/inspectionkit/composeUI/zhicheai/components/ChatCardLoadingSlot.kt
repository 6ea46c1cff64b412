package com.cyterio.inspectionkit.composeUI.zhicheai.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

@Composable
internal fun ColumnScope.ChatCardLoadingSlot() {
    // The loading text is fixed, since this slot takes no parameters.
    CardLoading("正在读取优惠券活动…")
}
