/*
 * Fetches the "new" issues for the vehicle identified by viewModel.creationVin and groups them
 * into JobCateItem rows by their maintenanceAdvice text. Each group gets the default template. The
 * rows are shown through a ConstructItemAdapter that shares the activity-scoped SubjectViewModel.
 * Tapping a row's checkAll view toggles that group in the view model's selection by name. The list
 * is redrawn whenever itemSize changes, and again 500 ms after every resume. The adapter and the
 * fetch are created only on the first resume.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.ConstructItemAdapter
import com.cyterio.inspectionkit.databinding.FragmentOrderIssueBinding
import com.cyterio.inspectionkit.model.ConstructItem
import com.cyterio.inspectionkit.model.JobCateItem
import com.cyterio.inspectionkit.model.JobTemplate
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.view_model.SubjectViewModel

class OrderIssueFragment:LazyFragment() {


    companion object {
        fun newInstance() = OrderIssueFragment()
    }

    private lateinit var binding: FragmentOrderIssueBinding

    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(SubjectViewModel::class.java)
    }
    private var adapter: ConstructItemAdapter? = null
    override fun getLayoutResId() = R.layout.fragment_order_issue

    override fun finishCreateView(state: Bundle?) {
        view?.let { binding = FragmentOrderIssueBinding.bind(it) }
        // Bound to the view's lifecycle, not the activity's. adapter is null until the first
        // onResume, and the safe call skips the refresh until then.
        viewModel.itemSize.observe(viewLifecycleOwner, Observer {
            adapter?.notifyDataSetChanged()
        })
    }

    override fun initRecyclerView() {
        // The adapter receives the view model, so its rows can read the shared selection state.
        adapter = ConstructItemAdapter(arrayListOf(), viewModel)
        binding.rvItems.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvItems.adapter = adapter
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val job = this@OrderIssueFragment.adapter!!.data[position] as JobCateItem
            when(view.id){
                R.id.checkAll ->{
                    // Toggle: a name already selected is removed, and any other name adds the
                    // whole job.
                    if (viewModel.containSelect(job.name)) viewModel.removeSelected(job.name) else viewModel.addSelected(job)
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isLoad){
            initRecyclerView()
            // creationVin may be null and is sent unchanged as the vin parameter.
            getOldIssue(viewModel.creationVin)
            isLoad = true
        }
        //延迟刷新
        binding.rvItems.postDelayed({
            // This runs on every resume, not only the first, so rows are redrawn from the current
            // view model state half a second later.
            adapter?.notifyDataSetChanged()
        },500)
    }

    private fun getOldIssue(vin: String?) {
        ZCOkGo.get("/api/vehicle-info/issues")
                .params("vin", vin)
                .params("status", "new")
                .execute(object :JsonCallback(){
                    override fun onFinish() {
                        super.onFinish()
                        // onFinish runs after both success and failure, so the loading indicator
                        // is always dismissed.
                        hideLoading()
                    }
                    override fun onSuccess(response: Response<*>) {
                        // Example: issues with advice A, B, A give two groups in order of first
                        // appearance, A holding two issues and B holding one.
                        val jobs = arrayListOf<JobCateItem>()
                        (response.body() as Base).response.let {
                            val items = it as MutableList<ConstructItem>?
                            if (items != null && items.isNotEmpty()){
                                items.forEach{
                                    var have = false
                                    // Group names are unique, because a new group is added only
                                    // when no match exists. So at most one group takes each issue.
                                    jobs.forEach{ job ->
                                        if (it.maintenanceAdvice == job.name){
                                            job.workItems?.add(it)
                                            have = true
                                        }
                                    }
                                    if (!have) {
                                        val jobItem = JobCateItem()
                                        jobItem.name = it.maintenanceAdvice
                                        jobItem.template = JobTemplate.defaultTemplate()
                                        jobItem.workItems = arrayListOf()
                                        jobItem.workItems?.add(it)
                                        jobs.add(jobItem)
                                    }
                                }
                                adapter?.setNewData(jobs)
                            }else{
                                // For a null or empty list, the empty-state image is set as the
                                // background and the adapter keeps its current data.
                                binding.rvItems.setBackgroundResource(R.mipmap.img_null)
                            }
                        }
                    }

                })
    }
}
