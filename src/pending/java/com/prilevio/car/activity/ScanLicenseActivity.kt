/*
 * Hosts one or two scan pages for reading a license plate, a VIN, or both, chosen by the
 * "scanType" extra. initView clears the stored last time and mileage, builds the page list for the
 * type, and hands it to the pager. After that, the page changes only through the plate and VIN
 * buttons or bus event 47. Button clicks and the flashlight toggle act on the ScanFragment at the
 * pager's current position, so indexes in the fragments list must match page indexes.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.prilevio.car.adapter.MyFragmentPagerAdapter
import com.prilevio.car.fragment.ScanFragment
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.view.UnScrollViewPager
import com.cyterio.inspectionkit.R
import kotlinx.android.synthetic.main.activity_scan.*

class ScanLicenseActivity : BaseActivity() {

    // Pages in pager order: index 0 is the only page in types 1 and 2, and in type 0 it is the
    // plate page with the VIN page at index 1.
    private val fragments = ArrayList<Fragment>()
    // Never filled, so the pager adapter always receives an empty title list.
    private val titles: MutableList<String> = ArrayList()

    private var viewPager: UnScrollViewPager? = null

    companion object {
        /**
         * Kept in the companion object, so the last opened scan type is shared across instances
         * and readable from other classes. initView overwrites it from the intent.
         */
        var type = 0
        /**
         * Type 0 scans plate and VIN, 1 scans the plate only, and 2 scans the VIN only, as set up
         * in initView.
         */
        fun startActivity(type: Int, context: Context) {
            context.startActivity(Intent(context, ScanLicenseActivity::class.java).apply { putExtra("scanType", type) })
        }
    }

    override fun initView(onSaveInstance: Bundle?) {
        changeStatusTextColor(Color.BLACK, false)
        type = intent.getIntExtra("scanType", 0)
        viewPager = findViewById(R.id.viewPager)

        //上次里程及时长清空
        SPUtil.remove("lastTime")
        SPUtil.remove("lastMileage")

        when (type) {
            // In the two-page mode, the plate page starts selected and both buttons stay usable.
            // The stored plate and VIN numbers are cleared as well.
            0 -> {
                fragments.add(ScanFragment.newInstance(1))
                fragments.add(ScanFragment.newInstance(2))
                numberBtn.isSelected = true
                numberBtn.isEnabled = true
                vinBtn.isEnabled = true

                SPUtil.remove("carNumber")
                SPUtil.remove("vinNumber")
            }

            //车牌
            1 -> {
                // With a single page, the other button is hidden and the remaining one is
                // disabled, because there is no page to switch to.
                vinBtn.visibility = View.GONE
                numberBtn.isEnabled = false
                fragments.add(ScanFragment.newInstance(1))
            }

            //vin
            2 -> {
                numberBtn.visibility = View.GONE
                vinBtn.isEnabled = false
                fragments.add(ScanFragment.newInstance(2))
            }
        }

        viewPager?.adapter = MyFragmentPagerAdapter(supportFragmentManager, titles, fragments)
        viewPager?.isNestedScrollingEnabled = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        // Event 47 carries an Int. A value of 1 selects the plate page and any other value selects
        // page 1, which exists only for type 0.
        if (event.what == 47) {
            // Before switching, the keyboard of the page being left is hidden.
            val taskType = event.o as Int
            (fragments[viewPager?.currentItem ?: 0] as ScanFragment).hideKeyBord()

            if (taskType == 1) {
                viewPager?.currentItem = 0
                numberBtn.isSelected = true
                vinBtn.isSelected = false
            } else {
                numberBtn.isSelected = false
                vinBtn.isSelected = true
                viewPager?.currentItem = 1
            }
        }
    }

    override fun getLayoutId() = com.prilevio.car.R.layout.activity_scan

    override fun onBackPressed() {
        super.onBackPressed()
        // super finishes the activity first, and then every page gets its own back handling.
        for (item in fragments) {
            (item as ScanFragment).onBackPressed()
        }
    }

    fun onBtnClick(v: View) {
        // Taken before the switch, so the keyboard hide and the flash toggle apply to the page
        // that is showing when the click happens.
        val fragment = fragments[viewPager?.currentItem ?: 0] as ScanFragment

        when (v.id) {
            R.id.backBtn -> {
                finish()
            }

            R.id.lightBtn -> {
                // The tint follows the flash state: white once it is closed, yellow once it is
                // open, decided by the current page's state before toggling.
                if (fragment.lightIsOpened()) {
                    (findViewById<ImageView>(com.prilevio.car.R.id.lightBtn)).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
                    fragment.closeFlash()
                } else {
                    (findViewById<ImageView>(com.prilevio.car.R.id.lightBtn)).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP)
                    fragment.openFlash()
                }
            }

            R.id.numberBtn -> {
                //车牌
                fragment.hideKeyBord()
                numberBtn.isSelected = true
                vinBtn.isSelected = false
                // Page 0 is the plate page in types 0 and 1.
                viewPager?.currentItem = 0
            }

            R.id.vinBtn -> {
                //vin
                fragment.hideKeyBord()
                numberBtn.isSelected = false
                vinBtn.isSelected = true
                // Page 1 exists only in type 0; in type 2 this button is disabled.
                viewPager?.currentItem = 1
            }
        }
    }
}
