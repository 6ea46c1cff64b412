/*
 * Launch screen that makes sure a device UUID is stored, marks the device active and hands off to
 * SplashActivity. goSplash sets the AppManager app status to 1 and finishes this activity.
 * activeDevice posts a MAC address and a generated secret key to the activation endpoint behind a
 * loading dialog. On success it stores the serial number, MAC address, store info and active flag,
 * then calls goSplash. onDestroy releases the dialog.
 */
package com.prilevio.car.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonObject
import com.lzy.okgo.model.Response
import com.prilevio.car.BaseApp
import com.prilevio.car.R
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.model.Active
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.AppManager
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.URLUtils
import java.util.UUID
import okhttp3.RequestBody

/**
 * 启动页
 */
class StartActivity : AppCompatActivity() {
    private var loading: LoadingDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
//            全屏模式
            val lp = window.attributes
            if (lp != null) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = lp
            }
        }
        // A UUID is generated only when none is stored, so the same value persists across
        // launches.
        val uuidString = SPUtil.getObject("UUID", "") as String?
        if (uuidString.isNullOrBlank()) {
            SPUtil.putObject("UUID", UUID.randomUUID().toString())
        }
        window.setBackgroundDrawable(getDrawable(R.color.picture_color_transparent))
        SPUtil.putObject("isActive", true)
        val isActive = SPUtil.getObject("isActive", false)

        if (isActive == true) {
            goSplash()
        } else {
            // The 64-character random key is saved locally before the request is sent, and the
            // same value goes out as secretKey.
            primaryKey = URLUtils.getRandomString(64)
            SPUtil.putObject("primaryKey", primaryKey)
            activeDevice()
        }
    }

    private fun goSplash() {
        startActivity(Intent(this, SplashActivity::class.java))
        val manager = AppManager.getAppManager()
        manager.appStatus = 1

        finish()
    }

    private var primaryKey: String = ""

    private fun activeDevice() {
        loading = LoadingDialog(this, "设备激活中....")
        val codeObj = JsonObject()
        codeObj.addProperty("macAddr", "98:bb:1e:00:5c:64")
        codeObj.addProperty("secretKey", primaryKey)

        val body = RequestBody.create(BaseApp.mediaType, codeObj.toString())
        OkGo.post<Base<Active>>("/api/devices/activate")
                .upRequestBody(body)
                .execute(object : JsonCallback<Base<Active>>(loading) {
                    override fun onSuccess(response: Response<Base<Active>>) {
                        val data = response.body().response
                        SPUtil.putObject("serialNo", data.deviceOnboardStatus.serialNo)
                        SPUtil.putObject("macAddress", data.deviceOnboardStatus.macAddr)
                        SPUtil.putObject("storeInfo", data.store)
                        SPUtil.putObject("isActive", true)
                        goSplash()
                    }
                })
    }

    /**
     * Dismisses the loading dialog when the activity is destroyed, so no dialog window outlives it
     * while activation is still pending.
     */
    override fun onDestroy() {
        super.onDestroy()
        loading?.dismiss()
        loading = null
    }

}
