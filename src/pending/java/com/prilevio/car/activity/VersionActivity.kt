/*
 * Lists recent production releases of the Android tool, newest first, and offers an upgrade when
 * one is newer than the fixed local version 1.5.7. initView sets up the list and calls
 * getVersions. Its callback sorts the releases, fills the adapter and, when it finds a newer
 * release, sets latestVersion and shows the upgrade button. That button opens VersionDialog, whose
 * confirm starts downloadApk. The download stores the saved file's path in the shared apkUtil, and
 * installation continues through onConfirm and onActivityResult.
 */
package com.prilevio.car.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.prilevio.car.R
import com.prilevio.car.adapter.VersionAdapter
import com.prilevio.car.dialog.DownloadApkDialog
import com.prilevio.car.dialog.VersionDialog
import com.prilevio.car.interfaces.OnAlertConfirm
import com.prilevio.car.model.AppVersionInfo
import com.prilevio.car.model.VersionResponse
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.ApkUtil
import com.prilevio.car.utils.FileUtils
import com.prilevio.car.utils.semver.Version
import com.cyterio.inspectionkit.R as InspectionR
import kotlinx.android.synthetic.main.activity_version.*
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class VersionActivity : BaseActivity(), OnAlertConfirm {
    private lateinit var apkUtil: ApkUtil
    override fun getLayoutId(): Int = R.layout.activity_version
    lateinit var adapter: VersionAdapter
    /**
     * Progress dialog for the download; it is created when the first download starts and reused
     * for later ones so dialogs do not stack.
     */
    private var dialog: DownloadApkDialog? = null
    /**
     * Assigned only when a newer release is found, and reading it before then throws.
     */
    lateinit var latestVersion: AppVersionInfo
    private var changeLogContent = ""

    override fun initView(onSaveInstance: Bundle?) {
        apkUtil = ApkUtil(this)
        initToolBar()
        title = "版本更新"
        adapter = VersionAdapter(R.layout.item_version, ArrayList())
        recycleView.layoutManager = LinearLayoutManager(mActivity)
        recycleView.adapter = adapter
        versionName.text = "v1.5.7"
        getVersions()
        upgradeBtn.setOnClickListener {
            // The button becomes visible only after the adapter has been filled, so entry 0 here
            // is the release with the latest date.
            showAlert(adapter.data[0] as AppVersionInfo)
        }
    }

    private fun getVersions() {
        val url = "/api/appdist/versions"
        OkGo.get<Base<VersionResponse>>(url)
                .params("platform", "android")
                .params("name", "android-tool-main")
                .params("limit", "5")
                .params("production", true)
                .execute(object : JsonCallback<Base<VersionResponse>>(loading) {
                    override fun onSuccess(response: Response<Base<VersionResponse>>) {
                        val data = response.body().response
                        val sortedVersionList: List<AppVersionInfo> = data.versions
                        // Sorts in place by the date part of each timestamp, newest first. The
                        // first 11 characters go to timeToStamp, whose parser ignores characters
                        // after the yyyy-MM-dd pattern, and comparing time2 to time1 reverses the
                        // natural order. Releases from the same day compare equal and keep their
                        // received order, since sortWith is stable. A timestamp shorter than 11
                        // characters makes substring throw.
                        data.versions?.sortWith(Comparator { o1, o2 ->
                            val timeStr1 = o1?.timestamp?.let {
                                it.substring(0, 11)
                            }
                            val timeStr2 = o2?.timestamp?.let {
                                it.substring(0, 11)
                            }
                            val time1 = timeToStamp(timeStr1)
                            val time2 = timeToStamp(timeStr2)
                            time2.compareTo(time1)
                        })
                        adapter.setNewData(data.versions)  // 填入并排序
                        // sortedVersionList is the same list that sortWith reordered, so this
                        // walks newest first and stops at the most recently dated release above
                        // 1.5.7.
                        for (appVersionInfo in sortedVersionList) {
                            val localVersion = Version.valueOf("1.5.7")
                            val newVersion = Version.valueOf(appVersionInfo.version)
                            if (localVersion.lessThan(newVersion)) {    // 包含更新版本列表
                                //发现新版本
                                tips.text = "有新版本" + appVersionInfo.version + "可更新"
                                upgradeBtn.visibility = View.VISIBLE
                                latestVersion = appVersionInfo
                                break
                            }
                        }
                    }
                })
    }

    /**
     * Returns epoch milliseconds for a yyyy-MM-dd prefix. If parsing throws ParseException, the
     * current time is returned instead, so such an entry ranks as the present moment in the sort.
     */
    fun timeToStamp(timers: String?): Long {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        var date: Date = Date()
        try {
            date = simpleDateFormat.parse(timers)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val stamp = date.time
        return stamp
    }

    private fun showAlert(info: AppVersionInfo) {
        VersionDialog(mActivity, info.changeLogContents, object : VersionDialog.OnBtnClickListener {
            override fun onDialogBtnClick(view: View) {
                when (view.id) {
                    InspectionR.id.confirmBtn -> {
                        // packageX serves as the download URL, and both it and version must be
                        // non-null or this throws.
                        downloadApk(info.packageX!!, info.version!!)
                    }
                    InspectionR.id.cancelBtn -> {
                        dialog?.dismiss()
                    }
                }
            }

        }).show()
    }

    private fun downloadApk(url: String, version: String) {
        // Name and directory are set before the request because the FileCallback is built from
        // them.
        apkUtil.name = "Prilevio_${version}_car.apk"
        apkUtil.path = FileUtils.getApkDir()

        OkGo.get<File>(url)
                .execute(object : FileCallback(apkUtil.path, apkUtil.name) {
                    override fun onStart(request: Request<File, out Request<Any, Request<*, *>>>) {
                        super.onStart(request)
                        if (dialog == null) {
                            dialog = DownloadApkDialog(mActivity, this@VersionActivity)
                            dialog?.show()
                        } else {
                            dialog?.show()
                        }
                    }

                    override fun onSuccess(response: Response<File>?) {
                        // Replaces the directory with the saved file's absolute path, so apkUtil
                        // holds the downloaded file for the following install steps.
                        apkUtil.path = response?.body()?.absolutePath
                        Log.e("PATH", response?.body()?.absolutePath)
                    }

                    override fun downloadProgress(progress: Progress?) {
                        super.downloadProgress(progress)
                        // fraction is the downloaded share from 0 to 1 and is passed to the
                        // dialog.
                        progress?.let { it -> dialog?.updateProcess(it.fraction) }
                    }
                })

    }

    // 对话框确认后
    override fun onConfirm() {
        // This activity is the listener passed to DownloadApkDialog, so that dialog's confirmation
        // arrives here.
        apkUtil.checkIsAndroidO()
    }

    // 安装包后
    override fun onActivityResult(resCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(resCode, resultCode, data)
        // Only a successful result carrying the install request code reaches installApk. Cancelled
        // results and other request codes are ignored.
        if (resultCode != RESULT_OK) return
        if (resCode == apkUtil.getINSTALL_PACKAGES_REQUEST_CODE()) {
            apkUtil.installApk()
        }
    }
}
