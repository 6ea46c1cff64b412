/*
 * Shows a paged, pull-to-refresh list of finished inspection tasks from "/api/inspection-tasks",
 * fetched ten at a time. The filter and sort buttons change userId or sort and then call
 * autoRefresh, whose listener resets offset to 0 and calls getData. Load-more sets offset to the
 * number of items already shown. The getData callback replaces the list when offset is 0 and
 * appends to it otherwise, then shows an empty-state background or a no-more-data footer. The
 * first load runs once through lazyLoad, and an RxBus event with what 32 reloads from the start.
 */
package com.prilevio.car.fragment

import android.os.Bundle
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.model.Response
import com.prilevio.car.R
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

class CarHistoryFragment() : LazyFragment() {
    private var status = "pending"
    private var offset = 0
    private var sort = "desc"
    private lateinit var adapter: CarsAdapter
    private var teamId: String? = null
    private var userId: String? = null
    private lateinit var footer: View

    companion object {
        fun getInstance(status: String): CarHistoryFragment {
            val fragment = CarHistoryFragment()
            val data = Bundle()
            data.putString("status", status)
            fragment.arguments = data
            return fragment
        }
    }

    override fun finishCreateView(state: Bundle?) {
        // A missing argument makes toString return the text "null" rather than a null value.
        status = arguments?.getString("status").toString()
        adapter = CarsAdapter(R.layout.item_car_history, arrayListOf())
        val manager = LinearLayoutManager(mActivity)
        recycleView.setLayoutManager(manager)
        recycleView.adapter = adapter
        footer = LayoutInflater.from(mActivity).inflate(R.layout.footer_none_data, null)
        refresh.setOnLoadMoreListener {
            // Offset equals the count of rows already shown, so after two full pages the next
            // request asks from offset 20.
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
            // The store view sends no user id, so the list is not tied to the current technician.
            userId = null
            refresh.autoRefresh()
        }

        userMsg.setOnClickListener {
            storeMsg.isSelected = false
            userMsg.isSelected = true
            // If no user is cached, toString produces the text "null", and that text is sent as
            // the id.
            userId = UserCache.getInstance().user?.userId.toString()
            refresh.autoRefresh()
        }

        defaultBtn.setOnClickListener {
            defaultBtn.isSelected = true
            timeBtn.isSelected = false
            // The default button sorts ascending and the time button sorts descending, both on
            // deliveryCheckedAt.
            sort = "asc"
            refresh.autoRefresh()
        }

        timeBtn.setOnClickListener {
            defaultBtn.isSelected = false
            timeBtn.isSelected = true
            sort = "desc"
            refresh.autoRefresh()
        }
        defaultBtn.isSelected = true
        searchBtn.visibility = View.VISIBLE
        statusBtn.visibility = View.GONE
        searchBtn.setOnClickListener {
            SearchActivity.startActivity("finished", mActivity)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            32 -> {
                // This reloads from the first page without the loading dialog, because flag is
                // false.
                offset = 0
                getData(false)
            }
        }
    }

    private fun toDetailActivity(data: TaskInfo) {
        val intent = Intent(mActivity, TaskProcessActivity::class.java)
        intent.putExtra("taskInfo", data)
        startActivity(intent)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_carlist
    }

    override fun lazyLoad() {
        // The isLoad check keeps a repeated lazy trigger from fetching the first page again.
        if (!isLoad) {
            getData(true)
            isLoad = true
        }
    }

    private fun getData(flag: Boolean) {
        // Only the initial load shows the dialog, since refresh and load-more already show the
        // refresh layout's own indicator.
        if (flag) {
            showLoading()
        }
        OkGo.get<Base<*>>("/api/inspection-tasks")
            .params("limit", 10)
            .params("offset", offset)
            .params("status", "finished")
            .params("technicianUserId", userId)
            .params("sortProperty", "deliveryCheckedAt")
            .params("sortDirection", sort)
            .execute(object : JsonCallback() {
                override fun onSuccess(response: Response<*>) {
                    val body = response.body() as Base<*>
                    val data = body.response as List<TaskInfo>?
                    if (null == data || data.isEmpty()) {
                        // An empty first page clears the list and shows the empty image. An empty
                        // later page leaves the rows as they are.
                        if (offset == 0) {
                            adapter.setNewData(data)
                            recycleView.setBackgroundResource(R.mipmap.img_null)
                        }
                    } else {
                        recycleView.setBackgroundColor(Color.WHITE)
                        if (offset == 0) {
                            // A footer from an earlier short page is removed, and load-more is
                            // turned back on, before the new first page replaces the data.
                            if (adapter.footerLayoutCount > 0) {
                                adapter.removeFooterView(footer)
                            }
                            refresh?.setEnableLoadMore(true)
                            adapter.setNewData(data)
                        } else {
                            adapter.addData(data)
                        }
                    }
                    // A short page after the first one means there is nothing more to load
                    if (offset > 0 && (data?.size ?: 0) < 10) {
                        // For example, at offset 20 a reply of 4 items stops further loading and
                        // adds the footer. A short first page adds no footer.
                        refresh?.setEnableLoadMore(false)
                        adapter.addFooterView(footer)
                    }
                }

                override fun onFinish() {
                    // onFinish runs after success or failure, so both refresh indicators and the
                    // dialog always close here.
                    super.onFinish()
                    hideLoading()
                    refresh?.finishLoadMore()
                    refresh?.finishRefresh()
                }
            })
    }
}
