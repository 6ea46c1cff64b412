/*
 * Builds the user profile screen with Compose from the cached user, the stored store, the account
 * balance and the app-update status, and sends its tap actions to other activities, the OBD tools,
 * WeChat sharing or a mini-program launch fetched from the server. The mutable state fields are
 * refreshed in onResume and by bus events, which recomposes MineContent. As a DownloadCallback, it
 * picks the install prompt from the update type of the version info that updateVersionState last
 * recorded.
 */
package com.cyterio.inspectionkit.fragment

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import com.journeyapps.barcodescanner.ScanOptions
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.activity.AvatarActivity
import com.cyterio.inspectionkit.activity.OBDManagerActivity
import com.cyterio.inspectionkit.activity.SettingActivity
import com.cyterio.inspectionkit.activity.StatisticsActivity
import com.cyterio.inspectionkit.activity.StoreInfoActivity
import com.cyterio.inspectionkit.activity.UseIntroduceActivity
import com.cyterio.inspectionkit.activity.VersionActivity
import com.cyterio.inspectionkit.activity.WithDrawActivity
import com.cyterio.inspectionkit.composeUI.screen.MineScreen
import com.cyterio.inspectionkit.composeUI.screen.MineUiState
import com.cyterio.inspectionkit.dialog.ShareDialog
import com.cyterio.inspectionkit.interfaces.DownloadCallback
import com.cyterio.inspectionkit.model.AppVersionInfo
import com.cyterio.inspectionkit.model.LaunchMiniProgram
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.model.UserAccountInfo
import com.cyterio.inspectionkit.model.types.AppVersionUpdateType
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.ApkUtil
import com.cyterio.inspectionkit.utils.NumUtil
import com.cyterio.inspectionkit.utils.OBDUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.utils.semver.Version
import com.cyterio.inspectionkit.view_model.ApkViewModel
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.UserViewModel
import com.cyterio.inspectionkit.wxapi.WXShare
import java.lang.ref.WeakReference

class UserFragment : BaseComposeFragment(), DownloadCallback {

    /**
     * Scoped to this fragment, while apkVM is scoped to the host activity so that its download
     * status is shared with the activity.
     */
    private val userVM: UserViewModel by lazy { ViewModelProvider(this)[UserViewModel::class.java] }
    private val apkVM: ApkViewModel by lazy { ViewModelProvider(requireActivity())[ApkViewModel::class.java] }
    /**
     * Null here makes MineContent fall back to UserCache, so the screen still shows a user before
     * the first refresh.
     */
    private val userState = mutableStateOf<User?>(null)
    private val latestVersionState = mutableStateOf<String?>(null)
    private val showVersionBadgeState = mutableStateOf(false)
    /**
     * Set only when a newer version exists; both onVersionClick and onSuccess read it.
     */
    private var latestVersionInfo: AppVersionInfo? = null
    private var barLauncher: ActivityResultLauncher<ScanOptions>? = null
    /**
     * Holds the last OBD request so that bus event 49 can repeat it with the same type and action.
     */
    private var type: String? = null
    private var action: String? = null

    fun setLauncher(launcher: ActivityResultLauncher<ScanOptions>) {
        barLauncher = launcher
    }

    /**
     * Calls onResume directly so the resume-time refresh of user and version state runs again
     * without a lifecycle change.
     */
    fun refreshData() {
        setLoad(false)
        onResume()
    }

    /**
     * Collecting both view-model flows as state makes a new balance or refresh flag recompose the
     * screen.
     */
    override fun finishCreateView(state: Bundle?) = composeView.setContent {
        val accountInfo = userVM.accountInfo.collectAsState().value
        val accountRefreshing = userVM.accountRefreshing.collectAsState().value
        MineContent(accountInfo, accountRefreshing)
    }

