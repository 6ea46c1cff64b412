/*
 * Hosts the withdrawal flow in a navigation host fragment and picks its first screen from the
 * launching intent. startActivity opens the balance screen. startWithdraw opens the withdraw
 * screen directly and passes the balance, which setupNavigation forwards as the totalFee argument.
 * The toolbar title follows each destination's label.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.utils.MyNavHostFragment
import com.cyterio.inspectionkit.utils.ToastUtil

//提现流程
class WithDrawActivity : BaseActivity() {
    companion object {
        const val PARAM1 = "param"

        private const val EXTRA_DIRECT_WITHDRAW = "direct_withdraw"
        private const val EXTRA_BALANCE = "withdraw_balance"

        fun startActivity(context: Context) {
            context.startActivity(Intent(context, WithDrawActivity::class.java))
        }

        fun startWithdraw(context: Context, balance: Long) {
            // The balance is in the smallest currency unit, so below 30 the 0.3 minimum toast
            // shows and nothing opens; 29 stops here, while 30 goes on.
            if(balance < 30){
                ToastUtil.showShort("最低提现0.3元")
                return
            }
            val intent = Intent(context, WithDrawActivity::class.java)
            intent.putExtra(EXTRA_DIRECT_WITHDRAW, true)
            // Clamped into Int range because the extra is read back with getIntExtra; for example,
            // 5000000000 becomes 2147483647.
            intent.putExtra(EXTRA_BALANCE, balance.coerceIn(0L, Int.MAX_VALUE.toLong()).toInt())
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called after super.onCreate, which must already have set the layout holding
        // nav_host_fragment for the lookup to find it.
        setupNavigation()

    }

    override fun initView(onSaveInstance: Bundle?) {
        setNavbarColor(R.color.main_bg)
        initToolBar()
    }

    private fun setupNavigation(){
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as MyNavHostFragment?
        navHostFragment?.navController?.let { nav ->
            nav.addOnDestinationChangedListener { _, des, _ ->
                title = des.label.toString()
            }
            // Inflating the graph in code lets setStartDestination change it before setGraph opens
            // that start destination with startArgs.
            val graph = nav.navInflater.inflate(R.navigation.withdraw_navigation)
            val directWithdraw = intent.getBooleanExtra(EXTRA_DIRECT_WITHDRAW, false)
            graph.setStartDestination(if (directWithdraw) R.id.withDrawFragment else R.id.balanceFragment)
            val startArgs = Bundle()
            if (directWithdraw) {
                // Only the direct path gets totalFee; a missing extra reads as 0.
                startArgs.putInt("totalFee", intent.getIntExtra(EXTRA_BALANCE, 0))
            }
            nav.setGraph(graph, startArgs)
        }

    }


}
