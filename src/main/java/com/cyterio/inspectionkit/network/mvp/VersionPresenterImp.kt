/*
 * Presenter that calls the inspection-site, task, trouble-code and product endpoints through
 * ZCOkGo and passes results to a nullable view. siteVersion reads the server's site version and
 * compares its system number with the copy stored in SPUtil. Only when that copy is missing or
 * older does it call siteVersionDetail, which saves the new version after the site list arrives.
 * checkHasProduct starts at once, without waiting for that chain. getTaskDetail forwards a task
 * number to the view, clear detaches the view, and downloadLauncherIcon caches an agent's launch
 * image and records its path.
 */
package com.cyterio.inspectionkit.network.mvp

import android.os.Environment
import android.util.Base64
import android.util.SparseArray

import com.google.gson.JsonArray
import com.lgh.uvccamera.utils.FileUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.model.AgentConfig
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.SiteVersion
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.GzipCallBack
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.EnvTypeId
import com.cyterio.inspectionkit.utils.EnvUtil
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.view_model.AppCache

import java.io.File

class VersionPresenterImp(var loading: LoadingDialog?, var view: VersionPresenter.VersionView?) :
        VersionPresenter {
    override fun siteVersion() {
        // The key always comes from the Production environment config, whichever environment is
        // active.
        val siteVersionKey = EnvUtil.getEnvConfig(EnvTypeId.Production).siteVersionKey
        ZCOkGo.get("/api/vehicle-inspection-sites/versions")
                .execute(object : JsonCallback<Base<SiteVersion>>() {
                    override fun onSuccess(response: Response<Base<SiteVersion>>) {
                        val version = SPUtil.getModel(siteVersionKey, SiteVersion::class.java)
                        // For example, stored system 3 and server 4 triggers a refresh, while
                        // equal values skip it.
                        if (version == null || version.system < response.body().response.system) {
                            siteVersionDetail(siteVersionKey, response.body().response)
                        }

                    }
                })
        // This is sent right after the version request, in parallel, not from its callback.
        checkHasProduct()
    }

    override fun siteVersionDetail(key: String, siteVersion: SiteVersion) {

        ZCOkGo.get("/api/vehicle-inspection-sites")
                .params("ids", "")
                .params("codes", "")
                .params("extra", true)
                .execute(object : GzipCallBack(){
                    override fun onSuccess(data: SparseArray<SiteBean>?) {
                        // The version is saved only once site data has arrived, so a failed detail
                        // fetch keeps the old version and the next siteVersion call retries. The
                        // data is then passed on to GzipCallBack's own handling.
                        SPUtil.putModel(key, siteVersion)
                        super.onSuccess(data)
                    }

                })


    }

    override fun uploadTroubleCode(array: JsonArray, taskNo: String) {
        // An empty array sends no request.
        if (array.size() > 0) {
            ZCOkGo.post(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/trouble-codes", taskNo))
                    .upRequestBody(ParamUtil.get().build(array))
                    .execute(object : JsonCallback<Base<Any>>() {
                        override fun onSuccess(response: Response<Base<Any>>?) {
                            CommUtil.showToastInfo("车辆故障码已上传")
                        }

                    })
        }
    }

    override fun getTaskDetail(vin: String) {
        // At most 10 tasks for this VIN are requested, in ascending order, and only the first is
        // used.
        ZCOkGo.get("/api/inspection-tasks")
                .params("limit", 10)
                .params("offset", 0)
                .params("vin", vin)
                .params("sortDirection", "asc")
                .execute(object : JsonCallback<Base<List<TaskInfo>>>() {
                    override fun onSuccess(response: Response<Base<List<TaskInfo>>>) {
                        // An empty or null list leaves the view uncalled.
                        if (!response.body().response.isNullOrEmpty()) {
                            val list = response.body().response
                            val info: TaskInfo = list.first()
                            view?.onTaskDetail(info.taskNo!!)

                        }

                    }

                })
    }


    override fun clear() {
        // Callbacks reach the view through view?, so once this is cleared they no longer notify
        // anything. The loading dialog is kept.
        this.view = null
    }

    private fun checkHasProduct() {
        ZCOkGo.get("/api/products/has-any")
                .execute(object : JsonCallback<Base<Boolean>>() {
                    override fun onSuccess(response: Response<Base<Boolean>>?) {
                        // A null body, null response or false all store false.
                        AppCache.get().hasProduct = response?.body()?.response == true
                    }

                })
    }


    fun downloadLauncherIcon() {
        val agentConfig = SPUtil.getModel(SPUtil.KEY_AGENT, AgentConfig::class.java)
        if (agentConfig != null) {
            // No download happens for the default agent or when no agent config is saved.
            if (!agentConfig.shortName.equals(BaseApp.mContext!!.getString(R.string.default_agent))) {
                if (agentConfig.launchImageUrl != null && !agentConfig.launchImageUrl.isNullOrEmpty()) {
                    val files = File(FileUtil.getDiskCacheDir(BaseApp.mContext, "AGENT_IMAGES"))
                    // The local file name is the Base64-decoded shortName with ".txt" appended.
                    val fileName = String(Base64.decode(agentConfig.shortName, Base64.DEFAULT)) + ".txt"//本地图片名称
                    // The download is skipped unless external storage is mounted, even though the
                    // target is the disk cache directory.
                    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                        OkGo.get<File>(agentConfig.launchImageUrl)
                                .execute(object : FileCallback(files.absolutePath, fileName) {
                                    override fun onSuccess(response: Response<File>) {
                                        // The absolute path of the saved file is stored under
                                        // KEY_LAUNCHER for later lookup.
                                        SPUtil.putObject(SPUtil.KEY_LAUNCHER, response.body().absolutePath)
                                    }

                                    override fun onFinish() {
                                        super.onFinish()
                                    }
                                })
                    }
                }
            }
        }


    }

}
