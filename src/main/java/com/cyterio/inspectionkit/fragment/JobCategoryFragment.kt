/*
 * Shows a job category's groups as tabs, each backed by a GroupItemsFragment page in a ViewPager.
 * finishCreateView reads the parcelled category, binds the view, attaches the still-empty
 * fragments list to the pager and links the tabs through TabLayoutMediator. onResume fills titles
 * and fragments only once, guarded by isLoad, and then notifies the adapter. titles and fragments
 * must stay index-aligned, because the mediator reads titles[position] for each page.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.FragmentJobCategoryBinding
import com.cyterio.inspectionkit.ktx.bindFragment
import com.cyterio.inspectionkit.model.JobCategories

class JobCategoryFragment : LazyFragment() {

    private lateinit var binding: FragmentJobCategoryBinding
    private var bean: JobCategories? = null
    private var titles = ArrayList<String>()
    private var fragments = ArrayList<Fragment>()

    companion object {
        private const val ARG_PARAM1 = "param1"

        @JvmStatic
        fun newInstance(param1: JobCategories) =
            JobCategoryFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, param1)
                }
            }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_job_category
    }

    override fun finishCreateView(state: Bundle?) {
        arguments?.let {
            bean = it.getParcelable<JobCategories>(ARG_PARAM1)
        }
        view?.let {
            binding = FragmentJobCategoryBinding.bind(it)
        }
        // The list is empty at this point and is filled later in onResume.
        binding.viewPager.bindFragment(childFragmentManager, lifecycle, fragments)

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }

    override fun onResume() {
        super.onResume()

        if (!isLoad) {
            bean?.groups?.forEach {
                // A group named Brakes with 4 items gives "Brakes(4)". When items is null the text
                // reads "Brakes(null)".
                val name = "${it.name}(${it.items?.size})"
                // When the adapter is notified below, the attached mediator rebuilds the tabs from
                // the adapter and takes their text from titles.
                val tab = binding.tabLayout.newTab().setText(name)
                binding.tabLayout.addTab(tab)
                titles.add(name)
                fragments.add(GroupItemsFragment.newInstance(it))
            }
            // This keeps every group page alive. ViewPager2 rejects a limit below 1, so an empty
            // category still uses 1.
            binding.viewPager.offscreenPageLimit = fragments.size.coerceAtLeast(1)
            isLoad = true
        }
        // This runs on every resume, not only on the first load.
        binding.viewPager.adapter?.notifyDataSetChanged()
    }
}
