/*
 * Shows a finished task's reports as swipeable pages, one for each stage whose status is 2, with a
 * row of tab buttons kept in step with the pager. initView reads the TaskInfo passed by
 * startActivity. For each finished stage it reveals that stage's button, adds its fragment, and
 * records in visibleIds which page the button opens. Button clicks and page swipes both go through
 * setState to tint the active button. A preference flag under KEY_HISTORY is set while the screen
 * is shown and removed in onDestroy.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.prilevio.car.R
import com.prilevio.car.adapter.MyFragmentPagerAdapter
import com.prilevio.car.fragment.ConstructReportFragment
import com.prilevio.car.fragment.DeliveryReportFragment
import com.prilevio.car.fragment.NormalInspectReportFragment
import com.prilevio.car.fragment.PreCheckReportFragment
import com.prilevio.car.fragment.QuotationReportFragment
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.utils.SPUtil
import kotlinx.android.synthetic.main.activity_history_report.*

class HistoryReportActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_history_report
    }

    companion object {
        /**
         * Held in the companion, so it is one value for the whole process and is replaced each
         * time initView runs.
         */
        var REPORT_NO = ""
        const val KEY_HISTORY = "isHistory"
        fun startActivity(taskInfo: TaskInfo?, context: Context) {
            val i = Intent(context, HistoryReportActivity::class.java)
            // The task travels as the "task" parcelable extra that initView reads back.
            i.putExtra("task", taskInfo)
            context.startActivity(i)
        }
    }

    private  var task: TaskInfo? = null
    private val fragments: MutableList<Fragment> = ArrayList()
    private val titles: MutableList<String> = mutableListOf()

    override fun initView(onSaveInstance: Bundle?) {
        setStatusColor(resources.getColor(R.color.colorBlue))
        task = intent.getParcelableExtra("task")

        // With no task passed, the safe call yields null and toString stores the text "null".
        REPORT_NO = task?.reportNo.toString()
        // The flag stays stored until onDestroy removes it.
        SPUtil.putObject(KEY_HISTORY,true)

        // All five fragments are built, but only those whose stage passes its status check below
        // are added to the pager.
        val fragment1 = DeliveryReportFragment.newInstance(task?.taskNo, null)
        val fragment2 = ConstructReportFragment.newInstance(task?.taskNo, null)
        val fragment3 = PreCheckReportFragment.newInstance(task?.taskNo, true)
        val fragment4 = NormalInspectReportFragment.newInstance(task)
        val fragment5 = QuotationReportFragment.newInstance(task?.taskNo)


        // Each block reveals button i and gives it the next page index, so pages follow button
        // order and skip hidden ones. For example, if only inspection and construction are 2,
        // button 1 maps to page 0 and button 3 to page 1.
        if (task?.preInspectionStatus == 2) {
            val btn: LinearLayout = btnGroup.getChildAt(0) as LinearLayout
            btn.visibility = View.VISIBLE
            visibleIds[btn.id] = visibleIds.size
            fragments.add(fragment3)
        }
        if (task?.inspectionStatus == 2) {
            val btn: LinearLayout = btnGroup.getChildAt(1) as LinearLayout
            btn.visibility = View.VISIBLE
            visibleIds[btn.id] = visibleIds.size
            fragments.add(fragment4)
        }

        if (task?.quotationStatus == 2) {
            val btn: LinearLayout = btnGroup.getChildAt(2) as LinearLayout
            btn.visibility = View.VISIBLE
            visibleIds[btn.id] = visibleIds.size
            fragments.add(fragment5)
        }

        if (task?.constructionStatus == 2) {
            val btn: LinearLayout = btnGroup.getChildAt(3) as LinearLayout
            btn.visibility = View.VISIBLE
            visibleIds[btn.id] = visibleIds.size
            fragments.add(fragment2)
        }
        if (task?.deliveryCheckStatus == 2) {
            val btn: LinearLayout = btnGroup.getChildAt(4) as LinearLayout
            btn.visibility = View.VISIBLE
            visibleIds[btn.id] = visibleIds.size
            fragments.add(fragment1)
        }

        // titles is never filled, so the adapter receives an empty title list.
        val mPageAdapter = MyFragmentPagerAdapter(supportFragmentManager, titles, fragments)

        viewPager.adapter = mPageAdapter
        // mutableMapOf keeps insertion order, so this highlights the first revealed button. If no
        // stage is finished, nothing is highlighted.
        for (entry in visibleIds) {
            setState(entry.key as Int)
            break
        }
        fillView()

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // This is a reverse lookup from page index to button id, so a swipe tints the matching
            // button.
            override fun onPageSelected(position: Int) {
                for (entry in visibleIds) {
                    if (entry.value == position){
                        setState(entry.key as Int)
                    }
                }


            }
        })

    }

    private fun fillView(){
        carName.text = task?.vehicleName
        server.text = task?.serviceAgentName
        createTime.text = task?.createdAt
        // Adds a middle dot after the first two characters, so "AB1234" becomes "AB·1234". replace
        // acts on every occurrence of that two-character prefix.
        val s = task?.licensePlateNo?.substring(0, 2)
        val s2 = s?.let { task?.licensePlateNo?.replace(it, s+'·') }
        carNo.text = s2
        mileage.text = task?.vehicleMileage.toString() + "KM"

        // Listeners go on all buttons, but the map lookup has an entry only for revealed buttons.
        for (i in 0 until btnGroup.childCount) {
            val btn: LinearLayout = btnGroup.getChildAt(i) as LinearLayout
            btn.setOnClickListener {
                viewPager.currentItem = visibleIds[btn.id]!!
                setState(btn.id)
            }
        }
    }

    // button id -> page index of its fragment
    private val visibleIds: MutableMap<Int, Int> = mutableMapOf()

    // position holds a button id, not a page index. The matching button gets colorBlue and the
    // others color2a2c2b, and only visible buttons are repainted.
    private fun setState(position: Int) {
        for (i in 0 until btnGroup.childCount) {
            val v: LinearLayout = btnGroup.getChildAt(i) as LinearLayout
            val color = if (v.id == position) {
                resources.getColor(R.color.colorBlue)
            } else {
                resources.getColor(R.color.color2a2c2b)
            }
            if (v.visibility == View.VISIBLE) {
                val iv: ImageView = v.getChildAt(0) as ImageView
                val tv: TextView = v.getChildAt(1) as TextView
                // SRC_ATOP paints the color over the icon's opaque pixels, keeping its shape.
                iv.setColorFilter(
                    color,
                    PorterDuff.Mode.SRC_ATOP
                )
                tv.setTextColor(color)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SPUtil.remove(KEY_HISTORY)
    }

}
