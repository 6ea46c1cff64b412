/*
 * Lists the current member's account transactions with pull-to-refresh and load-more paging.
 * getDetail asks the member's transactions endpoint for 20 rows starting at a given offset. An
 * offset of 0 replaces the adapter's rows, and any other offset appends to them. Refresh requests
 * offset 0, and load-more uses the number of rows already shown as the next offset. onResume
 * triggers the first load while isLoad is false.
 */
package com.cyterio.inspectionkit.fragment

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.AccountDetailAdapter
import com.cyterio.inspectionkit.databinding.FragmentTranslationRecordBinding
import com.cyterio.inspectionkit.model.AccountTransaction
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view.RecycleViewDivider

class TranslationRecordFragment : BaseFragment<FragmentTranslationRecordBinding>(true) {

    /**
     * Created in initRecyclerView, and its row count drives the load-more offset.
     */
    private lateinit var adapter: AccountDetailAdapter

    override fun getLayoutResId(): Int {
        return R.layout.fragment_translation_record
    }

    override fun finishCreateView(state: Bundle?) {
        initRecyclerView()
        binding.refresh.setOnRefreshListener {
            getDetail(0)
        }
        binding.refresh.setOnLoadMoreListener {
            // The next offset equals the number of rows already loaded, so after two full pages of
            // 20 the request starts at 40.
            getDetail(adapter.data.size)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isLoad) {
            getDetail(0)
        }
    }

    override fun initRecyclerView() {
        binding.rvDetail.layoutManager = LinearLayoutManager(context)
        adapter = AccountDetailAdapter(ArrayList())
        // Adds a 0.5dp grey divider between rows.
        binding.rvDetail.addItemDecoration(
            RecycleViewDivider(
                mActivity,
                LinearLayoutManager.HORIZONTAL, DensityUtil.dp2px(0.5f), Color.parseColor("#999999")
            )
        )
        binding.rvDetail.adapter = adapter
    }

    private fun getDetail(offset: Int) {
        val user = UserCache.cache.getUser()
        ZCOkGo.get<Base<List<AccountTransaction>>>("/api/members/${user?.memberId}/account/transactions")
            .params("offset", offset)
            .params("limit", "20")
            .execute(object : JsonCallback<Base<List<AccountTransaction>>>() {
                override fun onSuccess(response: Response<Base<List<AccountTransaction>>>) {
                    val data = response.body().response
                    // An empty or null page on the first request clears the list and shows the
                    // empty-state image as the background. On later requests, existing rows are
                    // left as they are.
                    if (data.isNullOrEmpty()) {
                        if (offset == 0) {
                            adapter.setNewData(data)
                            binding.rvDetail.setBackgroundResource(R.mipmap.img_null)
                        }
                    } else {
                        // Replaces any empty-state image left by an earlier empty first page.
                        binding.rvDetail.setBackgroundColor(Color.WHITE)
                        if (offset == 0) {
                            adapter.setNewData(data)
                        } else {
                            adapter.addData(data)
                        }
                    }
                }

                // Runs after either success or failure, so both the refresh and load-more
                // indicators always stop.
                override fun onFinish() {
                    super.onFinish()
                    binding.refresh.finishRefresh()
                    binding.refresh.finishLoadMore()
                }
            })
    }
}
