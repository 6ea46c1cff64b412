package com.cyterio.inspectionkit.composeUI.reward.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

// Content of the withdraw button on the reward overview screen.
internal object RewardOverviewWithdrawButton {
    /**
     * Held as one instance in the object, so every use gets the same lambda.
     */
    internal val withdrawButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = "去提现", fontSize = 13.sp)
    }
}
