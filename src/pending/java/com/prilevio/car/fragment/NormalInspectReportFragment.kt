/*
 * Task report screen with two tabs, the whole-vehicle inspection report and diagnostic feedback,
 * built from the `TaskInfo` passed in the arguments. `newInstance` stores the task under "task",
 * and `finishCreateView` reads it back, fills the titles and then the child fragments in matching
 * order, and hands both lists to the pager adapter, which pairs them by index.
 */
package com.prilevio.car.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.androidkun.xtablayout.XTabLayout
import com.prilevio.car.R
import com.prilevio.car.activity.ReportActivity
import com.prilevio.car.adapter.MyFragmentPagerAdapter
import com.prilevio.car.model.TaskInfo

/**
 * 常规检测报告
 */
class NormalInspectReportFragment : LazyFragment() {
    override fun getLayoutResId() = R.layout.fragment_normal_inspect_report

    private var task: TaskInfo? = null

    private val fragments = ArrayList<Fragment>()
    private val titles: MutableList<String> = ArrayList()

    /**
     * A null task is passed on as is; the diagnostic tab receives only the task number, which is
     * then null too. The lists are fields and are never cleared, so a second run would add
     * duplicate titles and pages.
     */
    override fun finishCreateView(state: Bundle?) {
        task = arguments?.getParcelable(ARG_PARAM1)
        initTab()
        fragments.add(
            ReportFragment.getInstance(
                task,
                ReportActivity.TYPE_ALL
            )
        )
        fragments.add(DiagnosticReportFragment.getInstance(task?.taskNo))

        val adapter =
            MyFragmentPagerAdapter(
                childFragmentManager,
                titles,
                fragments
            )
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        requireView().findViewById<XTabLayout>(R.id.tabLayout)
            .setupWithViewPager(requireView().findViewById(R.id.viewPager))
        // Turns off nested scrolling for the pager.
        requireView().findViewById<ViewPager>(R.id.viewPager).isNestedScrollingEnabled = false
    }

    /**
     * The title order here must match the order of fragments added in `finishCreateView`:
     * inspection first, diagnostics second.
     */
    private fun initTab() {
        titles.add("全车检测")
        titles.add("诊断反馈")
        titles.forEach { title: String ->
            val tab = requireView().findViewById<XTabLayout>(R.id.tabLayout).newTab().setText(title)
            requireView().findViewById<XTabLayout>(R.id.tabLayout).addTab(tab)
        }

    }

    companion object {
        private const val ARG_PARAM1 = "task"

        /**
         * The task may be null, and the bundle then carries a null value under "task".
         */
        fun newInstance(task: TaskInfo?) =
            NormalInspectReportFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, task)
                }
            }
    }
}
