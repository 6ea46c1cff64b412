/*
 * Runs the main signed-in screen of the app: one Compose tree hosting every tab and detail route,
 * plus startup services, update handling, push routing and navigation intents. onCreate starts
 * crash reporting and USB camera monitoring. initView creates the view models, starts the flow
 * collectors, reads the launch intent and sets the Compose content. The composition reads a set of
 * Compose state fields that intents, bus events and callbacks write, so navigation requests are
 * posted as pending values and the UI consumes them. Update data moves from ApkViewModel and
 * ApkUpdateManager through onAppVersion, downloadApk and onDownloadSuccess, which keep the version
 * badge in step. The companion helpers build intents that reach a running instance through
 * onNewIntent.
 */
package com.cyterio.inspectionkit.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import com.lgh.uvccamera.config.CameraConfig
import com.lgh.uvccamera.usb.UsbMonitor
import com.taobao.sophix.SophixManager
import com.tencent.bugly.crashreport.CrashReport
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.apdm.domain.ApdmCouponScanBridge
import com.cyterio.inspectionkit.apdm.domain.ApdmScope
import com.cyterio.inspectionkit.apdm.domain.ApdmScopeStore
import com.cyterio.inspectionkit.apdm.domain.parseApdmCouponQr
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogHost
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem
import com.cyterio.inspectionkit.composeUI.feed.screen.LeadDetailScreen
import com.cyterio.inspectionkit.composeUI.feed.screen.ReservationDetailScreen
import com.cyterio.inspectionkit.composeUI.feed.ui.LeadListScreen
import com.cyterio.inspectionkit.composeUI.feed.ui.ReservationCreateFormScreen
import com.cyterio.inspectionkit.composeUI.feed.ui.ReservationListScreen
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadListViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationListViewModel
import com.cyterio.inspectionkit.composeUI.screen.BiPageScreen
import com.cyterio.inspectionkit.composeUI.screen.MainDestination
import com.cyterio.inspectionkit.composeUI.screen.MainScreen
import com.cyterio.inspectionkit.composeUI.screen.MessageCenterHubScreen
import com.cyterio.inspectionkit.composeUI.screen.MessageCenterUnreadEffect
import com.cyterio.inspectionkit.composeUI.screen.MineScreen
import com.cyterio.inspectionkit.composeUI.screen.TaskListScreen
import com.cyterio.inspectionkit.composeUI.screen.TaskListScreenArg
import com.cyterio.inspectionkit.composeUI.screen.MaintenancePlanDetailScreen
import com.cyterio.inspectionkit.dialog.PatchDialog
import com.cyterio.inspectionkit.interfaces.OnAlertConfirm
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.model.AgentConfig
import com.cyterio.inspectionkit.model.AppVersionInfo
import com.cyterio.inspectionkit.model.AppVersionUpdatePolicy
import com.cyterio.inspectionkit.model.CompanyInfo
import com.cyterio.inspectionkit.model.DevOrg
import com.cyterio.inspectionkit.model.GlobalMessage
import com.cyterio.inspectionkit.model.NotificationType
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.StoreConfig
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.TaskNotificationBean
import com.cyterio.inspectionkit.model.params.ServiceRecordEntryParams
import com.cyterio.inspectionkit.model.types.AppVersionUpdateType
import com.cyterio.inspectionkit.model.types.AuthCheckUtil
import com.cyterio.inspectionkit.model.types.OrderActionType
import com.cyterio.inspectionkit.network.ApiResult
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.network.ResponseCallBack
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.network.ai.AiContextManager
import com.cyterio.inspectionkit.network.ai.AiPageContext
import com.cyterio.inspectionkit.network.chat.ChatPresenceRuntime
import com.cyterio.inspectionkit.network.token.TokenManager
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.push.PushPayloadParser
import com.cyterio.inspectionkit.receiver.UsbDeviceReceiver
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.ApkUpdateManager
import com.cyterio.inspectionkit.utils.ApkUtil
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.AppVersionUpdateContextProvider
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.OBDUtil
import com.cyterio.inspectionkit.utils.RomUtils
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.SentryUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.utils.WechatUtils
import com.cyterio.inspectionkit.utils.semver.Version
import com.cyterio.inspectionkit.view_model.ApkState
import com.cyterio.inspectionkit.view_model.ApkViewModel
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.LoginViewModel
import com.cyterio.inspectionkit.view_model.MaintenancePlanDetailViewModel
import com.cyterio.inspectionkit.view_model.MessageCenterUnreadStore
import com.cyterio.inspectionkit.view_model.QrcodeAuthChallengeEffect
import com.cyterio.inspectionkit.view_model.QrcodeAuthChallengeViewModel
import com.cyterio.inspectionkit.view_model.StoreViewModel
import com.cyterio.inspectionkit.view_model.TaskListViewModel
import com.cyterio.inspectionkit.view_model.UserViewModel
import io.reactivex.Flowable
import io.sentry.Sentry
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements OnAlertConfirm so that confirming the update alert goes to ApkUtil.checkIsAndroidO,
 * the same install path the Silent update type uses.
 */
class MainActivity : BaseActivity(), OnAlertConfirm {

