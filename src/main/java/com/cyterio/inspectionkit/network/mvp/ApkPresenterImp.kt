/*
 * Fetches app version details and an upgrade-option config over HTTP and hands each result to an
 * ApkView. getVersion queries the version detail endpoint through ZCOkGo with name, platform and
 * environment parameters. getHuaweiConfig fetches a fixed JSON document through OkGo directly.
 * Both callbacks read view when they run, so once clear() nulls it, later responses are dropped.
 */
package com.cyterio.inspectionkit.network.mvp

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.model.AppVersionInfo
import com.cyterio.inspectionkit.model.UpgradeOption
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.EnvTypeId
import com.cyterio.inspectionkit.utils.EnvUtil

class ApkPresenterImp(val loading: LoadingDialog?, var view: AppVersionPresenter.ApkView?) :
    AppVersionPresenter {

    companion object {
        const val INSPECTION_KIT = "android-tool-main"
        const val OBD = "obd-tool"
    }
    override fun getVersion(name: String?) {
        // With no name, the lookup is for INSPECTION_KIT, so getVersion() and getVersion(null)
        // both ask for "android-tool-main".
        val appName = name ?: INSPECTION_KIT
        val env = EnvUtil.getEnvConfig(EnvTypeId.Production).name
        ZCOkGo.get("/api/appdist/versions/HEAD/detail")
            .params("platform","android")
            .params("prerelease",env=="test")
            .params("name",appName)
            .params("env",env)
            .execute(object :JsonCallback<Base<AppVersionInfo>>(){
                override fun onSuccess(response: Response<Base<AppVersionInfo>>) {
                    view?.onAppVersion(response.body().response)
                }

                // On any failure the view still gets a non-null version: a fresh AppVersionInfo
                // with just bundleIdentifier filled from the app package name, or null when
                // BaseApp.mContext is null.
                override fun onError(response: Response<Base<AppVersionInfo>>?) {
                    super.onError(response)
                    val info = AppVersionInfo()
                    info.bundleIdentifier = BaseApp.mContext?.packageName
                    view?.onAppVersion(info)
                }
            })
    }

    override fun getHuaweiConfig() {
        OkGo.get<Base<UpgradeOption>>("https://www.vendor-site.example/public/android-version-config.json")
            .execute(object :JsonCallback<Base<UpgradeOption>>(){
                override fun onSuccess(response: Response<Base<UpgradeOption>>) {
                    view?.onUpgradeOption(response.body().response)
                }

                // A failure reports null, so onUpgradeOption must handle a missing option.
                override fun onError(response: Response<Base<UpgradeOption>>) {
                    super.onError(response)
                    view?.onUpgradeOption(null)
                }
            })
    }

    override fun clear() {
        view = null
    }
}
