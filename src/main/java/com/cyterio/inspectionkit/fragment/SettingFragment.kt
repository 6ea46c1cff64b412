/*
 * Builds the settings screen: it binds the inflated view once, then sends each click to a
 * navigation destination, an activity, a share dialog, the OBD helper or cache clearing. Each
 * resume after binding refreshes the ERP entry. That entry is drawn at once from cached providers
 * and the last connection snapshot. A coroutine then loads connections and refreshes providers at
 * the same time, and redraws after each one succeeds. The snapshot field is shared between this
 * refresh and the click that opens the integration activity. Cache clearing deletes camera and
 * image caches and two preference keys, then shows a toast.
 */
package com.cyterio.inspectionkit.fragment

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.bumptech.glide.Glide
import com.lgh.uvccamera.utils.FileUtil
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.AboutUsActivity
import com.cyterio.inspectionkit.activity.BaseActivity
import com.cyterio.inspectionkit.activity.NotificationSettingsActivity
import com.cyterio.inspectionkit.activity.OBDManagerActivity
import com.cyterio.inspectionkit.activity.StoreInfoActivity
import com.cyterio.inspectionkit.composeUI.erp.ErpIntegrationActivity
import com.cyterio.inspectionkit.composeUI.erp.model.ErpConnectionInfoList
import com.cyterio.inspectionkit.composeUI.erp.model.ErpIntegrationType
import com.cyterio.inspectionkit.composeUI.erp.model.ErpProviderInfo
import com.cyterio.inspectionkit.composeUI.erp.repository.ErpRepository
import com.cyterio.inspectionkit.databinding.FragmentSettingBinding
import com.cyterio.inspectionkit.dialog.ShareDialog
import com.cyterio.inspectionkit.gates.EulerFeatureGates
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DataCleanManager
import com.cyterio.inspectionkit.utils.DeleteFileUtil
import com.cyterio.inspectionkit.utils.EnvTypeId
import com.cyterio.inspectionkit.utils.EnvUtil
import com.cyterio.inspectionkit.utils.OBDUtil
import com.cyterio.inspectionkit.utils.SPUtil
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SettingFragment : LazyFragment(), View.OnClickListener {

    private lateinit var binding: FragmentSettingBinding
    /**
     * Last connection list that loaded successfully; null until the first getConnections succeeds,
     * and kept when later calls fail.
     */
    private var erpConnectionsSnapshot: ErpConnectionInfoList? = null
    /**
     * Lets a new resume cancel a refresh still in flight, so two coroutines never race to write
     * the snapshot and redraw the entry.
     */
    private var erpEntryJob: Job? = null

    override fun getLayoutResId() = R.layout.fragment_setting


    override fun finishCreateView(state: Bundle?) {
        // Binds the root already inflated from getLayoutResId; onResume and renderErpEntry check
        // isInitialized before using it.
        view?.let { binding = FragmentSettingBinding.bind(it) }
        binding.apply {
            accountCenter.setOnClickListener(this@SettingFragment)
            userCenter.setOnClickListener(this@SettingFragment)
            clearCache.setOnClickListener(this@SettingFragment)
            shareApp.setOnClickListener(this@SettingFragment)
            changeCompany.setOnClickListener(this@SettingFragment)
            tvApp.setOnClickListener(this@SettingFragment)
            normalSetting.setOnClickListener(this@SettingFragment)
            notificationSetting.setOnClickListener(this@SettingFragment)
            erpIntegration.setOnClickListener(this@SettingFragment)
            about.setOnClickListener(this@SettingFragment)
            storeInfo.setOnClickListener(this@SettingFragment)
            inviteColleague.setOnClickListener(this@SettingFragment)
            obdDiagnose.setOnClickListener(this@SettingFragment)
            deviceManage.setOnClickListener(this@SettingFragment)
        }
    }

    override fun onClick(v: View) {
        // Clicks that isFastClick reports are dropped before any dispatch.
        if (isFastClick(v)) return
        when (v.id) {
            R.id.userCenter -> {
                val navOptions = navOptions {
                    anim {
                        enter = R.anim.nav_default_enter_anim // 默认页面进入时动画
                        exit = R.anim.nav_default_exit_anim // 默认页面退出时动画
                        popEnter = R.anim.nav_default_pop_enter_anim // 弹出时页面的进入动画
                        popExit = R.anim.nav_default_pop_exit_anim // 弹出时页面的退出动画
                    }
                }
                // Only this destination gets the four default transition animations; the other
                // navigate calls pass none.
                findNavController().navigate(R.id.userCenter, null, navOptions)
            }
            R.id.about -> startActivity(Intent(mActivity, AboutUsActivity::class.java))
            R.id.clearCache -> clearCache()
            R.id.accountCenter -> findNavController().navigate(R.id.accountFragment)
            R.id.shareApp -> ShareDialog(false, mActivity).show()
            R.id.changeCompany -> findNavController().navigate(R.id.companyFragment)
            R.id.tvApp -> {
                val uri = Uri.parse("https://vendor.example/tv/download")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }

            // Passes the snapshot as it stands, which is null if no connection load has succeeded
            // yet.
            R.id.erpIntegration -> ErpIntegrationActivity.start(mActivity, erpConnectionsSnapshot)
            R.id.normalSetting -> {
                findNavController().navigate(R.id.normalSettingFragment)
            }

            R.id.notificationSetting -> NotificationSettingsActivity.start(mActivity)
            R.id.storeInfo -> StoreInfoActivity.startActivity(mActivity)
            R.id.inviteColleague -> ShareDialog(true, mActivity).show()
            R.id.obdDiagnose -> OBDUtil.goToOBD("read_trouble_code", null, mActivity)
            R.id.deviceManage -> OBDManagerActivity.startActivity(mActivity)
        }
    }

    override fun onResume() {
        super.onResume()
        (mActivity as BaseActivity).setTitle("设置")
        // Refreshes only once the view is bound, since rendering writes to binding views.
        if (::binding.isInitialized) {
            updateErpEntry()
        }
    }

    private fun updateErpEntry() {
        val erpEnabled = EulerFeatureGates.erpIntegrationEnabled()
        val repository = ErpRepository()
        // Cached providers let the first render resolve provider names before any network call
        // returns.
        val cachedProviders = repository.getCachedProviders()
        renderErpEntry(erpEnabled, erpConnectionsSnapshot, cachedProviders)

        erpEntryJob?.cancel()
        erpEntryJob = viewLifecycleOwner.lifecycleScope.launch {
            // async starts the provider refresh alongside getConnections; runCatching turns each
            // failure into a Result, so one failing call neither cancels the other nor throws into
            // the scope.
            val providersDeferred = async { runCatching { repository.refreshProviders() } }
            runCatching { repository.getConnections() }.onSuccess { connections ->
                erpConnectionsSnapshot = connections
                // Draws with cached providers because the fresh list may not have arrived yet.
                renderErpEntry(erpEnabled, connections, cachedProviders)
            }
            // Reads the field rather than a local, so a failed connections call still pairs new
            // providers with an older snapshot; a failed refresh leaves the earlier render in
            // place.
            providersDeferred.await().onSuccess { providers ->
                renderErpEntry(erpEnabled, erpConnectionsSnapshot, providers)
            }
        }
    }

    private fun renderErpEntry(
        erpEnabled: Boolean,
        connections: ErpConnectionInfoList?,
        providers: List<ErpProviderInfo>,
    ) {
        // Skips drawing when the fragment is detached or the view was never bound.
        if (!isAdded || !::binding.isInitialized) return
        // True only when some connection has an active OPENAPI integration; a null list gives
        // false.
        val hasOpenApi = connections?.connections?.any { connection ->
            connection.activeIntegrations.any { it.type == ErpIntegrationType.OPENAPI }
        } == true
        // The entry shows if either the gate or an OPENAPI link allows it; for example, with the
        // gate off but one OPENAPI connection, it stays visible.
        binding.erpIntegration.isVisible = erpEnabled || hasOpenApi
        // With no connection data, both status views are hidden but keep their layout space.
        if (connections == null) {
            binding.erpStatusDot.isInvisible = true
            binding.erpStatusText.isInvisible = true
            return
        }

        // The first connection with at least one active integration decides the tint and the
        // label.
        val activeConnection = connections.connections.firstOrNull { it.activeIntegrationCount > 0 }
        val hasApi = activeConnection != null
        binding.erpStatusDot.backgroundTintList = ColorStateList.valueOf(
            if (hasApi) 0xFF00AA55.toInt() else 0xFFFF8A00.toInt()
        )
        // The label is the matching provider's name if it is not blank, else the raw
        // erpProviderId, or a fixed fallback when nothing is active; a provider id "x" with a
        // blank name shows "x".
        binding.erpStatusText.text = activeConnection?.let { connection ->
            providers.firstOrNull { it.providerId == connection.erpProviderId }?.name
                ?.takeIf { it.isNotBlank() }
                ?: connection.erpProviderId
        } ?: "待集成"
        binding.erpStatusDot.isInvisible = false
        binding.erpStatusText.isInvisible = false
    }

    /**
     * Clears all app cache on a new thread, fire-and-forget; the emitted value is ignored.
     */
    private fun clearCacheImage() {
        Observable.create<Boolean> {
            DataCleanManager.clearAllCache(activity)
            it.onNext(true)
            it.onComplete()
        }.subscribeOn(Schedulers.newThread())
            .subscribe {

            }
    }

    /**
     * With no subscribeOn, these steps run when subscribe is called, on that thread, and the toast
     * follows only after all of them finish.
     */
    private fun clearCache() {
        Observable.create<Boolean> {
            DeleteFileUtil.delete(FileUtil.getDiskCacheDir(mActivity, "camera"))
            clearCacheImage()
            val bitmapCacheDir = Glide.getPhotoCacheDir(mActivity)
            bitmapCacheDir?.delete()
            // Removes the stored config time and the production site-version key, so neither value
            // remains after cleaning.
            SPUtil.remove(SPUtil.KEY_CONFIG_TIME)
            SPUtil.remove(EnvUtil.getEnvConfig(EnvTypeId.Production).siteVersionKey)
            it.onNext(true)
            it.onComplete()
        }.subscribe {
            CommUtil.showToastInfo("清理完成")
        }
    }

    companion object {

        @JvmStatic
        fun newInstance() =
            SettingFragment().apply {
                // Gives the fragment an empty arguments Bundle, so arguments is never null.
                arguments = Bundle()
            }
    }
}
