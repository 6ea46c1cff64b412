/*
 * Shows a full-screen white page with a centered notice that the current version of the workbench
 * is not enabled, plus one sign-out button. Back presses are swallowed, so signing out is the only
 * action the page offers. Signing out clears the app session, the stored and cached token, the
 * stored and in-memory user, and the refusal state. It then opens the login screen and closes this
 * page.
 */
package com.cyterio.inspectionkit.entitlements.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.cyterio.inspectionkit.activity.LoginActivity
import com.cyterio.inspectionkit.entitlements.ClientPlatformRefusal
import com.cyterio.inspectionkit.network.token.TokenManager
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache

/**
 * 平台未开通的居中提示页，唯一操作是「退出登录」。
 */
class PlatformNotEnabledActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 状态栏：白底深字
        window.statusBarColor = 0xFFFFFFFF.toInt()
        // Dark status-bar icons keep the bar readable against the white status-bar color set on
        // the line above.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true

        // 禁用返回键
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 不响应
            }
        })

        setContent {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .padding(40.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = "当前门店未开通此版本的工作台，如需开启请联系示例公司客服。",
                    color = Color(0xFF666666),
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(24.dp))
                Button(onClick = { logout() }) { Text("退出登录") }
            }
        }
    }

    /**
     * Each cached copy is cleared next to its persisted copy, because removing only one side would
     * leave the old token or user available.
     */
    private fun logout() {
        // 1. 清 App 级用户会话
        AppCache.get().clearSession()
        SPUtil.remove(SPUtil.KEY_TOKEN)
        TokenManager.clearCachedToken()
        // 2. 清用户对象缓存
        SPUtil.remove(SPUtil.KEY_USER)
        UserCache.cache.user = null
        // 3. 重置平台拒绝状态
        ClientPlatformRefusal.reset()
        LoginActivity.startActivity(this, false, true)
        // Finishing removes this page, so it does not stay behind the login screen.
        finish()
    }
}
