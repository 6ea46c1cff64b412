/*
 * Stores a random UUID under the "UUID" key the first time the app starts, then opens
 * SplashActivity, sets the app status to 1 and finishes itself.
 */
package com.cyterio.inspectionkit.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.SPUtil

import java.util.UUID

/**
 * 应用启动
 */
class StartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // A UUID is generated only when none is stored, so the value stays the same across later
        // launches.
        if (SPUtil.getObject("UUID", "").isNullOrBlank()) {
            //保存UUID到SP中
            SPUtil.putObject("UUID", UUID.randomUUID().toString())
        }
        goSplash()
        super.onCreate(savedInstanceState)
    }

    private fun goSplash() {
        startActivity(Intent(this, SplashActivity::class.java))
        AppManager.get().setAppStatus(1)
        finish()
    }

}
