/*
 * Shows a report screen as a tabbed pager once the lazily created view is ready. It reads the task
 * number from its arguments, builds the tab titles and the single ReportFragment page, and
 * connects the XTabLayout to the ViewPager through MyFragmentPagerAdapter. The titles and
 * fragments lists are paired by index, so they must be kept in the same order and at the same
 * length.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.androidkun.xtablayout.XTabLayout
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.MyFragmentPagerAdapter
import com.cyterio.inspectionkit.databinding.FragmentNormalInspectReportBinding

class NormalInspectReportFragment : LazyFragment() {
    private val fragments: ArrayList<Fragment> = ArrayList()
    private val titles: MutableList<String> = ArrayList()
    private var taskNo: String? = null
    /**
     * The view is bound again on each access, so this only works while the view exists; before
     * finishCreateView or after the view is destroyed, requireView throws.
     */
    private val binding get() = FragmentNormalInspectReportBinding.bind(requireView())

    override fun getLayoutResId(): Int {
        return R.layout.fragment_normal_inspect_report
    }

    override fun finishCreateView(state: Bundle?) {
        // Null when the fragment was created without newInstance; it is passed on unchanged to the
        // report page.
        taskNo = arguments?.getString(ARG_PARAM1)
        // Titles are filled before the adapter below is created, because the adapter receives this
        // same list.
        initTab()
        fragments.add(ReportFragment.getInstance(Bundle().apply { putString("taskNo", taskNo) }))
        binding.viewPager.adapter = MyFragmentPagerAdapter(childFragmentManager, titles, fragments)
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.viewPager.isNestedScrollingEnabled = false
    }

    private fun initTab() {
        titles.add("全车检测")
        for (title in titles) {
            val tab: XTabLayout.Tab = binding.tabLayout.newTab()
                .setText(title)
            binding.tabLayout.addTab(tab)
        }
    }

    companion object {
        fun newInstance(taskNo: String?): NormalInspectReportFragment {
            val fragment = NormalInspectReportFragment()
            val args = Bundle()
            // Stored under the same key that finishCreateView reads back.
            args.putString(ARG_PARAM1, taskNo)
            fragment.arguments = args
            return fragment
        }

        private const val ARG_PARAM1 = "taskNo"
    }
}
