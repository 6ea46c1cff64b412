/*
 * Opens a search screen whose whole content is the Compose SearchPage, set into the layout's
 * ComposeView. A status string from the caller travels in a nested bundle.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import com.cyterio.inspectionkit.R

class SearchActivity : BaseActivity() {

    companion object {

        fun startActivity(status: String, mActivity: Context) {
            val bundle = Bundle()
            bundle.putString(PARAM1, status)
            val intent = Intent(mActivity, SearchActivity::class.java)
            // The bundle sits under TaskDetailActivity.kParam, so a reader must fetch that bundle
            // first and then read PARAM1 from it.
            intent.putExtra(TaskDetailActivity.kParam, bundle)
            mActivity.startActivity(intent)
        }

        const val PARAM1 = "status"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun initView(onSaveInstance: Bundle?) {
        WindowCompat.setDecorFitsSystemWindows(window, true)
        findViewById<ComposeView>(R.id.nav_host_fragment).setContent {
            SearchPage()
        }
    }

}