    /**
     * When non-empty, replaces the change log of a version that arrives with a TYPE_UPGRADE_APP
     * bus event before that version is downloaded.
     */
    private var changeLogContent = ""
    /**
     * Set by updateVersionState to the cached server version only when it is newer than the
     * installed one, otherwise null. onOpenLatestVersion treats null as "nothing known yet" and
     * queries the server again.
     */
    internal var latestVersionInfo: AppVersionInfo? = null
    /**
     * The initial value comes from the user cache inside runCatching, so an exception while
     * reading the cache leaves null instead of failing construction. Reassigned by refreshMineData
     * and by avatar updates.
     */
    internal val currentUserState = mutableStateOf(runCatching { UserCache.cache.user }.getOrNull())
    /**
     * Holds the newer version name only once an update exists and its download has finished, so
     * the Mine screen never offers a version that cannot yet be installed.
     */
    internal val latestVersionState = mutableStateOf<String?>(null)
    internal val showVersionBadgeState = mutableStateOf(false)
    /**
     * Lead shown as a detail over the main screen. showLead stores blank ids as null, which closes
     * the detail.
     */
    private val activeLeadIdState = mutableStateOf<String?>(null)
    /**
     * Reservation to open in the detail route. Only the "reservation_detail" navigation intent
     * sets it, and blank ids become null.
     */
    private val activeReservationIdState = mutableStateOf<String?>(null)
    /**
     * Reported by MainScreen through onDetailRouteVisibilityChange. onKeyUp uses it to leave back
     * presses to the open route instead of showing the exit prompt.
     */
    private val mainDetailRouteOpenState = mutableStateOf(false)
    internal val messageCenterInnerRouteOpenState = mutableStateOf(false)
    /**
     * One-shot tab request. A LaunchedEffect in setupMainContent applies it and resets it to null.
     * It also seeds the first selected tab when the composition starts.
     */
    internal val pendingMainDestinationState = mutableStateOf<MainDestination?>(null)
    /**
     * Page key and string parameters of a BI page to open. It is cleared either by MainScreen's
     * consume callback or by the BI screen's back action.
     */
    private val pendingBiPageState = mutableStateOf<Pair<String, Map<String, String>>?>(null)
    // Set when a "marketing-followup" push arrives; names the feed thread
    // the message center should open.
    internal val pendingFeedThreadState = mutableStateOf<FeedThreadInboxItem?>(null)
    // Bumped when a reward push arrives; MainScreen reacts to every change.
    private val openRewardsSignalState = mutableIntStateOf(0)
    // Bumped when a "coaching-streak-reminder" push arrives; MainScreen reacts to every change.
    private val openCoachingSignalState = mutableIntStateOf(0)
     /**
      * AiContextManager.bind gets a lambda that reads this field at call time, so reassigning it
      * changes the context that is reported from then on.
      */
     var aiPageContext: AiPageContext = AiPageContext("task_list")

    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * press is always outside the two-second window.
     */
    private var last: Long = 0
    /**
     * Crash reporting is set up on the IO dispatcher only when the stored KEY_PROTOCOL flag is
     * false. A missing value defaults to true, which skips both Bugly and Sentry. The UVC monitor
     * is registered before super.onCreate, and onDestroy unregisters it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        lifecycleScope.launch(Dispatchers.IO) {
            if (!SPUtil.getObject(SPUtil.KEY_PROTOCOL, true)) {
                CrashReport.initCrashReport(
                    applicationContext, getString(R.string.bugly_appkey), true
                )
                SentryUtil.initSentry(applicationContext)
            }
        }
        registerUVC()
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Colour 0 makes the navigation bar fully transparent. On API 29 and later the system
        // contrast scrims are turned off as well, because those window properties exist only from
        // that level.
        window.navigationBarColor = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isStatusBarContrastEnforced = false
            window.isNavigationBarContrastEnforced = false
        }
    }

    // Listen for USB connections of the UVC camera.
    private fun registerUVC() {
        // mUsbMonitor is lateinit, and onDestroy calls unregisterReceiver on it, so this
        // assignment must run first.
        mUsbMonitor = UsbMonitor(this, CameraConfig())
        mUsbMonitor.registerReceiver()
    }

    private lateinit var mUsbMonitor: UsbMonitor

    /**
     * The order matters. The QR view model must exist before its effect collector and the scan
     * callback use it. The view models must exist before initDefaultTaskScopes and
     * setupMainContent read them.
     */
    override fun initView(onSaveInstance: Bundle?) {
        AiContextManager.bind(this) { aiPageContext }
        qrcodeAuthChallengeViewModel = ViewModelProvider(this)[QrcodeAuthChallengeViewModel::class.java]
        collectQrcodeAuthChallengeEffects()
        // AndroidX requires registerForActivityResult to be called before the activity reaches
        // STARTED, so the scanner launcher is created here rather than when a scan is requested.
        barLauncher = registerForActivityResult(ScanContract()) { result ->
            if (result.contents == null) {
                if (result.originalIntent != null) {
                    if (result.originalIntent!!.hasExtra("MISSING_CAMERA_PERMISSION")) {
                        ToastUtil.showShort(this, "Cancelled due to missing camera permission")
                    }
                }
            } else {
                val scanResult = result.contents!!
                // The first of two routes: text that parses as an APDM coupon QR is handed to
                // ApdmCouponScanBridge. Any other text goes to the QR login or
                // device-authorization view model.
                if (parseApdmCouponQr(scanResult) != null) {
                    ApdmCouponScanBridge.offer(scanResult)
                } else {
                    qrcodeAuthChallengeViewModel.handleScanResult(scanResult)
                }
            }
        }
        // Registers the Sophix patch status callback. For status code 12 the patch dialog is
        // posted with runOnUiThread, so it is created on the main thread whatever thread delivers
        // the callback.
        SophixManager.getInstance().setPatchLoadStatusStub { _, code, _, _ ->
            if (code == 12) {
                runOnUiThread { showNotification() }
            }
        }

        apkViewModel = ViewModelProvider(this)[ApkViewModel::class.java]
        // The "progressTask" and "finishedTask" keys give two separate TaskListViewModel instances
        // from the same provider. Without keys both lists would share one instance and its
        // filters.
        progressTaskViewModel = ViewModelProvider(this)["progressTask",TaskListViewModel::class.java]
        finishedTaskViewModel = ViewModelProvider(this)["finishedTask",TaskListViewModel::class.java]
        maintenancePlanViewModel = ViewModelProvider(this)[MaintenancePlanDetailViewModel::class.java]
        userViewModel = ViewModelProvider(this)[UserViewModel::class.java]
        finishedTaskViewModel.setStatus(false)
        // This runs after both task view models exist, because it calls setTechnicianId on each of
        // them.
        initDefaultTaskScopes()
        collectApkState()
        collectUserState()
        handleNavigationIntent()
        setupMainContent()
        SPUtil.remove(SPUtil.KEY_LAUNCHER)
        val launcher = SPUtil.getObject(SPUtil.KEY_LAUNCHER, "")
        if (launcher.isNullOrEmpty()) {
            apkViewModel.downloadLauncherIcon()
        }
        // In non-debug builds the launcher alias is switched 1500 ms later on RxJava's default
        // computation scheduler for timers, so the PackageManager calls run off the main thread.
        if(!RomUtils.isApkInDebug(mActivity)) {
            Flowable.timer(1500, TimeUnit.MILLISECONDS).subscribe {
                changeIcon()
            }
        }
        // Safe to call again, because registerOBDMsgReceiver returns early once a receiver is
        // registered.
        registerOBDMsgReceiver()
        // Loads store config and servers at startup. refreshAllFragments repeats the same two
        // calls after a store switch.
        val viewModel = ViewModelProvider(this)[StoreViewModel::class.java]
        viewModel.getConfig(false)
        viewModel.fetchServers()
    }

