package com.cyterio.inspectionkit.activity

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.composeUI.reward.RewardFlowHost
import com.cyterio.inspectionkit.model.User

class RewardFlowContent(
    private val user: User?,
    private val activity: MainActivity,
) {
    @Composable
    operator fun invoke(onBack: () -> Unit) {
        // A null user counts as not isSever, so showShareHistory stays false until a user is present;
        // both navigation callbacks launch from activity.mActivity.
        RewardFlowHost(
            onExit = onBack,
            onWithdraw = { availableMicro ->
                WithDrawActivity.startWithdraw(
                    activity.mActivity,
                    availableMicro
                )
            },
            onOpenProduct = { id ->
                ProductActivity.startActivity(activity.mActivity, id)
            },
            showShareHistory = user?.isSever() ?: false,
        )
    }
}