    @Composable
    private fun MineContent(
        accountInfo: UserAccountInfo?,
        accountRefreshing: Boolean,
    ) {
        val user = userState.value ?: UserCache.cache.user
        // Uses the user's store name first and then the stored Store model; orEmpty applies only
        // to that second source, so a missing store shows as an empty string.
        val storeName = user?.storeName
            ?: SPUtil.getModel(SPUtil.KEY_STORE, Store::class.java)?.name
            .orEmpty()
        // The balance is in fen and is divided by 100, so 12345 is formatted as 123.45 with a ￥
        // prefix, and a null balance shows "--". The display name falls through name, nick and
        // userName, skipping blank values, before using the default.
        val balanceFen = accountInfo?.balance
        MineScreen(
            MineUiState(
                avatarUrl = user?.avatar,
                name = user?.name?.takeIf { it.isNotBlank() }
                    ?: user?.nick?.takeIf { it.isNotBlank() }
                    ?: user?.userName?.takeIf { it.isNotBlank() }
                    ?: "用户",
                storeName = storeName,
                balance = balanceFen?.let { "￥${NumUtil.formatDouble(it / 100.0)}" } ?: "--",
                showReward = AppCache.get().hasProduct || Store.getStore()?.isProductRewardEnabled() == true,
                latestVersion = latestVersionState.value,
                showVersionBadge = showVersionBadgeState.value,
            ),
            visible = true,
            accountRefreshing = accountRefreshing,
            onRefreshAccount = { getMemberFea(true) },
            onAvatarClick = {
                val currentUser = UserCache.cache.user
                AvatarActivity.startActivity(currentUser?.avatar, requireActivity())
            },
            onCashClick = { WithDrawActivity.startActivity(requireActivity()) },
            onVersionClick = {
                latestVersionInfo?.let { info ->
                    ApkUtil.checkForUpgrade(info, this@UserFragment)
                }
            },
            onDashboardClick = {
                val currentUser = UserCache.cache.user
                if (currentUser?.isManager() == true) {
                    // Managers get the dashboard mini-program, whose launch parameters come from
                    // the server. Everyone else opens the statistics activity.
                    getLaunchMiniProgramInfo()
                } else {
                    StatisticsActivity.startActivity(mActivity)
                }
            },
            onFaultDetectClick = {
                type = "read_trouble_code"
                action = null
                OBDUtil.goToOBD(type, action, mActivity)
            },
            onOpenOBDClick = { OBDManagerActivity.startActivity(mActivity) },
            onSettingClick = { SettingActivity.startActivity(mActivity) },
            onStoreInfoClick = { StoreInfoActivity.startActivity(mActivity) },
            onRemoteClick = { WXShare.getInstance().startRemote() },
            onIntroduceClick = { UseIntroduceActivity.startActivity(mActivity) },
            onSystemUpdateClick = { startActivity(Intent(mActivity, VersionActivity::class.java)) },
            onShareClick = { ShareDialog(true, requireActivity()).show() },
        )
    }

    /**
     * Refreshes only from local caches; the account info is fetched only when getMemberFea is
     * called with true.
     */
    override fun onResume() {
        super.onResume()
        getMemberFea()
        updateVersionState()
    }

    /**
     * Always re-reads the user from UserCache; when refreshAccount is true it also asks the view
     * model to reload the account info first.
     */
    private fun getMemberFea(refreshAccount: Boolean = false) {
        if (refreshAccount) {
            userVM.getAccountInfo(false)
        }
        userState.value = UserCache.cache.user
    }

    /**
     * There is an update when the cached version string parses to a higher semantic version than
     * the local one, for example 1.2.0 against 1.3.0. The version text and badge also need
     * apkVM.downloadFinished, but latestVersionInfo is set either way, so tapping the version row
     * can still start the upgrade check.
     */
    private fun updateVersionState() {
        val version = UserCache.cache.version
        val hasUpdate = version != null && version.version != null &&
                ApkUtil.getLocalVersion().lessThan(Version.valueOf(version.version!!))
        latestVersionInfo = if (hasUpdate) version else null
        latestVersionState.value = if (hasUpdate && apkVM.downloadFinished) version?.version else null
        showVersionBadgeState.value = hasUpdate && apkVM.downloadFinished
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            // Sets the new avatar on the cached user object, then sets the state to null before
            // the same instance. Assigning an equal value would not register as a change, so there
            // would be no recomposition.
            55 -> {
                // 更新头像
                val url = event.obj as? String
                val user = UserCache.cache.user
                user?.avatar = url
                userState.value = null
                userState.value = user
            }

            49 -> {
                // Repeats the last request set by the fault-detect tap; type and action stay null
                // if that tap never happened.
                OBDUtil.goToOBD(type, action, mActivity)
            }

        }
    }



    private fun getLaunchMiniProgramInfo() {
        ZCOkGo.get<Base<LaunchMiniProgram>>("/api/user/miniprogram/launch-params/dashboard")
            .params("grant_type", "access_key")
            .execute(object : JsonCallback<Base<LaunchMiniProgram>>(true) {
                override fun onSuccess(response: Response<Base<LaunchMiniProgram>>) {
                    val data = response.body()?.response ?: return
                    WXShare.getInstance().launchMiniProgram(data)
                }
            })
    }

    /**
     * Download start and progress are ignored; only completion is handled.
     */
    override fun onDownloadStart() {
    }

    override fun onProcess(process: Float) {
    }

    override fun onSuccess(path: String?) {
        // An unrecognised or missing update code maps to null and is treated like Optional. Force
        // shows the alert with its flag set to true, and Silent goes straight to checkIsAndroidO
        // without an alert.
        val type = AppVersionUpdateType.fromCode(latestVersionInfo?.metadata?.updateType)
        when (type) {
            AppVersionUpdateType.Force -> ApkUtil.showAlert(WeakReference(requireActivity()), true)
            AppVersionUpdateType.Silent -> ApkUtil.checkIsAndroidO(requireActivity())
            AppVersionUpdateType.Optional, null -> ApkUtil.showAlert(WeakReference(requireActivity()))
            else -> {}
        }
    }


}
