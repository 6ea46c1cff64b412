/*
 * Hosts the quotation and settlement forms in one navigation graph. The start destination is
 * picked from the "startSettlement" extra or, when that is false, from the task's settlement
 * status. The empty bundle under kParamData becomes the graph's start arguments.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.utils.MyNavHostFragment

class QuotationActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context, startSettlement: Boolean = false) {
            val intent = Intent(context, QuotationActivity::class.java)
            // An empty bundle is always put here, which lets setupNavigation's non-null check pass
            // for this launcher.
            intent.putExtra(kParamData, Bundle())
            intent.putExtra(kStartSettlement, startSettlement)
            context.startActivity(intent)
        }

        const val kParamData = "data"
        private const val kStartSettlement = "startSettlement"
        
    }

    override fun getLayoutId() = R.layout.activity_quotation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The graph is set after super.onCreate, on every creation including recreation.
        setupNavigation()
    }

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
    }

    private fun setupNavigation() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                as MyNavHostFragment?

        if (currentFragment != null) {
            val navController = currentFragment.navController
            if (navController != null) {
                val params = intent.getBundleExtra(kParamData)
                if (params != null) {
                    val inflater = navController.navInflater
                    val flagGraph = inflater.inflate(R.navigation.quotaiton_navigation)
                    //指定直接进入结算单,否则按任务的结算状态决定起始页
                    if (intent.getBooleanExtra(kStartSettlement, false)) {
                        // The extra forces the settlement form whatever the task's status.
                        flagGraph.setStartDestination(R.id.settlementForm)
                    } else {
                        flagGraph.setStartDestination(
                            if (getTask()?.settlementStatus == 2) {
                                R.id.settlementForm
                            } else {
                                R.id.quotationForm
                            }
                        )
                    }
                    navController.setGraph(flagGraph, params)
                }
            }
        }
    }
}
