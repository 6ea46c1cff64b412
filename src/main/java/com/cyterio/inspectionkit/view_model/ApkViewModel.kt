/*
 * Loads app version, site version, site list, templates and task data through the API and exposes
 * the results as state flows. It also mirrors the shared APK update manager's download progress
 * into this view model. Each call runs in viewModelScope through request, which takes a call, a
 * success lambda and an error lambda. getTaskDetail finds a task number for a VIN and then uploads
 * the arrays field as trouble codes under it, so arrays must hold the codes before it runs.
 * downloadLauncherIcon saves the agent's launch image into a cache file.
 */
package com.cyterio.inspectionkit.view_model

import android.os.Environment
import android.util.Base64
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonArray
import com.lgh.uvccamera.utils.FileUtil
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.ktx.request
import com.cyterio.inspectionkit.model.AgentConfig
import com.cyterio.inspectionkit.model.AppVersionInfo
import com.cyterio.inspectionkit.model.SiteVersion
import com.cyterio.inspectionkit.model.Template
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.DownloadService
import com.cyterio.inspectionkit.utils.ApkUpdateManager
import com.cyterio.inspectionkit.utils.EnvTypeId
import com.cyterio.inspectionkit.utils.EnvUtil
import com.cyterio.inspectionkit.utils.SPUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.io.File

class ApkViewModel : BaseViewModel() {

    internal val downloadService: DownloadService by lazy {
        DownloadServiceInitializer()
    }
    /**
     * Starts as Loading. getVersion sets it back to Loading on every call before it resolves to
     * Success or Error.
     */
    internal val _appVersionState = MutableStateFlow<ApkState<AppVersionInfo>>(ApkState.Loading)
    val appVersionState: StateFlow<ApkState<AppVersionInfo>> = _appVersionState.asStateFlow()
    internal val _templateState = MutableStateFlow<List<Template>>(emptyList())
    val templateState: StateFlow<List<Template>> = _templateState.asStateFlow()

    internal val _apkDownloadState = MutableStateFlow<DownloadState>(DownloadState.Idle)
    val apkDownloadState: StateFlow<DownloadState> = _apkDownloadState.asStateFlow()


    var apkDownloadPath: String? = null
    /**
     * downloadApk clears this only when a different version is requested, so asking again for the
     * same version keeps the finished flag.
     */
    var downloadFinished = false

    init {
        // Mirror the shared update manager's progress into this view model's download state
        viewModelScope.launch {
            ApkUpdateManager.state.collect(ApkStateCollector(this@ApkViewModel))
        }
    }

    internal val api: ApiService by lazy {
        createApi()
    }
    internal val gzipApi: ApiService by lazy {
        createGzipApi()
    }

    fun downloadApk(version: AppVersionInfo) {
        // Compares the manager's current download key with the key for the requested version.
        if (ApkUpdateManager.state.value.key != ApkUpdateManager.key(version)) {
            downloadFinished = false
        }
        ApkUpdateManager.start(
            version = version,
            source = "background"
        )
    }

    fun getVersion(name: String? = null) {
        _appVersionState.value = ApkState.Loading
        val apkName = name ?: INSPECTION_KIT

        // The environment name comes from the Production config. The name "test" sets the API's
        // boolean argument to true.
        val envName = EnvUtil.getEnvConfig(EnvTypeId.Production).name
        viewModelScope.launch {
            // A null response becomes Error with an empty message. A failure becomes Error with
            // the exception message, or an empty one.
            request(
                { api.getAppVersion("android", envName == "test", apkName, envName) },
                { _appVersionState.value = if (it != null) ApkState.Success(it) else ApkState.Error("") },
                { _appVersionState.value = ApkState.Error(it.message.orEmpty()) }
            )
        }
    }

    /**
     * getTaskDetail sends this as the trouble-code payload. It starts empty, and an empty array
     * uploads nothing.
     */
    var arrays: JsonArray = JsonArray()
    fun getSiteVersion(showLoading: Boolean = true) {
        if (showLoading) {
            showLoading()
        }
        val cVersion = EnvUtil.getEnvConfig(EnvTypeId.Production).siteVersionKey
        viewModelScope.launch {
            // The handler receives showLoading so it can match the loading indicator. On error,
            // the indicator is hidden only if this call showed it.
            request(
                { api.getSiteVersion() },
                { if (it != null) SiteVersionHandler(cVersion, this@ApkViewModel, showLoading)(it) },
                error = { if (showLoading) hideLoading() }
            )
        }
    }

    internal fun getSiteList(
        key: String?, cVersion: SiteVersion?, showLoading: Boolean = true
    ) {
        if (showLoading) {
            showLoading()
        }
        viewModelScope.launch {
            request(
                { gzipApi.getSiteList() },
                { list -> if (key != null && cVersion != null && list != null) SiteListSaver(key, cVersion)(this, list) },
                error = { if (showLoading) hideLoading() }
            )
        }
    }

    private fun uploadTroubleCode(array: JsonArray, taskNo: String?) {
        // An empty array makes no request.
        if (array.size() <= 0) return
        viewModelScope.launch {
            request(
                { uploadTroubleCodes(this@ApkViewModel, taskNo.orEmpty(), array) },
                {},
                {}
            )
        }
    }

    fun getTaskDetail(vin: String?) {
        viewModelScope.launch {
            request(
                { api.getTaskList(10, 0, vin, "asc") },
                { list -> list?.firstOrNull()?.taskNo?.let { uploadTroubleCode(arrays, it) } },
                {}
            )
        }
    }

    internal fun checkHasProduct() {
        viewModelScope.launch {
            request(
                { gzipApi.checkHasProduct() },
                { CheckHasProductSuccess()(this, it == true) },
                { hideLoading() }
            )
        }
    }


    fun getTemplate(scene: String? = null, type: String? = null) {
        viewModelScope.launch {
            request(
                { api.getTemplate(scene, type) },
                { _templateState.value = it.orEmpty().filterNotNull() },
                {}
            )
        }
    }

    fun downloadLauncherIcon() {
        val model = SPUtil.getModel(SPUtil.KEY_AGENT, AgentConfig::class.java)
        model?.let {
            // The default agent needs no launcher image, so nothing is downloaded.
            if (it.shortName.equals(
                    BaseApp.mContext!!.getString(R.string.default_agent)
                )
            ) return
            if (model?.launchImageUrl.isNullOrEmpty()) return
            val path =
                FileUtil.getDiskCacheDir(BaseApp.mContext, "AGENT_IMAGES")
            val dir = File(path)
            // The file name is the Base64-decoded shortName plus ".txt".
            val file =
                File(dir, String(Base64.decode(it.shortName, Base64.DEFAULT)) + ".txt")
            // The download only starts when external storage is mounted.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                viewModelScope.launch {
                    // Download or write exceptions are caught and ignored, so an existing file
                    // stays as it is.
                    try {
                        val body = downloadService.downloadFile(it.launchImageUrl!!)
                        body.body()?.bytes()?.let(file::writeBytes)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    companion object {
        /**
         * getVersion uses this app name when no name is given.
         */
        const val INSPECTION_KIT = "android-tool-main"
        const val OBD = "obd-tool"
    }
}
