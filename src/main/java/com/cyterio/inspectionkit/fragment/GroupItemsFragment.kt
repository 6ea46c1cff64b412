/*
 * Shows one group's items in a list and lets the user toggle each item's selection in a view model
 * shared across the activity. finishCreateView reads the group from the arguments, binds the view
 * and refreshes the list whenever the shared item count changes. The adapter is built only on a
 * resume where isLoad is false, and isLoad is then set. Every resume also schedules a full refresh
 * half a second later, so the selection marks follow the shared state.
 */
package com.cyterio.inspectionkit.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.ConstructItemAdapter
import com.cyterio.inspectionkit.databinding.FragmentGroupItemsBinding
import com.cyterio.inspectionkit.model.JobCateGroups
import com.cyterio.inspectionkit.model.JobCateItem
import com.cyterio.inspectionkit.view_model.SubjectViewModel

class GroupItemsFragment : LazyFragment() {
    private var group: JobCateGroups? = null
    private var adapter: ConstructItemAdapter? = null
    private lateinit var binding: FragmentGroupItemsBinding

    /**
     * Scoped to the activity, so every fragment of the same activity that uses this provider works
     * on one selection set.
     */
    private val subjectVM by lazy { ViewModelProvider(requireActivity()).get(SubjectViewModel::class.java) }

    override fun getLayoutResId(): Int = R.layout.fragment_group_items

    override fun finishCreateView(state: Bundle?) {
        arguments?.let {
            group = it.getParcelable(ARG_PARAM1)
        }
        view?.let {
            binding = FragmentGroupItemsBinding.bind(it)
            //不需要显示TOP布局LAYOUT
            binding.topLayout.visibility = View.GONE;
        }
        //itemSize变化时adapter进行刷新，重新匹配选中
        subjectVM.itemSize.observe(viewLifecycleOwner) {
            // Observed on the view's lifecycle, so the first delivery comes before this fragment's first
            // resume; the adapter is still null then and the call does nothing.
            adapter?.notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        if (!isLoad) {
            var items = group?.items
            // A group with no items gets an empty list, so the adapter and click handling are
            // still set up.
            if (items == null) {
                items = ArrayList()
            }
            adapter = ConstructItemAdapter(items, subjectVM)
            binding.rvItems.layoutManager = LinearLayoutManager(mActivity)
            binding.rvItems.adapter = adapter
            adapter?.setOnItemChildClickListener { baseAdapter, view, position ->
                val item = this@GroupItemsFragment.adapter!!.data[position] as JobCateItem
                // Only taps on the checkAll child toggle anything: an item already selected by
                // name is removed, otherwise it is added, and just that row is redrawn.
                if (view!!.id == R.id.checkAll) {
                    if (subjectVM.containSelect(item.name)) {
                        subjectVM.removeSelected(item.name)
                    } else {
                        subjectVM.addSelected(item)
                    }
                    baseAdapter.notifyItemChanged(position)
                }
            }
            isLoad = true
        }
        // This runs on every resume, not only the first, so the rows show selection changes made
        // while this fragment was not resumed.
        binding.rvItems.postDelayed({
            adapter?.notifyDataSetChanged()
        }, 500)
    }

    companion object {
        private const val ARG_PARAM1 = "param1"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment GroupItemsFragment.
         */
        @JvmStatic
        fun newInstance(param1: JobCateGroups) =
            GroupItemsFragment().apply {
                // Kept as a Parcelable in the arguments so the group is still there when the
                // fragment is recreated.
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, param1)
                }
            }
    }
}
