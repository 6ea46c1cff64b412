/*
 * Hosts the product screens in one navigation graph. The launchers each put a "data" bundle in the
 * intent. setupNavigation reads flags from that bundle to pick the start destination, then passes
 * the same bundle to the graph as its start arguments.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.utils.MyNavHostFragment

class ProductActivity : BaseActivity() {

    companion object {
        const val TASK_NO = "taskNo"
        const val READ_ONLY = "readOnly"
        /**
         * Opens the product editor: subject is stored as "name", pos as "editPos", type as
         * "savedType". "constructJobId" is set only when constructionId is non-null.
         */
        fun startActivity(
            context: Context,
            subject: String?,
            type: String,
            pos: Int = 0,
            constructionId: String? = null
        ) {
            val intent = Intent(context, ProductActivity::class.java)
            val data = Bundle()
            data.putString("name", subject)
            data.putInt("editPos", pos)
            data.putString("savedType", type)
            constructionId?.let {
                data.putString("constructJobId", it)
            }
            intent.putExtra("data", data)
            context.startActivity(intent)
        }

        /**
         * Puts only a "productId", which makes setupNavigation start at the product detail page
         * when the id is non-empty.
         */
        fun startActivity(
            context: Context,
            productId: String
        ) {
            val intent = Intent(context, ProductActivity::class.java)
            val data = Bundle()
            data.putString("productId", productId)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }

        /**
         * Opens the product list with no task number and no read-only flag in the bundle.
         */
        fun startActivity(
            context: Context
        ) {
            val intent = Intent(context, ProductActivity::class.java)
            val data = Bundle()
            data.putBoolean("isList", true)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }

        /**
         * Opens the product list for a task. The task number and read-only flag are stored under
         * the public TASK_NO and READ_ONLY keys.
         */
        fun startProductList(
            context: Context,
            taskNo: String,
            readOnly: Boolean = false
        ) {
            val intent = Intent(context, ProductActivity::class.java)
            val data = Bundle()
            data.putBoolean("isList", true)
            data.putString(TASK_NO, taskNo)
            data.putBoolean(READ_ONLY, readOnly)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_product
    override fun initView(onSaveInstance: Bundle?) {}

    /**
     * The nav host is looked up only after super.onCreate returns, and the graph is set on each
     * creation, including recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化导航
        setupNavigation()
    }

    private fun setupNavigation() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                as MyNavHostFragment?
        
        if (currentFragment != null) {
            // If the host, its controller or the "data" bundle is missing, no graph is set here.
            val navController = currentFragment.navController
            if (navController != null) {
                val data = intent.getBundleExtra("data")
                if (data != null) {
                    val inflater = navController.navInflater
                    val flagGraph = inflater.inflate(R.navigation.inspection_navigation)
                    // isList takes priority over productId. A bundle with neither, such as one
                    // from the editor launcher, starts at productFragment.
                    if (data.getBoolean("isList")) {
                        flagGraph.setStartDestination(R.id.productSelectedFragment)
                    } else if (data.getString("productId")?.isNotEmpty() == true) {
                        flagGraph.setStartDestination(R.id.productDetailFragment)
                    } else {
                        flagGraph.setStartDestination(R.id.productFragment)
                    }
                    navController.setGraph(flagGraph, data)
                }
            }
        }
    }
}