    /**
     * Starts three collectors. Version results feed onAppVersion, template results go to
     * TemplateCollector, and finished downloads go to onDownloadSuccess.
     */
    private fun collectApkState() {
        lifecycleScope.launch {
            apkViewModel.appVersionState.collect { state ->
                if (state is ApkState.Success) {
                    onAppVersion(state.data)
                }
            }
        }
        lifecycleScope.launch {
            apkViewModel.templateState.collect(TemplateCollector(this@MainActivity))
        }
        lifecycleScope.launch {
            // repeatOnLifecycle(RESUMED) cancels this collector on pause and starts it again on
            // resume. A Ready state is therefore handled only while the screen is resumed, and
            // onDownloadSuccess drops repeats by path.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                ApkUpdateManager.state.collect { state ->
                    if (state.phase == ApkUpdateManager.Phase.Ready) {
                        // This assumes a Ready state always carries a file, so a Ready state
                        // without one would throw here.
                        onDownloadSuccess(state.file!!.absolutePath)
                    }
                }
            }
        }
    }

    /**
     * Every user-info emission refreshes the drawer data. The account request is repeated, and the
     * cached user and version badge are re-read.
     */
    private fun collectUserState() {
        lifecycleScope.launch {
            userViewModel.userInfo.collect {
                refreshMineData(refreshAccount = true)
            }
        }
    }

    /**
     * A version whose bundleIdentifier is contained in this package name is an app update, and any
     * other version is stored as the OBD version. Example: installed 1.2.0, server 1.3.0, no
     * updateType (so Optional), ignored version at the default 1.0.0. Since 1.0.0 >= 1.3.0 is
     * false, the version is not ignored, and it downloads if the policy allows it.
     */
    internal fun onAppVersion(version: AppVersionInfo) {
        val packageName = application.packageName
        if (packageName.contains(version.bundleIdentifier.toString())) {
            val versionName = version.version
            if (versionName.isNullOrBlank()) return
            val local = ApkUtil.getLocalVersion()
            val ignoreVersion = SPUtil.getObject(SPUtil.IGNORE_VERSION, "1.0.0")
            val updateContext = AppVersionUpdateContextProvider.current()
            // A version string that fails to parse counts as "not newer", so no download starts.
            val isNewer = local.runCatching {
                lessThan(Version.valueOf(versionName))
            }.getOrDefault(false)
            val updateType = AppVersionUpdateType.fromCode(version.metadata?.updateType)
                ?: AppVersionUpdateType.Optional
            // An optional update the user already chose to ignore is skipped.
            val isIgnored = updateType == AppVersionUpdateType.Optional &&
                runCatching {
                    Version.valueOf(ignoreVersion).greaterThanOrEqualTo(Version.valueOf(versionName))
                }.getOrDefault(false)
            val shouldDownload = isNewer && !isIgnored &&
                AppVersionUpdatePolicy.isEligible(version.metadata, updateContext)

            // Storing null when no download is due makes updateVersionState clear the badge and
            // latestVersionInfo.
            UserCache.cache.setCurrentVersion(if (shouldDownload) version else null)

            if (shouldDownload) {
                SPUtil.putObject("latestVLog", version.changeLogContents.toString())
                downloadApk(version)
            }
            updateVersionState()
        } else {
            SPUtil.putModel(SPUtil.KEY_OBD_VERSION, version)
        }
    }

    /**
     * Shows the patch dialog on the foreground activity from AppManager when that activity is not
     * destroyed, and on this activity otherwise. Nothing is shown when AppManager reports no
     * current activity. The cast assumes the current activity is an AppCompatActivity.
     */
    private fun showNotification() {
        val mContext = AppManager.get().currentActivity()
        if (mContext != null) {
            if ((mContext as AppCompatActivity).lifecycle.currentState != Lifecycle.State.DESTROYED) {
                PatchDialog(mContext).show()
            } else {
                PatchDialog(this).show()
            }
        }
    }

    /**
     * The stored StoreConfig and the APDM scope are restored before setContent, so the first
     * composition already sees them.
     */
    private fun setupMainContent() {
        SPUtil.getModel(SPUtil.KEY_CONFIG, StoreConfig::class.java)?.let {
            AppCache.get().setStoreConfig(it)
        }
        currentUserState.value?.let { user ->
            ApdmScopeStore.update(
                ApdmScope(
                    orgId = user.orgId,
                    storeId = user.storeId,
                    userId = user.userId,
                    memberId = user.memberId,
                )
            )
        }
        findViewById<ComposeView>(R.id.mainComposeView).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, not when
            // the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val accountInfo by userViewModel.accountInfo.collectAsState()
                val isRefreshing by userViewModel.accountRefreshing.collectAsState()
                val leadListViewModel: LeadListViewModel = viewModel()
                val reservationListViewModel: ReservationListViewModel = viewModel()
                val reservationUiState by reservationListViewModel.uiState.collectAsState()
                // rememberSaveable keeps the chosen tab across recreation. The first value is a
                // pending request if there is one, and InStore otherwise.
                val selectedDestination = rememberSaveable {
                    mutableStateOf(pendingMainDestinationState.value ?: MainDestination.InStore)
                }

                // History needs the service record permission.
                fun selectDestination(destination: MainDestination) {
                    if (destination == MainDestination.History && !AuthCheckUtil.checkAuth("service_records")) {
                        ToastUtil.showDialogTips("你暂无查看订单服务记录的权限\n如需查看历史订单,请联系管理员")
                        return
                    }
                    selectedDestination.value = destination
                }

                // Keyed on the pending value, so the effect reruns whenever it changes. Resetting
                // it to null lets a later request for the same tab change the key again. Example:
                // MessageCenter, then null, then MessageCenter again runs the effect twice.
                LaunchedEffect(pendingMainDestinationState.value) {
                    val pendingDestination = pendingMainDestinationState.value
                    if (pendingDestination != null) {
                        selectDestination(pendingDestination)
                        pendingMainDestinationState.value = null
                    }
                }
                // The state value may still be null before refreshMineData runs, so the cache
                // serves as a fallback.
                val currentUser = currentUserState.value ?: UserCache.cache.user
                val messageCenterState by MessageCenterUnreadStore.state.collectAsState()
                // The key is built from userId, memberId, orgId and storeId, and it becomes the
                // empty string when no user is known.
                MessageCenterUnreadEffect(
                    currentUser?.let {
                        "${it.userId}:${it.memberId}:${it.orgId}:${it.storeId}"
                    }.orEmpty()
                )
                // Store and org are read from preferences on every recomposition. A store name on
                // the user takes priority over the stored store's name.
                val store = SPUtil.getModel(SPUtil.KEY_STORE, Store::class.java)
                val org = SPUtil.getModel(SPUtil.KEY_ORG, DevOrg::class.java)
                val storeName = currentUser?.storeName ?: store?.name.orEmpty()
                val orgName = org?.name?.takeIf { it.isNotBlank() } ?: "样例公司"
                val balance = accountInfo?.balance
                // GlobalDialogHost is placed after MainScreen in the same Box so global dialogs
                // are drawn over every tab.
                Box(modifier = Modifier.fillMaxSize()) {
                    // The display name uses the first non-blank value among name, nick and
                    // userName, then falls back to a fixed label.
                    MainScreen(
                        selectedDestination = selectedDestination.value,
                        messageCenterUnreadCount = messageCenterState.totalUnread,
                        onSelectDestination = ::selectDestination,
                        openRewardsSignal = openRewardsSignalState.intValue,
                        openCoachingSignal = openCoachingSignalState.intValue,
                        activeLeadId = activeLeadIdState.value,
                        activeReservationId = activeReservationIdState.value,
                        onCloseLead = ::closeLead,
                        onShowLead = ::showLead,
                        pendingBiPage = pendingBiPageState.value,
                        onConsumePendingBiPage = { pendingBiPageState.value = null },
                        onDetailRouteVisibilityChange = { mainDetailRouteOpenState.value = it },
                        onMessageCenterInnerRouteVisibilityChange = {
                            messageCenterInnerRouteOpenState.value = it
                        },
                        onScanLogin = { startQrCodeScan() },
                        userName = (currentUser?.name?.takeIf { it.isNotBlank() }
                            ?: currentUser?.nick?.takeIf { it.isNotBlank() }
                            ?: currentUser?.userName?.takeIf { it.isNotBlank() }
                            ?: "用户"),
                        userRoleName = currentUser?.name?.takeIf { it.isNotBlank() },
                        orgName = orgName,
                        storeName = storeName,
                        userAvatarUrl = currentUser?.avatarUrl ?: currentUser?.avatar,
                        appVersionName = "V5.1.4-build1815",
                        onOpenLatestVersion = {
                            activeLeadIdState.value = null
                            val info = latestVersionInfo
                            if (info == null) {
                                // There are three cases. If no newer version is known, the server
                                // is asked again for both version sources. If the download has
                                // finished, installation starts. Otherwise the known version is
                                // downloaded.
                                apkViewModel.getVersion()
                                apkViewModel.getSiteVersion(true)
                            } else if (apkViewModel.downloadFinished) {
                                ApkUtil.checkIsAndroidO(this@MainActivity)
                            } else {
                                downloadApk(info)
                            }
                        },
                        onOpenDashboard = { getLaunchMiniProgramInfo() },
                        onRefreshAccountInfo = { refreshMineData(refreshAccount = true) },
                        onCreateOrder = { startCreateOrder() },
                        onLogout = { logoutFromDrawer() },
                        rewardContent = { onBack -> RewardFlowContent(currentUser, this@MainActivity)(onBack) },
                        inStoreContent = { _ ->
                            TaskListScreen(
                                progressTaskViewModel,
                                TaskListScreenArg(
                                    status = false,
                                    enableCreateOrder = true,
                                ),
                                onOpenTask = { openTask(it) },
                                onCreateOrder = { startCreateOrder() },
                                onScanOrder = { startQrCodeScan() },
                            )
                        },
                        historyContent = { _ ->
                            TaskListScreen(
                                finishedTaskViewModel,
                                TaskListScreenArg(
                                    status = true,
                                    enableCreateOrder = false,
                                ),
                                onOpenTask = { openTask(it) },
                                onCreateOrder = { startCreateOrder() },
                                onScanOrder = { startQrCodeScan() },
                            )
                        },
                        maintenanceContent = { openDrawer, openLead ->
                            MaintenancePlanDetailScreen(
                                viewModel = maintenancePlanViewModel,
                                onOpenDrawer = openDrawer,
                                onOpenLead = openLead,
                            )
                        },
                        biPageContent = { page, params ->
                            BiPageScreen(
                                page = page,
                                params = params,
                                onBack = { pendingBiPageState.value = null },
                            )
                        },
                        mineContent = { _ ->
                            MineScreen(
                                user = currentUser,
                                storeName = storeName,
                                balance = balance,
                                isRefreshing = isRefreshing,
                                latestVersionName = latestVersionState.value,
                                showVersionBadge = showVersionBadgeState.value,
                                onSelectDestination = ::selectDestination,
                            )
                        },
                        messageCenterContent = { _ ->
                            MessageCenterHubScreen(
                                currentUser = currentUser,
                                pendingThread = pendingFeedThreadState.value,
                                onConsumePendingThread = { pendingFeedThreadState.value = null },
                            )
                        },
                        leadsContent = { openDrawer, openLead ->
                            LeadListScreen(leadListViewModel, openDrawer, openLead)
                        },
                        leadDetailContent = { leadId, _ ->
                            LeadDetailScreen(leadListViewModel, leadId, onBack = ::closeLead)
                        },
                        reservationsContent = { openDrawer, createReservation, openReservation ->
                            ReservationListScreen(reservationListViewModel, openDrawer, createReservation, openReservation)
                        },
                        reservationDetailContent = { reservationId, onBack ->
                            ReservationDetailScreen(reservationUiState, reservationListViewModel, reservationId, onBack)
                        },
                        reservationFormContent = { onCreated, onBack ->
                            ReservationCreateFormScreen(reservationUiState.submitting, onBack) {
                                // The created reservation is reported through onCreated, which
                                // MainScreen supplies to leave the form.
                                reservationListViewModel.createReservation(it, onCreated)
                            }
                        },
                        apdmScope = currentUser?.let {
                            // The scope is null when no user is known.
                            ApdmScope(
                                orgId = it.orgId,
                                storeId = it.storeId,
                                userId = it.userId,
                                memberId = it.memberId,
                            )
                        },
                    )
                    GlobalDialogHost()
                }
            }
        }
    }

    /**
     * Blank ids become null, so showLead("") closes any open lead.
     */
    private fun showLead(leadId: String) {
        activeLeadIdState.value = leadId.ifBlank { null }
    }

    internal fun closeLead() {
        activeLeadIdState.value = null
        // The extra is also removed, so handling this intent again does not reopen the lead.
        intent?.removeExtra(EXTRA_OPEN_LEAD_ID)
    }

    private fun handleNavigationIntent() {
        // The lead extra is read apart from the page extra, so an intent can carry only a lead id.
        intent?.getStringExtra(EXTRA_OPEN_LEAD_ID)?.let { showLead(it) }

        // Page names not listed below are ignored. Except for the BI pages, the extras stay on the
        // intent.
        val page = intent?.getStringExtra(EXTRA_AI_PAGE) ?: return
        when (page) {
            "leads_center" -> {
                pendingMainDestinationState.value = MainDestination.Leads
            }
            "lead_detail" -> {
                intent.getStringExtra(EXTRA_AI_ID)?.let { showLead(it) }
            }
            "reservations_center" -> {
                pendingMainDestinationState.value = MainDestination.Reservations
            }
            "reservation_detail" -> {
                // Two pieces of state are set: the tab first, then the reservation detail inside
                // that tab.
                pendingMainDestinationState.value = MainDestination.Reservations
                val reservationId = intent.getStringExtra(EXTRA_AI_ID)
                activeReservationIdState.value = reservationId?.takeIf { it.isNotBlank() }
            }
            "maintenance_plans" -> {
                pendingMainDestinationState.value = MainDestination.Maintenance
            }
            "task_list" -> {
                pendingMainDestinationState.value = MainDestination.InStore
            }
            "history_list" -> {
                pendingMainDestinationState.value = MainDestination.History
            }
            "profile" -> {
                pendingMainDestinationState.value = MainDestination.Mine
            }
            "inbox" -> {
                pendingMainDestinationState.value = MainDestination.MessageCenter
            }
            "bi_dashboard", "bi_dataset", "bi_card" -> {
                val params = intent.getBundleExtra(EXTRA_AI_PARAMS)
                // Every bundle key becomes a string entry. getString yields null for values that
                // are not strings, and those become "".
                val paramMap = (params?.keySet() ?: emptySet()).associateWith { params?.getString(it) ?: "" }
                pendingBiPageState.value = page to paramMap
                // The BI page is consumed once; drop the extras so it does not reopen.
                intent.removeExtra(EXTRA_AI_PAGE)
                intent.removeExtra(EXTRA_AI_PARAMS)
            }
            "settings" -> {
                pendingMainDestinationState.value = MainDestination.Mine
            }
        }
    }


    /**
     * Logout order matters. Unread counts and chat presence are reset while the token still
     * exists, and the push logout and session clear come before the token is removed. The user id
     * is read from the cache before KEY_USER and the cached user are cleared.
     */
    internal fun logoutFromDrawer() {
        MessageCenterUnreadStore.reset()
        // Stop chat presence before the token is cleared.
        ChatPresenceRuntime.onLoggedOut()
        Sentry.setUser(null)
        SPUtil.getModel(SPUtil.KEY_STORE, Store::class.java)?.let {
            SPUtil.remove(it.id.toString())
        }
        val viewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        viewModel.logoutPush()
        AppCache.get().clearSession()
        SPUtil.remove(SPUtil.KEY_TOKEN)
        TokenManager.clearCachedToken()
        val companyList = Convert.fromJson(
            SPUtil.getObject("CompanyFragment", ""),
            object : TypeToken<ArrayList<CompanyInfo>>() {}.type
        ) as ArrayList<CompanyInfo>?
        val userId = UserCache.cache.user?.userId
        // With no cached user id nothing matches, so the saved company list is left unchanged.
        val f = companyList?.firstOrNull { userId != null && it.userId == userId }
        if (companyList != null && f != null) {
            companyList.remove(f)
            SPUtil.putObject("CompanyFragment", Convert.toJson(companyList))
        }
        SPUtil.remove(SPUtil.KEY_USER)
        UserCache.cache.setUser(null)
        LoginActivity.startActivity(mActivity, false, true)
    }

    internal fun initDefaultTaskScopes() {
        // Without the store_level_task permission both task lists are scoped to the user's
        // memberId. With that permission they get null.
        val memberId = if (!AuthCheckUtil.checkAuth("store_level_task")) {
            UserCache.cache.user?.memberId
        } else {
            null
        }
        progressTaskViewModel.setTechnicianId(memberId)
        finishedTaskViewModel.setTechnicianId(memberId)
    }


    internal fun startCreateOrder() {
        // Camera permission is checked first. The create_order authorization is checked only after
        // it is granted, and without that authorization nothing happens.
        PermissionUtil.checkPermission(this,PermissionUtil.TYPE_CAMERA,object :PermissionCheckListener{
            override fun onGranted() {
                if(AuthCheckUtil.checkAuth("create_order")) {
                    AddTaskActivity.startActivity(this@MainActivity,OrderActionType.creation.code)
                }
            }
        })
    }

    internal fun startQrCodeScan() {
        // 0 is passed as the permission type argument to checkPermission.
        val requestCode = 0
        PermissionUtil.checkPermission(this, requestCode,object :PermissionCheckListener{
            override fun onGranted() {
                // The orientation is unlocked and the custom capture activity is used. The result
                // comes back to the barLauncher callback registered in initView.
                val options = ScanOptions().apply {
                    setOrientationLocked(false)
                    setCaptureActivity(ScanQRCodeActivity::class.java)
                }
                barLauncher.launch(options)
            }
        })
    }

    private fun collectQrcodeAuthChallengeEffects() {
        lifecycleScope.launch {
            // This collector runs in lifecycleScope without repeatOnLifecycle, so effects are
            // collected for the whole life of the activity, not only while it is resumed.
            qrcodeAuthChallengeViewModel.effects.collect(QrcodeAuthChallengeEffectCollector(this@MainActivity))
        }
    }

    internal fun showQrcodeAuthChallengeConfirmation(effect: QrcodeAuthChallengeEffect.ShowConfirmation) {
        val challenge = effect.challenge
        // A blank device name, or the name "web", is replaced by a fixed label.
        val deviceName = challenge.deviceName?.takeIf { it.isNotBlank() && it != "web" } ?: "样例网页版"
        val isDeviceAuthorization = challenge.kind == "rpa"
        val storeName = challenge.storeName?.takeIf { it.isNotBlank() }
        // Kind "rpa" is a device authorization. Only an explicit canConfirm of false, not null,
        // shows an information dialog. That dialog never calls confirm or cancel on the view
        // model.
        if (isDeviceAuthorization && challenge.canConfirm == false) {
            GlobalDialogManager.show(
                DialogData(
                    title = "无法授权",
                    content = storeName?.let {
                        "当前账号无权授权“$deviceName”访问“$it”，或该门店尚未启用助手服务。"
                    } ?: "当前账号无权授权该设备，或门店尚未启用助手服务。",
                    confirmText = "知道了",
                    cancelText = null,
                )
            )
            return
        }
        val message = if (isDeviceAuthorization) {
            "是否授权“$deviceName”访问“${storeName ?: "当前门店"}”的客户会话？"
        } else {
            "您正在登录“$deviceName”，是否确认？"
        }
        val title = if (isDeviceAuthorization) "设备授权" else "扫码登录"
        // Both answers are sent with effect.code, so the view model can match them to the
        // challenge that produced this dialog.
        GlobalDialogManager.show(
            DialogData(
                title = title,
                content = message,
                onCancel = { qrcodeAuthChallengeViewModel.cancel(effect.code) },
                onConfirm = { _ -> qrcodeAuthChallengeViewModel.confirm(effect.code) }
            )
        )
    }

    internal fun openTask(taskInfo: TaskInfo) {
        // Finished tasks open their service record and all others open task details.
        if(taskInfo.finished()) {
            ServiceRecordActivity.startActivity(mActivity, ServiceRecordEntryParams.from(taskInfo))
        } else {
            TaskDetailActivity.startActivity(mActivity, taskInfo)
        }
    }

    /**
     * Enables exactly one of the four launcher alias components and disables the rest. The choice
     * is the position of the agent short name in agent_show_names. A name not in the array gives
     * -1, which becomes 0, the default alias. The array order must match componentNames. Example:
     * a name at index 2 enables only the third alias.
     */
    private fun changeIcon() {
        val companyName = SPUtil.getModel(SPUtil.KEY_AGENT, AgentConfig::class.java)?.shortName
        val defaultComponentName = ComponentName(baseContext,
            "com.cyterio.inspectionkit.default")
        val qichangComponentName = ComponentName(baseContext,
            "com.cyterio.inspectionkit.qichang")
        val zhdsComponentName = ComponentName(baseContext,
            "com.cyterio.inspectionkit.zhds")
        val baolechiComponentName = ComponentName(baseContext,
            "com.cyterio.inspectionkit.baolechi")
        val cn = resources.getStringArray(R.array.agent_show_names)
        val componentNames = arrayListOf(defaultComponentName, qichangComponentName, zhdsComponentName,baolechiComponentName)
        val index = cn.indexOf(companyName).coerceAtLeast(0)
        componentNames.forEachIndexed { i, e ->
            packageManager.setComponentEnabledSetting(e,
                if(i == index)
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                else
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP)
        }
    }

    /**
     * The cached user is always re-read and the version badge recomputed. The account request runs
     * only when refreshAccount is true.
     */
    internal fun refreshMineData(refreshAccount: Boolean = false) {
        if (refreshAccount) {
            userViewModel.getAccountInfo(false)
        }
        currentUserState.value = UserCache.cache.user
        updateVersionState()
    }

    private fun updateVersionState() {
        val serverVersion = UserCache.cache.version
        val latestVersion = serverVersion?.version
        // Example: installed 1.2.0 and cached server version 1.3.0 give hasUpdate true. The name
        // and badge appear only after downloadFinished becomes true.
        val hasUpdate = serverVersion != null && latestVersion != null && ApkUtil.getLocalVersion().lessThan(Version.valueOf(latestVersion))
        latestVersionInfo = if (hasUpdate) serverVersion else null
        latestVersionState.value = if (hasUpdate && apkViewModel.downloadFinished) serverVersion?.version else null
        showVersionBadgeState.value = hasUpdate && apkViewModel.downloadFinished
    }
    internal fun getLaunchMiniProgramInfo() {
        // Reads enabled, access_key, path, username and version from Data. The version string is
        // converted with toInt before WeChat is launched. When enabled is false a no-permission
        // tip is shown.
        ZCOkGo.get<JsonObject>("/api/user/miniprogram/launch-params/dashboard")
            .params("grant_type", "access_key")
            .execute(object : ResponseCallBack<JsonObject>() {
                override fun onSuccess(t: ApiResult<JsonObject>) {
                    val item = t.Data
                    if (item.getAsJsonPrimitive("enabled").asBoolean) {
                        // The mini program is launched from whichever activity AppManager reports
                        // as current, and nothing happens when none is reported.
                        val activity = AppManager.get().currentActivity() ?: return
                        val token = item.getAsJsonPrimitive("access_key").asString
                        val path = item.getAsJsonPrimitive("path").asString
                        val name = item.getAsJsonPrimitive("username").asString
                        val version = item.getAsJsonPrimitive("version").asString
                        WechatUtils.starWxmp(activity,
                            WechatUtils.miniAppId,
                            path,
                            token,"/api/user/miniprogram/jump",name,
                            version.toInt())
                    } else
                        ToastUtil.showDialogTips("非常抱歉!当前账号暂无权限查看")
                }

            })
    }
    override fun getLayoutId() = R.layout.activity_main

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent must come before handleNavigationIntent, which reads getIntent, or the old
        // intent would be handled again.
        setIntent(intent)
        handleNavigationIntent()
        val switch = intent.getBooleanExtra("isSwitchStore", false)
        if (switch) {
            // The store was switched; reload everything for the new store.
            refreshAllFragments()
        }
    }

    /**
     * Reloads store data, task scope, profile, members and all lists. initDefaultTaskScopes runs
     * before the list refreshes so they load with the new member scope.
     */
    private fun refreshAllFragments() {
        val viewModel = ViewModelProvider(this)[StoreViewModel::class.java]
        viewModel.getConfig(false)
        viewModel.fetchServers()
        initDefaultTaskScopes()
        userViewModel.getUserProfile(false)
        userViewModel.getMembers()
        refreshMineData()
        progressTaskViewModel.refreshCurrent()
        finishedTaskViewModel.refreshCurrent()
        maintenancePlanViewModel.refresh()
    }

    override fun onResume() {
        super.onResume()
        ApkUpdateManager.resumeAutomaticPrompts()
        // Unregistering before registering keeps repeated resumes from adding the same receiver
        // twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver)
        LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, IntentFilter("message_action"))
        // isLoad makes the full version, template and profile load happen once. Later resumes only
        // refresh the cached user and the badge.
        if (!isLoad) {
            apkViewModel.getVersion()
            apkViewModel.getSiteVersion(false)
            apkViewModel.getTemplate(null, null)
            userViewModel.getUserProfile(false)
            userViewModel.getMembers()
            refreshMineData()
            isLoad = true
        } else {
            refreshMineData()
        }
        // Notification permission is checked on every resume.
        PermissionUtil.openNotify(this)
    }

    private fun registerOBDMsgReceiver() {
        // A non-null receiver means one is already registered. onDestroy resets it to null after
        // unregistering.
        if (receiver != null)
            return
        receiver = UsbDeviceReceiver()
        val intentFilter = IntentFilter().apply {
           addAction("eucleia.action.READ_VIN")
           addAction("eucleia.action.COMPLETE_REPORT")
           addAction(getString(R.string.ACTION_RESTART))
        }
        // The receiver is registered only on API 26 and later. onDestroy unregisters it under the
        // same condition, so the two stay paired.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The OBD tool app sends these broadcasts, so the receiver is exported.
            registerReceiver(receiver, intentFilter, RECEIVER_VISIBLE_TO_INSTANT_APPS or RECEIVER_EXPORTED)
        }
    }

    /**
     * Bus events are delivered on the main thread, so the Compose state and activity starts in
     * each branch happen there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(FileNotFoundException::class)
    fun onBusEvent(event: RxBusEvent) {

        when (event.what) {
            // Task data changed: reload the lists.
            EventType.TYPE_ORDER_SUCCESS, EventType.TYPE_TASK_FINISHED -> {
                // Both task lists and the maintenance plan reload after an order or task change.
                progressTaskViewModel.refreshCurrent()
                finishedTaskViewModel.refreshCurrent()
                maintenancePlanViewModel.refresh()
            }

            // A new app version is available.
            EventType.TYPE_UPGRADE_APP -> {
                val versionInfo = event.obj as AppVersionInfo
                val packageName = application.packageName
                // 是否为本包APP地址
                if (packageName.contains(versionInfo.bundleIdentifier.toString())) {
                    if (changeLogContent.isNotEmpty()) {
                        versionInfo.changeLogContents = changeLogContent
                    }
                    downloadApk(versionInfo)
                }
            }

            // Error message from the network layer.
            EventType.SHOW_SERVER_MSG -> {
                val code = event.obj?.toString() ?: ""
                if(code.isNotBlank()) {
                    // The invalid-token message is handled only when no LoginActivity exists yet.
                    // This stops several token errors from opening several login screens. Any
                    // other non-blank message is shown as a tip.
                    if(getString(R.string.invalid_token) == code &&
                        AppManager.get().getActivity(LoginActivity::class.java) == null) {
                        SPUtil.remove(SPUtil.KEY_TOKEN)
                        LoginActivity.startActivity(this)
                        finish()
                    } else {
                        ToastUtil.showDialogTips(code)
                    }
                }
            }

            // OBD report completed.
            EventType.TYPE_OBD_READ_COMPLETE -> {
                apkViewModel.arrays = OBDUtil.convertReport()
                // The report is converted first. A task lookup follows only when a VIN can be
                // read.
                val taskNo = OBDUtil.readVin()
                taskNo?.let {
                    apkViewModel.getTaskDetail(it)
                }
            }

            // Avatar updated.
            EventType.TYPE_UPDATE_AVATAR -> {
                val avatar = event.obj as? String
                val user = UserCache.cache.user
                if (user != null) {
                    user.avatar = avatar
                }
                // The cached user is the same object before and after its avatar changes. Setting
                // null first forces a real state change that the composition sees.
                currentUserState.value = null
                currentUserState.value = user
            }
            // A push notification was opened.
            EventType.TYPE_NOTIFICATION_OPENED -> {
                val json = event.obj as? String
                val push = PushPayloadParser.parse(json)
                // A payload that cannot be parsed still opens the message center.
                if (push == null) {
                    pendingMainDestinationState.value = MainDestination.MessageCenter
                    return
                }
                when (push.type) {
                    NotificationType.TaskAssignedNotification.value,
                    NotificationType.ReworkRequestNotification.value,
                    NotificationType.TaskFlowStatusChangeNotification.value -> {
                        // The task types share one path: a main-task stub built from the payload's
                        // task number and status opens task details.
                        val bean = Convert.fromJson(push.content.toString(), TaskNotificationBean::class.java)
                        val taskInfo = TaskInfo().apply {
                            isMainTask = true
                            taskNo = bean.taskNo
                            status = bean.status
                        }
                        TaskDetailActivity.startActivity(mActivity, taskInfo)
                    }

                    NotificationType.TaskStatusChangeNotification.value -> {
                        val bean = Convert.fromJson(push.content.toString(), TaskNotificationBean::class.java)
                        val taskInfo = TaskInfo().apply {
                            isMainTask = true
                            taskNo = bean.taskNo
                            status = bean.status
                        }
                        // A task reported as "finished" opens its service record with the
                        // payload's record number. Any other status opens task details.
                        if (taskInfo.status == "finished") {
                            ServiceRecordActivity.startActivity(
                                mActivity,
                                ServiceRecordEntryParams.from(
                                    task = taskInfo,
                                    serviceRecordId = bean.serviceRecordNo,
                                )
                            )
                        } else {
                            TaskDetailActivity.startActivity(mActivity, taskInfo)
                        }
                    }

                    NotificationType.GlobalMessageNotification.value -> {
                        val message = Convert.fromJson(push.content.toString(), GlobalMessage::class.java)
                        // A message with a call-to-action URL opens in the web activity. Without
                        // one, the message center tab is opened.
                        if (message.ctaUrl.isNotBlank()) {
                            WebActivity.startActivity(message.title, message.ctaUrl, mActivity)
                        } else {
                            pendingMainDestinationState.value = MainDestination.MessageCenter
                        }
                    }

                    "coaching-streak-reminder" -> {
                        // Only the change of this counter matters to MainScreen, so incrementing
                        // it on each push re-triggers the coaching route even for repeated pushes.
                        openCoachingSignalState.intValue = openCoachingSignalState.intValue + 1
                    }

                    "bi-dashboard-export" -> {
                        pendingBiPageState.value = "bi_exports" to emptyMap()
                    }

                    else -> {
                        when {
                            // Open the message center on the thread named in the push.
                            push.type == "marketing-followup" -> {
                                // threadId is used only if it is a non-blank JSON primitive. The
                                // message center opens either way, and a thread is queued only
                                // when an id was found.
                                val threadId = push.content.get("threadId")
                                    ?.takeIf { it.isJsonPrimitive }?.asString
                                    ?.takeIf { it.isNotBlank() }
                                pendingMainDestinationState.value = MainDestination.MessageCenter
                                if (threadId != null) {
                                    pendingFeedThreadState.value = FeedThreadInboxItem(threadId, "marketing-followup")
                                }
                            }
                            // The first non-blank primitive among "roomId" and "room_id" opens
                            // that chat. When neither is present, the message center opens
                            // instead.
                            push.type == "chat-message-new" ->
                                sequenceOf("roomId", "room_id")
                                    .mapNotNull { push.content.get(it)?.takeIf(JsonElement::isJsonPrimitive)?.asString?.takeIf(String::isNotBlank) }
                                    .firstOrNull()
                                    ?.let { ChatConversationActivity.start(mActivity, it) }
                                    ?: run { pendingMainDestinationState.value = MainDestination.MessageCenter }
                            // This type is handled here so that it does not fall through to the
                            // message center.
                            push.type == "store-feature-trial-ending" -> Unit
                            NotificationType.isReward(push.type) -> {
                                openRewardsSignalState.intValue = openRewardsSignalState.intValue + 1
                            }
                            else -> pendingMainDestinationState.value = MainDestination.MessageCenter
                        }
                    }
                }
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver)
        // mUsbMonitor is always assigned in onCreate through registerUVC, so this lateinit access
        // is initialised.
        mUsbMonitor.unregisterReceiver()
        receiver?.let {
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                 unregisterReceiver(it)
             }
             receiver = null
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
            // Back presses go to super while a detail route or a message-center inner route is
            // open, so the screen can close it. Example: a press at 10000 ms with last at 0
            // differs by 10000, which shows the toast and sets last to 10000. A press at 11500
            // differs by 1500, which is at most 2000, so the app finishes and the process exits.
            if (!mainDetailRouteOpenState.value && !messageCenterInnerRouteOpenState.value) {
                // Two back presses within 2 seconds exit the app.
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - last <= 2000) {
                    finish()
                    exitProcess(0)
                }
                last = currentTimeMillis
                CommUtil.showToastInfo("再按一次退出程序")
                return true
            }
            return super.onKeyUp(keyCode, event)
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onConfirm() {
        ApkUtil.checkIsAndroidO(this)
    }

    private fun downloadApk(version: AppVersionInfo) {
        // Comparing state identity before and after shows whether apkViewModel.downloadApk changed
        // ApkUpdateManager's state synchronously. If it did not, no message is shown.
        val currentState = ApkUpdateManager.state.value
        apkViewModel.downloadApk(version)
        val newState = ApkUpdateManager.state.value
        if (newState === currentState) {
            return
        }
        lifecycleScope.launch {
            // A dialog appears only when the new phase is Failed and a message is present.
            newState.takeIf { it.phase == ApkUpdateManager.Phase.Failed }?.message?.let { ToastUtil.showDialogTips(it) }
        }
    }

    /**
     * A Ready state is ignored unless its key matches the cached server version, so an older
     * download cannot mark the current one as finished. The badge updates first, then installation
     * can start automatically, but only for downloads not requested manually, while resumed, and
     * once per path.
     */
    internal fun onDownloadSuccess(path: String) {
        val state = ApkUpdateManager.state.value
        val version = UserCache.cache.version ?: return
        if (state.key != ApkUpdateManager.key(version)) return
        apkViewModel.downloadFinished = true
        updateVersionState()
        if (ApkUpdateManager.wasRequestedManually(state.key)) return
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        if (lastAutomaticInstallPath == path) return
        lastAutomaticInstallPath = path
        when (AppVersionUpdateType.fromCode(UserCache.cache.version?.metadata?.updateType)) {
            // Force shows the update alert, passing true. Silent goes straight to the install
            // check. Optional and unknown types only keep the badge visible.
            AppVersionUpdateType.Force -> ApkUtil.showAlert(WeakReference(this), true)
            AppVersionUpdateType.Silent -> ApkUtil.checkIsAndroidO(this)
            AppVersionUpdateType.Optional, null -> {
                apkViewModel.downloadFinished = true
                updateVersionState()
            }
            else -> Unit
        }
    }

    /**
     * Registered for "message_action" local broadcasts in onResume and unregistered in onDestroy.
     */
    private val msgReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
        }
    }

    private var receiver: UsbDeviceReceiver? = null

    internal var obdAction: String? = null

    internal var obdType: String? = null

    /**
     * All lateinit view models are assigned in initView, so nothing may read them before it runs.
     */
    internal lateinit var progressTaskViewModel: TaskListViewModel
    internal lateinit var finishedTaskViewModel: TaskListViewModel
    internal lateinit var maintenancePlanViewModel: MaintenancePlanDetailViewModel
    internal lateinit var apkViewModel: ApkViewModel
    private lateinit var userViewModel: UserViewModel
    private lateinit var qrcodeAuthChallengeViewModel: QrcodeAuthChallengeViewModel
    private lateinit var barLauncher: ActivityResultLauncher<ScanOptions>
    /**
     * Path of the last download that triggered an automatic install action. onDownloadSuccess
     * compares against it so the same file does not prompt twice.
     */
    private var lastAutomaticInstallPath: String? = null

    /**
     * Intent extra keys shared by handleNavigationIntent and the launch helpers below.
     */
    companion object {
        private const val EXTRA_AI_PAGE = "ai_page"
        private const val EXTRA_AI_ID = "ai_id"
        private const val EXTRA_AI_PARAMS = "ai_params"
        private const val EXTRA_OPEN_LEAD_ID = "open_lead_id"
        fun openAiPage(context: Context, page: String, id: String? = null) {
            val intent = Intent(context, MainActivity::class.java).apply {
                putExtra(EXTRA_AI_PAGE, page)
                id?.let { putExtra(EXTRA_AI_ID, it) }
                // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing MainActivity
                // and delivers the intent through onNewIntent. A non-activity context also needs
                // NEW_TASK to start an activity.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun openBiPage(context: Context, page: String, params: Map<String, String>) {
            val intent = Intent(context, MainActivity::class.java).apply {
                putExtra(EXTRA_AI_PAGE, page)
                // Parameters travel as string-only Bundle entries, which handleNavigationIntent
                // turns back into a map.
                putExtra(EXTRA_AI_PARAMS, Bundle().apply {
                    params.forEach { (key, value) -> putString(key, value) }
                })
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun openLead(context: Context, leadId: String) {
            // Blank ids are dropped. Unlike the other helpers, this intent adds no CLEAR_TOP or
            // SINGLE_TOP flags.
            if (leadId.isBlank()) return
            val intent = Intent(context, MainActivity::class.java).apply {
                putExtra(EXTRA_OPEN_LEAD_ID, leadId)
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
