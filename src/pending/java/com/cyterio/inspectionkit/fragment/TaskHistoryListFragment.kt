/*
 * Lists finished inspection tasks in pages of ten, either those assigned to the current user or
 * all of them, chosen with the radio group. The radio listener saves the choice under KEY_CHOICE,
 * sets technicianId and restarts at offset 0. lazyLoad restores that saved choice. Refresh,
 * load-more and bus events all call getData with an offset. getData replaces the list when offset
 * is 0 and appends otherwise. On a short later page it stops load-more and may add a no-more-data
 * footer.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.SearchActivity
import com.cyterio.inspectionkit.adapter.TaskListAdapter
import com.cyterio.inspectionkit.databinding.FragmentCarlistBinding
import com.cyterio.inspectionkit.model.TaskBean
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.utils.UserCache

class TaskHistoryListFragment : LazyFragment() {

    lateinit var binding: FragmentCarlistBinding

    /**
     * Number of items to skip in the next request. It is 0 for the first page and otherwise the
     * count already shown, so it goes 0, 10, 20 as full pages arrive.
     */
    var offset = 0
    /**
     * Sent as assignedTo. It holds the user's memberId for the personal choice and null for the
     * store choice.
     */
    private var technicianId: String? = null
    lateinit var adapter: TaskListAdapter
    lateinit var footer: View

    private var status = "pending"
    private var sort = "desc"

    /**
     * Time of the last non-empty first-page load, which lazyLoad compares against a 60-second
     * window.
     */
    var lastRefreshTime: Long = 0

    override fun getLayoutResId(): Int {
        return R.layout.fragment_carlist
    }

    companion object {
        const val KEY_CHOICE = "CHOOSED"
        fun getInstance(status: String): TaskHistoryListFragment {
            val fragment = TaskHistoryListFragment()
            val bundle = Bundle()
            bundle.putString("status", status)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun finishCreateView(state: Bundle?) {
        binding = FragmentCarlistBinding.bind(requireView())
        // toString turns a missing argument into the text "null" rather than null.
        status = arguments?.getString("status").toString()
        adapter = TaskListAdapter(arrayListOf())
        val layoutManager = LinearLayoutManager(mActivity)
        binding.recycleView.layoutManager = layoutManager
        binding.recycleView.adapter = adapter
        footer = LayoutInflater.from(mActivity).inflate(R.layout.footer_none_data, null)
        binding.refresh.setOnLoadMoreListener {
            // Taking the offset from the adapter size keeps paging in step with what is actually
            // displayed.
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
        initBtn()
    }

    private fun initBtn() {
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.serverAgentBtn -> {
                    SPUtil.putObject(KEY_CHOICE, "个人")
                    binding.title.text = "个人工单"
                    val user = UserCache.getCache().user
                    // If no user is cached, technicianId keeps its previous value.
                    user?.apply {
                        technicianId = memberId
                    }
                }
                R.id.storeBtn -> {
                    SPUtil.putObject(KEY_CHOICE, "门店")
                    binding.title.text = "历史工单"
                    technicianId = null
                }
            }
            offset = 0
            getData(true)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        // Only bus events whose what equals 32 reload the first page; all others are ignored.
        if (event.what == 32) {
            offset = 0
            getData(false)
        }
    }

    override fun lazyLoad() {
        val cTime = System.currentTimeMillis()
        // Restores the saved choice only when a minute has passed since the last first-page load.
        // For example, a load at t=0 and a return at t=45s skip this, while a return at t=70s runs
        // it. Any saved value other than 个人, or none at all, selects storeBtn.
        if (cTime - lastRefreshTime > 60 * 1000) {
            val i = SPUtil.getObject(KEY_CHOICE, "") as String
            val checkedId = if (i == "个人") {
                R.id.serverAgentBtn
            } else {
                R.id.storeBtn
            }
            // The check runs 150 ms later. When it changes the selection, the listener in initBtn
            // resets offset and reloads.
            binding.radioGroup.postDelayed({
                binding.radioGroup.check(checkedId)
            }, 150)
        }
        // This first load runs whether or not the timed check above ran.
        if (!isLoad) {
            getData(true)
            isLoad = true
        }
    }

    private fun getData(show: Boolean) {
        if (show) {
            showLoading()
        }
        ZCOkGo.get("/api/inspection-tasks")
            .params("limit", 10)
            .params("offset", offset)
            .params("status", "finished")
            .params("assignedTo", technicianId)
            .params("sortProperty", "deliveryCheckedAt")
            .params("sortDirection", sort)
            .execute(object : JsonCallback(binding.refresh) {
                override fun onSuccess(response: Response<*>) {
                    val base = response.body() as Base
                    val bean = base.response as List<TaskBean>?
                    if (bean != null && bean.isNotEmpty()) {
                        binding.recycleView.setBackgroundResource(R.color.main_bg)
                        // Offset 0 marks a refresh. The data replaces the list, load-more is
                        // re-enabled after a possible earlier disable, and any footer is removed
                        // in a posted call.
                        if (offset == 0) {
                            lastRefreshTime = System.currentTimeMillis()
                            if (adapter.footerLayoutCount > 0) {
                                binding.recycleView.post {
                                    adapter.removeFooterView(footer)
                                }
                            }
                            binding.refresh.setEnableLoadMore(true)
                            adapter.setNewData(bean)
                        } else {
                            adapter.addData(bean)
                        }
                    } else {
                        // An empty later page leaves the list as it is. Only an empty first page
                        // clears it and shows the img_null background.
                        if (offset == 0) {
                            if (adapter.footerLayoutCount > 0) {
                                binding.recycleView.post {
                                    adapter.removeAllFooterView()
                                }
                            }
                            adapter.setNewData(bean)
                            binding.recycleView.setBackgroundResource(R.mipmap.img_null)
                        }
                    }

                    // A later page with fewer than 10 items means the end was reached. The
                    // footer-count check keeps this from running twice.
                    if (offset > 0 && (bean?.size ?: 0) < 10 && adapter.footerLayoutCount <= 0) {
                        binding.refresh.setEnableLoadMore(false)
                        // the no-more-data footer is only shown once the list is taller than the screen
                        val dp2px = DensityUtil.dp2px(130f) * (offset + 2)
                        if (dp2px > ScreenUtil.getScreenHeight(context)) {
                            adapter.setFooterView(footer)
                        }
                    }

                }

                override fun onFinish() {
                    super.onFinish()
                    // onFinish runs after both success and failure, so the loading view and both
                    // refresh indicators are always ended.
                    hideLoading()
                    binding.refresh.finishLoadMore()
                    binding.refresh.finishRefresh()

                }
            })
    }

}
