/*
 * Checks the server for a newer app version when the splash screen first resumes, then either
 * offers an update or routes to login or the main screen based on a stored token. getVersionInfo
 * runs once, guarded by versionRequested. On success it compares versions through ApkUtil and
 * shows VersionDialog; on error it falls back to goMain. Confirming the dialog starts downloadApk,
 * which saves the package into the APK directory and reports progress to DownloadApkDialog. The
 * activity is handed to that dialog as its OnAlertConfirm, and onConfirm passes control to
 * ApkUtil.checkIsAndroidO. A successful install-permission result re-enters installApk.
 */
package com.prilevio.car.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.prilevio.car.R
import com.prilevio.car.dialog.DownloadApkDialog
import com.prilevio.car.dialog.VersionDialog
import com.prilevio.car.interfaces.OnAlertConfirm
import com.prilevio.car.model.AppVersionInfo
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.ApkUtil
import com.prilevio.car.utils.EnvUtil
import com.prilevio.car.utils.FileUtils
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.ViewUtils
import java.io.File
import kotlin.system.exitProcess

class SplashActivity : BaseActivity(), OnAlertConfirm {
    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On Android 9 and later, content is allowed into the display cutout along the short
        // edges, and this is set before super.onCreate runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
//            全屏模式
            val lp = window.attributes
            if (lp != null) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = lp
            }
        }
        super.onCreate(savedInstanceState)
    }

    private val notLogin: Boolean = true

    private lateinit var apkUtil: ApkUtil
    private var dialog: DownloadApkDialog? = null
    /**
     * Caches the change log from the latest version response so that bus event 20 can attach it to
     * the AppVersionInfo it carries.
     */
    private var changeLogContent: String = ""
    /**
     * Makes the version check fire only on the first resume, not each time the activity returns to
     * the foreground, such as after the install-permission screen.
     */
    private var versionRequested: Boolean = false

    override fun initView(onSaveInstance: Bundle?) {
        apkUtil = ApkUtil(this)
        window.setBackgroundDrawableResource(R.mipmap.start_image)
    }

    /**
     * Delivered on the main thread. Event 20 shows the update dialog with the cached change log,
     * 94386 ends the process, and 39 shows its text as a toast and goes to login when that text
     * equals the invalid-token string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            20 -> {
                val info = event.o as AppVersionInfo
                info.changeLogContents = changeLogContent
                showAlert(info)
            }
            94386 -> {
                exitProcess(0)
            }
            39 -> {
                val text = event.o.toString()
                ViewUtils.showToastInfo(text)
                if (getString(R.string.invalid_token) == text) {
                    ViewUtils.goLogin(mActivity, true)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!versionRequested) {
            versionRequested = true
            getVersionInfo()
        }
    }

    /**
     * A null or blank stored token leads to LoginActivity and any other token to MainActivity.
     * Either way the splash finishes, so back does not return here.
     */
    private fun goMain() {
        val token = SPUtil.getObject("token", "") as String?
        if (token.isNullOrBlank()) {
            startActivity(Intent(mActivity, LoginActivity::class.java))
            finish()
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    /**
     * Cancel continues into the app without updating. Confirm downloads from packageX and throws
     * if packageX or version is null, since both are asserted non-null.
     */
    private fun showAlert(info: AppVersionInfo) {
        VersionDialog(mActivity, info.changeLogContents, object : VersionDialog.OnBtnClickListener {
            override fun onDialogBtnClick(view: View) {
                when (view.id) {
                    com.cyterio.inspectionkit.R.id.cancelBtn -> {
                        goMain()

                    }
                    com.cyterio.inspectionkit.R.id.confirmBtn -> {
                        downloadApk(info.packageX!!, info.version!!)
                    }
                }
            }
        }).show()
    }

    /**
     * The env value from EnvUtil.getEnvType(1, 4) is sent with a fixed platform and name. A failed
     * request still proceeds through goMain, so a network error does not halt startup.
     */
    private fun getVersionInfo() {
        var env: String = EnvUtil.getEnvType(1, 4)
        OkGo.get<Base<AppVersionInfo>>("https://app-gateway.example/api/appdist/versions/HEAD/detail")
                .params("platform", "android")
                .params("name", "android-tool-main")
                    .params("env",env)
                .execute(object : JsonCallback<Base<AppVersionInfo>>() {


                    override fun onSuccess(response: Response<Base<AppVersionInfo>>) {
                        val appVersionInfo = response.body().response
                        // The template always yields a non-null String, so a null change log is
                        // stored as the text null.
                        changeLogContent = "${appVersionInfo.changeLogContents}"
                        // True means an update is offered; false skips straight to routing.
                        val checkVersion = apkUtil.checkVersion(appVersionInfo.version)
                        if (checkVersion) {
                            showAlert(appVersionInfo)
                        } else {
                            goMain()
                        }
                    }

                    override fun onError(response: Response<Base<AppVersionInfo>>?) {
                        super.onError(response)
                        goMain()
                    }


                })
    }


    /**
     * The file is named from the version, so version 2.1.0 gives Prilevio_2.1.0_car.apk in the APK
     * directory. On success, apkUtil.path is overwritten with the downloaded file's absolute path.
     */
    private fun downloadApk(url: String, version: String) {
        apkUtil.name = "Prilevio_${version}_car.apk"
        apkUtil.path = FileUtils.getApkDir()
        OkGo.get<File>(url).execute(object : FileCallback(apkUtil.path, apkUtil.name) {
            override fun onSuccess(response: Response<File>?) {
                apkUtil.path = response?.body()?.absolutePath
                Log.e("PATH", response?.body()?.absolutePath)


            }

            override fun onStart(request: Request<File, out Request<Any, Request<*, *>>>?) {
                super.onStart(request)
                // Reuses a single dialog instance, so a repeated download start shows the same
                // dialog again instead of creating another.
                if (dialog == null) {
                    dialog = DownloadApkDialog(mActivity, this@SplashActivity)
                    dialog?.show()
                } else {
                    dialog?.show()
                }
            }

            override fun downloadProgress(progress: Progress?) {
                super.downloadProgress(progress)
                if (progress != null) {
                    // fraction is the downloaded share from 0 to 1; 3 MB of 12 MB gives 0.25.
                    val process = progress.fraction
                    dialog?.updateProcess(process)
                }

            }
        })
    }

    /**
     * Swallows the release of the back key so it does not leave the splash. All other keys get
     * default handling.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> if (event?.action == KeyEvent.ACTION_UP) {
                true
            } else {
                super.onKeyUp(keyCode, event)
            }
            else -> super.onKeyUp(keyCode, event)
        }
    }

    override fun onConfirm() {
        apkUtil.checkIsAndroidO()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Installation is retried only for an OK result carrying ApkUtil's install-permission
        // request code; cancelled or unrelated results are ignored.
        if (Activity.RESULT_OK != resultCode) {
            return
        }
        if (requestCode == apkUtil.INSTALL_PACKAGES_REQUEST_CODE) {
            apkUtil.installApk()
        }
    }

}
