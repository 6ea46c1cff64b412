/*
 * Shows a list of user-defined job items, first taken from the fragment arguments, and lets the
 * user select, delete and add them. `finishCreateView` binds the views and wires the buttons, and
 * the first `onResume` calls `initData` to build the adapter, so the binding must exist before the
 * adapter is made. Selection is stored in the activity-scoped `SubjectViewModel`, edit mode is
 * kept in the `editModel` LiveData, and every deletion or addition writes the whole list as JSON
 * to `SPUtil` under `KEY_ITEM`.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.ConstructItemAdapter
import com.cyterio.inspectionkit.databinding.FragmentGroupItemsBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.JobCateItem
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.view_model.SubjectViewModel

/**
 * 用户自定义操作项
 */
class CustomJobItemFragment : LazyFragment() {
    private lateinit var binding: FragmentGroupItemsBinding
    private lateinit var adapter: ConstructItemAdapter
    /**
     * Starts as false so that the `!!` reads in the edit toggle and in `onBusEvent` never see
     * null; each tap of `editBtn` flips it.
     */
    private var editModel = MutableLiveData<Boolean>(false)

    /**
     * Scoped to the activity, so any fragment in the same activity that uses this view model sees
     * the same selection.
     */
    private val subjectVM: SubjectViewModel by lazy {
        ViewModelProvider(requireActivity())[SubjectViewModel::class.java]
    }


    override fun getLayoutResId(): Int {
        return R.layout.fragment_group_items
    }

    /**
     * Every later use of `binding`, in `initData` and `onBusEvent`, depends on this assignment
     * having already run.
     */
    override fun finishCreateView(state: Bundle?) {
        view?.let {
            binding = FragmentGroupItemsBinding.bind(it)
            binding.topLayout.visibility = View.VISIBLE
        }
        binding.addBtn.delayClick {
            RxBus.getDefault().post(EventType.TYPE_CUSTOM_JOB)
        }
        binding.editBtn.setOnClickListener {
            editModel.value = !editModel.value!!
        }
        // The adapter is created only on the first resume, so a size change that arrives earlier
        // must skip the refresh.
        subjectVM.itemSize.observe(this) {
            if (::adapter.isInitialized) {
                adapter.notifyDataSetChanged()
            }
        }

    }

    private fun initData() {
        val items = arguments?.getParcelableArrayList<JobCateItem>(KEY_ITEM) ?: arrayListOf()
        adapter = ConstructItemAdapter(items, subjectVM)
        binding.rvItems.layoutManager = LinearLayoutManager(mActivity)
        binding.rvItems.adapter = adapter
        adapter.setOnItemChildClickListener { ada, view, position ->
            val item = adapter.data[position]
            when (view.id) {
                R.id.checkAll -> {
                    // Items are matched by `name`, so two items with the same name share one
                    // selection state.
                    if (subjectVM.containSelect(item.name)) {
                        subjectVM.removeSelected(item.name)
                    } else {
                        subjectVM.addSelected(item)
                    }
                    ada.notifyItemChanged(position)
                }
                R.id.deleteBtn -> {
                    ada.remove(position)
                    // The save is delayed by 200 ms and then stores the full remaining
                    // `adapter.data`, not only the removed row.
                    binding.rvItems.postDelayed({
                        SPUtil.putObject(KEY_ITEM, Convert.toJson(adapter.data))
                    }, 200)

                }
            }
        }
        editModel.observe(this) {
            // The 200 ms delay postpones the adapter's edit flag and the button changes; `true`
            // shows "完成" and the add button, `false` shows "编辑" and hides it.
            binding.addBtn.postDelayed({
                adapter.setEditModel(it)
                if (it) {
                    binding.editBtn.text = "完成"
                    binding.addBtn.visibility = View.VISIBLE
                } else {
                    binding.addBtn.visibility = View.GONE
                    binding.editBtn.text = "编辑"
                }
            }, 200)
        }
        // With no items, the add button is shown even outside edit mode, so the user can still add
        // one.
        if (items.isEmpty()) {
            binding.addBtn.visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            // event 11 carries a newly added JobCateItem
            EventType.TYPE_CUSTOM_JOB_ADD -> {
                val item = event.obj as JobCateItem
                adapter.addData(item)
                // Outside edit mode the add button is hidden once an item exists; in edit mode it
                // stays visible.
                if (!editModel.value!!) {
                    binding.addBtn.visibility = View.GONE
                }
                SPUtil.putObject(KEY_ITEM, Convert.toJson(adapter.data))
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // `isLoad` makes `initData` run only once; later resumes just redraw the rows.
        if (!isLoad) {
            initData()
            isLoad = true
        }
        adapter.notifyDataSetChanged()
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        const val KEY_ITEM = "items"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param item Initial job items.
         * @return A new instance of fragment CustomJobItemFragment.
         */
        @JvmStatic
        fun newInstance(item: ArrayList<JobCateItem>) =
            CustomJobItemFragment().apply {
                // `initData` reads this same key, with an empty list as the fallback.
                arguments = Bundle().apply {
                    putParcelableArrayList(KEY_ITEM, item)
                }
            }
    }
}
