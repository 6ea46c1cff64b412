/*
 * Makes sure SPUtil holds a random UUID under "UUID", then opens SplashActivity, sets the
 * AppManager status to 1 and finishes, so it never shows content of its own.
 */
package com.cyterio.inspectionkit.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.SPUtil
import java.util.UUID

class ReStartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.launcher_theme)
        val uuid = SPUtil.getObject<String>("UUID", "")
        // A null or blank stored value gets a new UUID; an existing one is kept across restarts.
        if (uuid.isNullOrBlank()) {
            SPUtil.putObject("UUID", UUID.randomUUID().toString())
        }
        goSplash()
        super.onCreate(savedInstanceState)
    }

    private fun goSplash() {
        val intent = Intent(this, SplashActivity::class.java)
        startActivity(intent)
        AppManager.get().setAppStatus(1)
        finish()
    }

}
