/*
 * Hosts the login screens in a navigation graph and handles what the launching intent asks for.
 * startActivity puts the options into the intent, and onNewIntent swaps in the newest intent so
 * that onResume reads its extras. onResume can close the main screens once, show an expiry tip and
 * close a pending toast. setupNavigation tracks whether the password fragment is showing, and only
 * then does onKeyUp apply the double-back exit. Bus events of type SHOW_SERVER_MSG are shown as
 * tips.
 */
package com.cyterio.inspectionkit.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.MyNavHostFragment
import com.cyterio.inspectionkit.utils.ToastUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

class LoginActivity : BaseActivity() {

    companion object {

        /**
         * isUpdatePwd goes into a nested bundle under "data", which setupNavigation later passes
         * to the graph as start arguments, while clear goes in as a top-level extra.
         */
        fun startActivity(
            context: Context, isUpdatePwd: Boolean = false, clear: Boolean = false
        ) {
            val intent = Intent(context, LoginActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("isUpdatePwd", isUpdatePwd)
            intent.putExtra(finish_main_on_resume, clear)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as the application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("data", bundle)
            context.startActivity(intent)
        }

        /**
         * Matches the key written into the "data" bundle, so other code can read the flag from the
         * start arguments.
         */
        const val pwd_flag = "isUpdatePwd"
        private const val finish_main_on_resume = "finishMainOnResume"
    }


    override fun getLayoutId() = R.layout.activity_login

    override fun initView(onSaveInstance: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeStatusTextColor(getColor(R.color.main_bg), true)
        setNavbarColor(R.color.main_bg)
        setupNavigation()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // onResume runs after onNewIntent, so without this it would still read the extras of the
        // first launch.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        if (intent.getBooleanExtra(finish_main_on_resume, false)) {
            // Removing the extra first makes the close run once per request, so later resumes do
            // not repeat it.
            intent.removeExtra(finish_main_on_resume)
            // close the main screens shortly after the login screen is shown
            lifecycleScope.launch {
                // lifecycleScope cancels this coroutine if the activity is destroyed before the
                // delay ends.
                delay(500)
                AppManager.get().finishActivity(MainActivity::class.java)
                AppManager.get().finishActivity(SettingActivity::class.java)
            }
        }

        // Only the presence of the key counts, not its value. The extra is not removed, so the tip
        // shows on each resume of this intent.
        if (intent.hasExtra("needTips")) {
            window.decorView.postDelayed({
                CommUtil.showToastInfo("账号过期，请重新登录")
            }, 300)
        }
        // Runs on every resume, 1000 ms later, which is after the 300 ms tip has been posted.
        Handler().postDelayed({
            ToastUtil.closeToast()
        }, 1000)
    }


    /**
     * Does nothing if the nav host fragment is missing. The graph is only set when the intent
     * carries the "data" bundle, which startActivity always adds.
     */
    private fun setupNavigation() {
        val fragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as MyNavHostFragment?
        fragment?.let {
            val navController = it.navController
            navController?.let { navc ->
                navc.addOnDestinationChangedListener { controller, destination, arguments ->
                    if (destination.id == R.id.loginPwdFragment) {
                        isPwdDestination = true
                    } else {
                        isPwdDestination = false
                    }
                }
                navController.apply {
                    intent.getBundleExtra("data")?.let {
                        val graph =
                            navInflater.inflate(R.navigation.login_navigation)
                        if (it.getBoolean("isUpdatePwd")) {
                            graph.setStartDestination(R.id.loginPwdFragment);
                        } else {
                            graph.setStartDestination(R.id.loginPwdFragment);
                        }
                        // Passing the bundle makes it the start destination's arguments.
                        setGraph(graph, it)
                    }
                }
            }
        }
    }


    private var isPwdDestination = false

    /**
     * Time of the previous back press in milliseconds. Starting at 0 means the first press is
     * always far more than 2000 ms later and only shows the hint.
     */
    var last: Long = 0
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Acts only on the key's release and only on the password screen; other screens fall
        // through to normal back handling.
        if (isPwdDestination && keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            val t = System.currentTimeMillis()
            // With last = 10000, a press at 11500 gives 1500 ≤ 2000 and exits. A press at 12500
            // gives 2500, so last is reset and the hint is shown again.
            if (t - last <= 2000) {
                finish()
                exitProcess(0)
            } else {
                last = t
                CommUtil.showToastInfo("再按一次退出程序")
            }
            // Returning true consumes the key, so the default back handling does not also run.
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            EventType.SHOW_SERVER_MSG -> {
                showTips(event.obj.toString())
            }
            else -> {
            }
        }
    }


}
