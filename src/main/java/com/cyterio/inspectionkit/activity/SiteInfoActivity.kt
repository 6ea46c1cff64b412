/*
 * Shows one site's inspection flow in a window that sits at the bottom of the screen and fills
 * nine tenths of its height. startActivity packs the SiteBean, the hardware flag and the required
 * capture ids into one "data" bundle. setupNavigation hands that bundle to the navigation graph as
 * its arguments. onNewIntent reads the same bundle to refresh the SiteInspectFragment that is
 * showing, and each launch also saves the inspection sticker type in preferences.
 */
package com.cyterio.inspectionkit.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.enums.StickerType
import com.cyterio.inspectionkit.fragment.SiteInspectFragment
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.MyNavHostFragment
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ScreenUtil

class SiteInfoActivity : BaseActivity() {

    companion object {
        const val TEMP_RESULT = "current_result"
        const val kRequiredCaptureIdS = "requiredIds"

        fun startActivity(
            mActivity: Context,
            site: SiteBean,
            isHardWare: Boolean = false,
            mediaCaptureRequiredSiteIds: List<Int> = emptyList()
        ) {
            val intent = Intent(mActivity, SiteInfoActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("siteBean", site)
            bundle.putBoolean("isHardware", isHardWare)
            // putIntegerArrayList takes only an ArrayList, so a list of that type is passed as it
            // is and any other list is copied into one.
            bundle.putIntegerArrayList(
                kRequiredCaptureIdS,
                mediaCaptureRequiredSiteIds as? ArrayList<Int> ?: ArrayList(mediaCaptureRequiredSiteIds)
            )
            intent.putExtra("data", bundle)
            mActivity.startActivity(intent)
            (mActivity as Activity).overridePendingTransition(R.anim.bottom_in, 0)
            // The sticker type is written after the activity is started, on every launch through
            // this helper.
            SPUtil.putObject(SPUtil.kStickerType, StickerType.inspection)
        }
    }

    private var navHostFragment: MyNavHostFragment? = null


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val bundle = intent.getBundleExtra("data")
        // The new site reaches only a SiteInspectFragment that is the primary navigation fragment;
        // if another destination is showing, the new data is dropped.
        bundle?.getParcelable<SiteBean>("siteBean")?.let {
            (navHostFragment?.childFragmentManager?.primaryNavigationFragment as? SiteInspectFragment)?.refreshData(it)
        }
    }

    private fun initWindow() {
        val params = window.attributes
        params.width = CommUtil.getScreenInfo(mActivity).widthPixels
        // Integer arithmetic, so a 2000 px screen gives 2000 * 9 / 10 = 1800 px.
        params.height = ScreenUtil.getScreenHeight(this) * 9 / 10
        params.gravity = Gravity.BOTTOM
        window.attributes = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        lockPortrait = false
        super.onCreate(savedInstanceState)
        setupNavigation()
    }

    override fun finish() {
        super.finish()
        // The slide-out exit animation is set right after finish so it applies to this close.
        overridePendingTransition(0, R.anim.bottom_out)
    }

    override fun initView(onSaveInstance: Bundle?) {
        initWindow()
        window.decorView.setBackgroundResource(R.drawable.round_bg_f5f5f5_half)
        // Bottom padding the height of the navigation bar keeps the content above that bar.
        window.decorView.setPadding(0, 0, 0, ScreenUtil.getNavigationBarHeight(this))
    }

    private fun setupNavigation() {
        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as MyNavHostFragment?
        navHostFragment?.navController?.apply {
            // 手动加载导航图
            val navGraph = navInflater.inflate(R.navigation.inspection_navigation)
            navGraph.setStartDestination(R.id.inspectionFragment)
            val bundle = intent.getBundleExtra("data")
            // If the "data" extra is missing, no graph is set at all.
            bundle?.let { setGraph(navGraph, it) }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_site_info
}
