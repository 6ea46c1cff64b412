/*
 * Supplies three fixed status badges for the import chat card: amber for not yet started, green
 * for completed, and the destructive color for not completed. Each is a mutable internal lambda
 * with a RowScope receiver, so callers invoke it inside a Row.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.ChatCardBadge

/** Status badges used by the import chat card. */
public object `ComposableSingletons$ImportChatCardKt` {
    internal var lambda_1: @Composable RowScope.() -> Unit = {
        ChatCardBadge("待开始", PrilevioAiColors.amber)
    }

    internal var lambda_2: @Composable RowScope.() -> Unit = {
        ChatCardBadge("已完成", PrilevioAiColors.green)
    }

    internal var lambda_3: @Composable RowScope.() -> Unit = {
        ChatCardBadge("未完成", PrilevioAiColors.destructive)
    }
}
