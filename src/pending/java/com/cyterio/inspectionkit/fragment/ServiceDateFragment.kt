/*
 * Shows maintenance plans in a paged, pull-to-refresh list backed by StoreViewModel. The refresh
 * and load-more listeners send requests, and one observer on plans uses offset to decide whether
 * results replace or extend the adapter's data, then stops both indicators. The first load runs in
 * onResume, guarded by the base fragment's load flag.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.MaintenanceAdapter
import com.cyterio.inspectionkit.databinding.FragmentServiceDateBinding
import com.cyterio.inspectionkit.view_model.StoreViewModel

class ServiceDateFragment : BaseFragment<FragmentServiceDateBinding>() {

    private lateinit var viewModel: StoreViewModel
    private lateinit var adapter: MaintenanceAdapter
    /**
     * Zero means the next plans result replaces the list; any other value means it is appended.
     */
    private var offset=0

    override fun getLayoutResId(): Int {
        return R.layout.fragment_service_date
    }

    override fun finishCreateView(state: Bundle?) {
        viewModel = ViewModelProvider(this).get(StoreViewModel::class.java)

        initRecycleView()

        viewModel.plans.observe(this, Observer {
            if (offset==0) {
                adapter.setNewData(it ?: ArrayList())
            } else {
                if (!it.isNullOrEmpty()) {
                    adapter.addData(it)
                }
            }
            binding.refresh.finishRefresh()
            binding.refresh.finishLoadMore()
        })

        binding.refresh.setOnRefreshListener {
            offset=0
            viewModel.getMaintenancePlans()
        }

        binding.refresh.setOnLoadMoreListener {
            // The next page starts after the rows already shown, e.g. 20 loaded rows give offset
            // 20.
            offset=adapter.data.size
            viewModel.getMaintenancePlans(offset = offset)
        }
    }

    private fun initRecycleView(){
        adapter= MaintenanceAdapter(ArrayList())
        binding.rvPlans.adapter=adapter
        binding.rvPlans.layoutManager=LinearLayoutManager(getMContext())
    }

    override fun onResume() {
        super.onResume()
        // The flag is set before requesting, so later resumes do not reload.
        if (!isLoad()) {
            //加载数据
            setLoad(true)
            viewModel.getMaintenancePlans()
        }
    }
}
