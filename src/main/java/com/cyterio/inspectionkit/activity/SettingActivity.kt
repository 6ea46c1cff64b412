/*
 * Opens a settings screen whose navigation graph can start on any destination id passed by the
 * caller. The default start is the settings fragment. initView inflates the settings graph,
 * replaces its start destination with the requested id, and sets the graph with no arguments. When
 * the switch-store destination is requested, it also sets a fixed window title.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavController
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.utils.MyNavHostFragment

class SettingActivity : BaseActivity() {

    companion object {
        private const val EXTRA_START_DESTINATION = "extra_start_destination"
        fun startActivity(
            context: Context,
            startDestination: Int = R.id.settingFragment
        ) {
            val intent = Intent(context, SettingActivity::class.java)
            intent.putExtra(EXTRA_START_DESTINATION, startDestination)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    private lateinit var navController: NavController

    override fun initView(onSaveInstance: Bundle?) {

        setNavbarColor(R.color.main_bg)
        initToolBar()
        // The cast is non-null, so the layout must contain nav_host_fragment as a
        // MyNavHostFragment.
        navController = ((supportFragmentManager.findFragmentById(R.id.nav_host_fragment)) as MyNavHostFragment).navController
        // An intent without the extra falls back to the settings fragment, the same default that
        // startActivity uses.
        var startDestination = intent.getIntExtra(EXTRA_START_DESTINATION, R.id.settingFragment)

        if (startDestination == R.id.switchStoreFragment) {
            title = "切换门店"
        }
        val graph = navController.navInflater.inflate(R.navigation.setting_navigation)
        // The id must belong to a destination in setting_navigation, since it becomes the graph's
        // start.
        graph.setStartDestination(startDestination)
        navController.setGraph(graph, null)

    }
}
