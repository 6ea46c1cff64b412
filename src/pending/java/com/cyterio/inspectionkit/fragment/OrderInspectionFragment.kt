/*
 * Tabbed container that pairs three titles with three child fragments in a ViewPager and
 * TabLayout, matched by index. A tab listener shows the add button only on the second tab. While
 * that tab is selected, clicking the button posts 24 on the default RxBus for subscribers
 * elsewhere to handle. finishCreateView rebuilds both lists each time it runs, and newInstance
 * creates an instance without arguments.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.FragmentOrderInspectionBinding
import com.cyterio.inspectionkit.ktx.bindFragment
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.rxbus.RxBus

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [OrderInspectionFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class OrderInspectionFragment : LazyFragment() {

    private lateinit var binding: FragmentOrderInspectionBinding

    private var titles = ArrayList<String>()
    private var fragments = ArrayList<Fragment>()
    override fun finishCreateView(savedInstanceState: Bundle?) {
        // newInstance sets no arguments, so param1 and param2 stay null unless a caller supplies a
        // bundle.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }

        view?.run {
            binding = FragmentOrderInspectionBinding.bind(this)
        }

        // Clearing first keeps titles and fragments the same length and in step if the view is
        // created again. The mediator looks up titles by pager position, so a mismatch would go
        // out of bounds.
        titles.clear()
        fragments.clear()
        titles.add("检测模板")
        titles.add("故障检修")
        titles.add("遗留项目")

        fragments.add( OrderTemplateFragment.newInstance())
        fragments.add(OrderInspectionSubFragment.newInstance())
        fragments.add(OrderIssueFragment.newInstance())

        // Pages are bound with childFragmentManager and this fragment's lifecycle, tying them to
        // this fragment rather than the activity.
        binding.viewPager.bindFragment(childFragmentManager, lifecycle, fragments)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()

        // Adding the listener does not replay the current selection, so the button keeps its
        // layout visibility until the user changes tabs.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The match is on tab text against titles[1], so renaming or reordering titles
                // changes which tab shows the button. The click handler is reassigned each time
                // that tab is selected.
                if (tab?.text == titles[1]) {
                    binding.addBtn.visibility = View.VISIBLE
                    binding.addBtn.delayClick {
                        RxBus.getDefault().post(24)
                    }
                }else {
                    // INVISIBLE rather than GONE keeps the button's space in the layout.
                    binding.addBtn.visibility = View.INVISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_order_inspection
    }

    private var param1: String? = null
    private var param2: String? = null

    companion object {
        fun newInstance() =
            OrderInspectionFragment().apply {

            }
    }
}
