package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/** 围绕商机展开的轻量按钮内容。 */
internal val leadRemindButtonContent: @Composable RowScope.() -> Unit = {
    Text("查看商机 →", fontSize = 13.sp)
}
