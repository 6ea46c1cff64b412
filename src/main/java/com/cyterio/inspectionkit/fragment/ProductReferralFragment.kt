/*
 * Shows referral records in a pull-to-refresh list, loading pages from ProductVM with a string
 * cursor. finishCreateView reads the server-agent flag, builds the adapter and requests the first
 * page with a null cursor. It then observes the results. A result either replaces the rows or is
 * appended to them, depending on whether the cursor was null. Refresh resets the cursor, while
 * load-more sends the stored one.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.FragmentProductReffralBinding
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.view.RecycleViewDivider
import com.cyterio.inspectionkit.view_model.ProductVM

class ProductReferralFragment : BaseFragment<FragmentProductReffralBinding>() {
    private lateinit var adapter: ReferralAdapter
    lateinit var viewModel :ProductVM

    /**
     * A null value means the next result is a first page and replaces the list. Each non-empty
     * result sets it to the cursor that result returns.
     */
    private var offset :String?=null
    private var hasMore = true

    override fun getLayoutResId(): Int {
        return R.layout.fragment_product_reffral
    }

    companion object{

        const val kParam = "server_agent"

        /**
         * Stores the flag under kParam. finishCreateView reads it back and falls back to false
         * when arguments are absent.
         */
        fun instance(isServerAgent :Boolean): ProductReferralFragment {
            val fragment = ProductReferralFragment()
            val bundle = Bundle()
            bundle.putBoolean(kParam ,isServerAgent)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun finishCreateView(state: Bundle?) {
        val isServerAgent = (arguments?.getBoolean(kParam) ?: false) as Boolean
        initRecycleView(isServerAgent)

        viewModel = ViewModelProvider(this).get(ProductVM::class.java)
        viewModel.getReferralRecord(offset ,isServerAgent)

        viewModel.referral.observe(this) {
            if (it.data?.isNotEmpty() == true) {
                binding.rvItems.background = null
                if (offset == null) {
                    adapter.setNewData(it.data)
                } else {
                    adapter.addData(it.data)
                }

                binding.refresh.apply {
                    finishRefresh()
                    finishLoadMore()
                    // a full page of 10 means more records may follow
                    setEnableLoadMore(it.data.size >= 10)
                }

                offset = it.cursor
            } else {
                // An empty first page clears the list and shows the empty-state image. An empty
                // later page keeps the existing rows and only stops load-more.
                if (offset == null) {
                    adapter.setNewData(it.data)
                    binding.rvItems.setBackgroundResource(R.mipmap.img_null)
                }
                binding.refresh.apply {
                    finishRefresh()
                    finishLoadMore()
                    setEnableLoadMore(false)
                }
            }
        }

        binding.refresh.apply {
            setOnLoadMoreListener {
                viewModel.getReferralRecord(offset ,isServerAgent)
            }

            setOnRefreshListener {
                offset = null
                viewModel.getReferralRecord(offset ,isServerAgent)
            }
        }
    }

    private fun initRecycleView(isServerAgent: Boolean) {
        adapter = ReferralAdapter(arrayListOf(), isServerAgent)
        binding.rvItems.adapter = adapter
        binding.rvItems.layoutManager = LinearLayoutManager(mContext)

        // The divider is 1dp thick, converted to pixels, and light grey.
        val itemDecoration = RecycleViewDivider(
            mActivity,
            RecyclerView.HORIZONTAL,
            DensityUtil.dp2px(1f),
            0xffcccccc.toInt()
        )
        binding.rvItems.addItemDecoration(itemDecoration)
    }
}
