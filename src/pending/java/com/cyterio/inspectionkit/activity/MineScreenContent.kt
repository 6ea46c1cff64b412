/*
 * Renders the mine tab as a composable lambda that takes the rewards callback, a Composer and
 * change flags. It builds MineUiState from the captured user, store name and balance plus the
 * activity's version state. Every other action is wired to a small callback object over the
 * activity. Skipping happens only when the flags and composer allow it.
 */
package com.cyterio.inspectionkit.activity

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.cyterio.inspectionkit.composeUI.screen.MainDestination
import com.cyterio.inspectionkit.composeUI.screen.MineScreen
import com.cyterio.inspectionkit.composeUI.screen.MineUiState
import com.cyterio.inspectionkit.gates.EulerFeatureGates
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.utils.NumUtil
import com.cyterio.inspectionkit.view_model.AppCache

/**
 * user, storeName and balance are fixed when the instance is built, while selectedDestination and
 * accountRefreshingDelegate are read on each invocation.
 */
internal class MineScreenContent(
    private val user: User?,
    private val storeName: String?,
    private val balance: Int?,
    private val activity: MainActivity,
    private val selectedDestination: MutableState<MainDestination>,
    private val accountRefreshingDelegate: State<Boolean>,
) : Function3<(() -> Unit), Composer, Int, Unit> {
    override fun invoke(
        openRewards: (() -> Unit),
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed
        if ((changed and 14) == 0) dirty = dirty or if (composer.changedInstance(openRewards)) 4 else 2
        // Example: changed = 0 with openRewards unchanged gives dirty = 2. 2 and 91 is 2, not 18,
        // so the screen composes. Skipping also needs bit 16 from the caller.
        if ((dirty and 91) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) traceEventStart(1517742760, dirty, -1, "com.cyterio.inspectionkit.activity.MainActivity.setupMainContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:523)")
            // userName takes the first non-blank of name, nick and userName, and falls back to the
            // fixed default label. balanceText divides by 100.0 before formatting, so 1250 becomes
            // the yuan sign plus formatDouble(12.5), while null shows "--". rewardEnabled needs
            // both a cached product and the product reward gate. The forwarded changed value moves
            // openRewards's flags with shl 15. Since 14 shl 15 is 458752, only those three bits
            // survive.
            MineScreen(
                uiState = MineUiState(avatarUrl = user?.avatar, userName = (user?.name?.takeIf { (it).isNotBlank() } ?: user?.nick?.takeIf { (it).isNotBlank() } ?: user?.userName?.takeIf { (it).isNotBlank() } ?: "用户"), storeName = storeName, balanceText = (if (balance == null) "--" else "￥" + NumUtil.formatDouble(balance / 100.0)), rewardEnabled = (AppCache.get().hasProduct && EulerFeatureGates.productRewardEnabled()), appVersionLabel = (activity.latestVersionState.value), hasVersionBadge = (activity.showVersionBadgeState.value as Boolean)), 
                isSelected = (selectedDestination.value == MainDestination.Mine), 
                isRefreshing = (accountRefreshingDelegate.value), 
                onRefresh = RefreshMineDataAction(activity), 
                onAvatarClick = OpenAvatarAction(activity), 
                onOpenRewards = openRewards, 
                onCheckUpdate = CheckUpgradeAction(activity), 
                onOpenStatistics = OpenStatisticsAction(activity), 
                onOpenObd = OpenObdAction(activity), 
                onOpenAutonumic = OpenObdManagerAction(activity), 
                onOpenSetting = OpenSettingAction(activity), 
                onOpenStoreInfo = OpenStoreInfoAction(activity), 
                onShareRemote = ShareRemoteAction, 
                onOpenHelp = OpenUseIntroduceAction(activity), 
                onOpenVersion = OpenVersionAction(activity), 
                onShowShareDialog = ShowShareDialogAction(activity), 
                composer = composer, 
                changed = dirty shl 15 and 458752, 
                changed1 = 384)
            // Closes the trace opened above, under the same guard.
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}
