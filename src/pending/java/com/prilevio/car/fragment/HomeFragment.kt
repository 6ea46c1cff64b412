/*
 * Shows inspection tasks in a pull-to-refresh list, fetched ten at a time from
 * /api/inspection-tasks. The filter and sort buttons change userId or sort and then call
 * autoRefresh. The refresh listener resets offset to 0 before calling getData, while load-more
 * sets offset to the current row count. The response callback reads offset when it runs and uses
 * it to decide whether to replace the rows or append to them. onFinish then stops the loading
 * indicator and both refresh animations.
 */
package com.prilevio.car.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.activity.ScanLicenseActivity
import com.prilevio.car.activity.SearchActivity
import com.prilevio.car.activity.TaskProcessActivity
import com.prilevio.car.adapter.CarsAdapter
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.UserCache
import kotlinx.android.synthetic.main.fragment_carlist.*

class HomeFragment : LazyFragment() {
    companion object {
        /**
         * The status string goes into the fragment arguments under "status", and finishCreateView
         * reads it back from there.
         */
        fun getInstance(status: String): HomeFragment {
            val inspectionTabFragment = HomeFragment()
            val bundle = Bundle()
            bundle.putString("status", status)
            inspectionTabFragment.arguments = bundle
            return inspectionTabFragment
        }
    }

    private lateinit var adapter: CarsAdapter
    private lateinit var footer: View
    // Counts the rows already loaded and is sent as the request offset; 0 means the first page,
    // and the success callback treats that page differently.
    private var offset: Int = 0

    private var status = "pending"
    // Null while the store tab is selected, and set from the cached user when the user tab is
    // selected.
    private var userId: String? = null
    private var teamId: String? = null
    private var sort = "asc"

    override fun getLayoutResId(): Int {
        return R.layout.fragment_carlist
    }

    override fun finishCreateView(state: Bundle?) {
        status = arguments?.getString("status").toString()

        adapter = CarsAdapter(R.layout.item_car_info, ArrayList())

        recycleView.layoutManager = LinearLayoutManager(mActivity)
        recycleView.adapter = adapter

        // Inflated only once so the same view can be added after the last page and removed when
        // the first page reloads.
        footer = LayoutInflater.from(mActivity).inflate(R.layout.footer_none_data, null)
        refresh.setOnLoadMoreListener {
            // With 20 rows shown, the next request asks for 10 rows starting at offset 20, and the
            // callback appends them.
            offset = adapter.data.size
            getData(false)
        }
        refresh.setOnRefreshListener {
            offset = 0
            getData(false)
        }


        storeMsg.isSelected = true
        storeMsg.setOnClickListener {
            storeMsg.isSelected = true
            userMsg.isSelected = false
            teamId = ""
            userId = null
            refresh.autoRefresh()
        }
        userMsg.setOnClickListener {
            storeMsg.isSelected = false
            userMsg.isSelected = true
            userId = UserCache.instance.user?.userId.toString()
            refresh.autoRefresh()
        }

        defaultBtn.setOnClickListener {
            it.isSelected = true
            timeBtn.isSelected = false
            sort = "asc"
            refresh.autoRefresh()
        }
        timeBtn.setOnClickListener {
            defaultBtn.isSelected = false
            it.isSelected = true
            sort = "desc"
            refresh.autoRefresh()
        }
        defaultBtn.isSelected = true

        createTaskBtn.setOnClickListener {
            ScanLicenseActivity.startActivity(0, mActivity)
        }

        searchBtn.setOnClickListener {
            SearchActivity.startActivity("inprogress", mActivity)
        }
    }


    // Both event codes reload the first page the same way, without showing the loading dialog.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            15 -> {
                offset = 0
                getData(false)
            }

            32 -> {
                offset = 0
                getData(false)
            }
        }
    }


    private fun toDetailActivity(task: TaskInfo) {
        val detail = Intent(mActivity, TaskProcessActivity::class.java)
        detail.putExtra("taskInfo", task)
        startActivity(detail)
    }


    // Runs only on the first lazy load and is the only call that shows the loading dialog; later
    // loads rely on the refresh animations.
    override fun lazyLoad() {
        if (!isLoad) {
            getData(true)
            isLoad = true
        }
    }

    private fun getData(show: Boolean) {
        if (show) {
            showLoading()
        }

        var path = "/api/inspection-tasks"
        OkGo.get<Base<MutableList<TaskInfo>>>(path).params("limit", 10)
            .params("offset", offset)
            .params("status", "inprogress")
            .params("technicianUserId", userId)
            .params("sortDirection", sort)

            .execute(object : JsonCallback<Base<MutableList<TaskInfo>>>() {

                override fun onSuccess(response: Response<Base<MutableList<TaskInfo>>>) {
                    // Returns early if the fragment's view was destroyed before the response
                    // arrived, because the code below touches its views.
                    if (view == null) return
                    val body = response.body().response
                    // An empty first page clears the list and shows the empty-task background and
                    // the create button. An empty later page leaves the existing rows in place.
                    if (body.isNullOrEmpty()) {
                        if (offset == 0) {
                            adapter.setNewData(body)
                            createTaskBtn.visibility = View.VISIBLE
                            recycleView.setBackgroundResource(R.mipmap.image_empty_task)
                        }
                    } else {
                        recycleView.setBackgroundColor(Color.WHITE)
                        createTaskBtn.visibility = View.GONE
                        if (offset == 0) {
                            refresh.setEnableLoadMore(true)
                            // Removes the end-of-data footer left by an earlier last page before
                            // loading fresh rows.
                            if (adapter.footerLayoutCount > 0) {
                                adapter.removeFooterView(footer)
                            }
                            adapter.setNewData(body)
                        } else {
                            adapter.addData(body!!)
                        }
                    }

                    // Only pages after the first can end the list. For example, offset 20
                    // returning 4 rows disables load-more and adds the footer, while a first page
                    // of 4 rows leaves load-more on.
                    if (offset > 0 && (body?.size ?: 0) < 10) {
                        refresh.setEnableLoadMore(false)
                        adapter.addFooterView(footer)
                    }
                }

                // Runs after success or failure, so the spinner and both refresh animations stop
                // either way; refresh is null-checked in case the view is gone.
                override fun onFinish() {
                    super.onFinish()
                    hideLoading()
                    refresh?.finishLoadMore()
                    refresh?.finishRefresh()
                }
            })
    }
}
