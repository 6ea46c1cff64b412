/*
 * Lists finished inspection tasks page by page, ten at a time, and opens search for finished tasks
 * from its search button. The paging cursor `offset` links the pieces. A pull-to-refresh or a
 * finished-task bus event sets it to 0, and load-more sets it to the current item count.
 * `onSuccess` then reads it to decide whether to replace or append rows, and whether to show the
 * end-of-list footer. `finishCreateView` must run before any request, because the callbacks use
 * `binding`, `adapter` and `footer`.
 */
package com.cyterio.inspectionkit.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.SearchActivity
import com.cyterio.inspectionkit.activity.TaskProcessActivity
import com.cyterio.inspectionkit.adapter.CarsAdapter
import com.cyterio.inspectionkit.databinding.FragmentCarlistBinding
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.OkGo
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode

/*
  历史检测
 */
class CarHistoryFragment : LazyFragment() {
    private lateinit var binding: FragmentCarlistBinding
    private lateinit var adapter: CarsAdapter
    private var teamId: String? = null
    private var status = "pending"
    private var userId: String? = null
    /**
     * Paging cursor sent as the request offset. At 0 the response replaces the list; above 0 it is
     * appended.
     */
    private var offset = 0
    /**
     * Sent as sortDirection, so tasks come back ordered by deliveryCheckedAt descending.
     */
    private var sort = "desc"
    /**
     * Inflated once, so the same instance can later be found by `removeFooterView` and re-added.
     */
    private lateinit var footer: View
    private fun toDetailActivity(task: TaskInfo) {
        val intent = Intent(mActivity, TaskProcessActivity::class.java)
        intent.putExtra("taskInfo", task)
        startActivity(intent)
    }

    companion object {
        /**
         * Keeps the status in the arguments bundle, which the framework restores when it recreates
         * the fragment.
         */
        fun getInstance(status: String): CarHistoryFragment {
            val instance = CarHistoryFragment()
            val bundle = Bundle()
            bundle.putString("status", status)
            instance.arguments = bundle
            return instance
        }
    }

    override fun getLayoutResId() = R.layout.fragment_carlist

    override fun finishCreateView(state: Bundle?) {
        // The binding is created only when a view exists. Every later `binding` access depends on
        // this step having run.
        view?.let {
            binding = FragmentCarlistBinding.bind(it)
            binding.shaixuan.visibility = View.GONE
        }
        // `toString()` on a missing argument gives the text "null", not a Kotlin null.
        status = arguments?.getString("status").toString()
        adapter = CarsAdapter(ArrayList())
        val layoutManager = LinearLayoutManager(mActivity)
        binding.recycleView.layoutManager = layoutManager
        binding.recycleView.adapter = adapter
        footer = LayoutInflater.from(mActivity).inflate(R.layout.footer_none_data, null)
        binding.refresh.setOnLoadMoreListener {
            // The next page starts after the rows already shown. For example, with 20 rows the
            // request uses offset 20.
            offset = adapter.data.size
            getData(false)
        }
        binding.refresh.setOnRefreshListener {
            offset = 0
            getData(false)
        }
        binding.searchBtn.visibility = View.VISIBLE
        binding.searchBtn.setOnClickListener {
            SearchActivity.startActivity("finished", mActivity)
        }
    }

    override fun lazyLoad() {
        // `isLoad` limits the spinner-backed first fetch to the first time this runs.
        if (!(isLoad)) {
            getData(true)
            isLoad = true
        }
    }

    private fun getData(show: Boolean) {
        if (show) {
            showLoading()
        }
        OkGo.get<Base<List<TaskInfo>>>("/api/inspection-tasks")
            .params("limit", 10)
            .params("offset", offset).params("status", "finished")
            .params("technicianUserId", userId)
            .params("sortProperty", "deliveryCheckedAt")
            .params("sortDirection", sort)
            .execute(object : JsonCallback<Base<List<TaskInfo>>>(binding.refresh) {
                override fun onSuccess(response: Response<Base<List<TaskInfo>>>) {
                    val data = response.body().response
                    if (!data.isNullOrEmpty()) {
                        binding.recycleView.setBackgroundColor(Color.WHITE)
                        // The first page replaces everything. It also drops a footer left by an
                        // earlier last page and turns load-more back on, since a last page turned
                        // it off.
                        if (offset == 0) {
                            if (adapter.footerLayoutCount > 0) {
                                // The footer removal is posted to the current looper, so it runs
                                // after this callback returns.
                                val handler = Handler()
                                handler.post {
                                    adapter.removeFooterView(footer)
                                }
                            }
                            binding.refresh.setEnableLoadMore(true)
                            adapter.setNewData(data)
                        } else {
                            adapter.addData(data)
                        }
                    } else {
                        // An empty first page clears the list and shows the empty-state image. An
                        // empty later page leaves the existing rows untouched.
                        if (offset == 0) {
                            adapter.setNewData(data)
                            binding.recycleView.setBackgroundResource(R.mipmap.img_null)
                        }
                    }
                    // Last page reached: stop loading more and show the end footer
                    if (offset > 0 && (data?.size ?: 0) < 10) {
                        binding.refresh.setEnableLoadMore(false)
                        val handler = Handler()
                        handler.post {
                            adapter.removeAllFooterView()
                            adapter.addFooterView(footer)
                        }

                    }

                }

                // This one callback serves first load, refresh and load-more. So it stops the
                // spinner and both refresh-layout indicators, whichever started the request.
                override fun onFinish() {
                    super.onFinish()
                    hideLoading()
                    binding.refresh.finishLoadMore()
                    binding.refresh.finishRefresh()
                }
            })
    }

    /**
     * Runs on the main thread because `getData` and its callbacks change views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            // Reloads from the first page without the spinner.
            EventType.TYPE_TASK_FINISHED -> {
                offset = 0
                getData(false)
            }
        }
    }


}
