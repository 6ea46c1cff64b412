/*
 * Shows an about screen with a call button. Tapping the button asks for the phone-call permission
 * through PermissionRequest. Once that permission is granted, it dials the number shown in the
 * phone view after removing its dashes.
 */
package com.prilevio.car.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.prilevio.car.R
import com.prilevio.car.permission.PermissionRequest
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initView(onSaveInstance: Bundle?) {

        initToolBar()
        setTitle("关于我们")

        callBtn.setOnClickListener {
            checkPermission()
        }

        versionName.text = "V1.5.7"

    }
    private fun checkPermission() {
        val appName = getString(R.string.app_name)
        val permissionDesc = getString(R.string.permission_sd, appName, appName)
        // Only CALL_PHONE is requested, and the description string gets the app name in both of
        // its placeholders.
        val permission = PermissionRequest(mActivity, permissionDesc,
                listOf( Manifest.permission.CALL_PHONE).toTypedArray())
        permission.setPermissionListener(object : PermissionRequest.PermissionListener {
            override fun onGrant() {
                // Dashes are stripped first, so a displayed 123-456 is dialed as tel:123456.
                callPhone(phone.text.toString().replace("-",""))
            }
        })
        permission.requestPermission(true)
    }
    private fun callPhone(phoneNum: String) {
        // ACTION_CALL places the call directly instead of opening the dialer, which is why it is
        // only reached from onGrant.
        val intent = Intent(Intent.ACTION_CALL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        startActivity(intent)
    }

}
