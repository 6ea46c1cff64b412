/*
 * Shows a paged list of service records for the VIN passed in the intent. Pages of 10 are fetched
 * with an offset. Pull-to-refresh sets the offset to 0, and load-more sets it to the number of
 * rows already shown. The response handler reads that same `offset` field to decide whether to
 * replace or append rows. Tapping a child view of a row opens ServiceDetailActivity with that
 * record's id and task number.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.adapter.ServiceRecAdapter
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.model.Record
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo

import kotlinx.android.synthetic.main.activity_repair_rec.*

class ServiceRecordActivity : BaseActivity() {
    private lateinit var adapter: ServiceRecAdapter
    private var vin: String? = null
    // Written by the refresh and load-more listeners and read when the response arrives. For
    // example, after two full pages the adapter holds 20 rows, so load-more asks for offset=20.
    private var offset: Int = 0

    override fun initView(onSaveInstance: Bundle?) {
        vin = intent.getStringExtra("vin")
        initToolBar()
        setTitle("维保记录")
        initProblem()
        // Only the first load shows the loading dialog; refresh and load-more pass null and rely
        // on the refresh header and footer.
        getRecode(loading)
    }

    private fun initProblem() {
        adapter = ServiceRecAdapter(R.layout.item_recorder, arrayListOf())
        recycleView.layoutManager = LinearLayoutManager(mActivity)
        recycleView.adapter = adapter
        // This is a child-click listener, so it fires only for child views that the adapter has
        // registered, not for a tap anywhere on the row.
        adapter.setOnItemChildClickListener { _, _, position ->
            val record = adapter.data[position] as Record
            val s = record._id
            val taskNo = record.taskNo
            ServiceDetailActivity.startActivity(s, taskNo, mActivity)
        }
        refresh.setOnRefreshListener {
            offset = 0
            getRecode(null)
        }
        refresh.setOnLoadMoreListener {
            // The next page starts right after the rows already shown, so the offset follows
            // whatever the list actually holds.
            offset = adapter.data.size
            getRecode(null)
        }
    }

    private fun getRecode(loadingDialog: LoadingDialog?) {
        OkGo.get<Base<*>>("/api/vehicle-info/service-records")
            .params("vin", vin)
            .params("scope", "org")
            .params("offset", offset)
            .params("limit", 10)
            .execute(object : JsonCallback<Base<*>>(loadingDialog) {
                override fun onSuccess(response: Response<Base<*>>) {

                    // This is an unchecked cast of the untyped body; a null list is handled by the
                    // empty branch below.
                    val response1 = response.body().response as List<Record>?
                    if (!response1.isNullOrEmpty()) {
                        recycleView.setBackgroundColor(Color.parseColor("#f5f5f5"))
                        if (offset == 0) {
                            // A refresh turns load-more back on, because an earlier short page may
                            // have turned it off.
                            refresh.setEnableLoadMore(true)
                            adapter.setNewData(response1)
                        } else {
                            adapter.addData(response1)
                        }
                    } else {
                        // An empty later page leaves the existing rows alone; only an empty first
                        // page clears the list and shows the placeholder image.
                        if (offset == 0) {
                            adapter.setNewData(response1)
                            recycleView.setBackgroundResource(R.mipmap.img_null)
                        }
                    }
                    // A page shorter than the limit means there is nothing more to load
                    if ((response1?.size ?: 0) < 10) {
                        refresh.setEnableLoadMore(false)
                    }
                }

                // This runs after success or failure. Both the refresh and the load-more
                // indicators are stopped, since the handler does not know which one started the
                // request.
                override fun onFinish() {
                    super.onFinish()
                    refresh.finishLoadMore()
                    refresh.finishRefresh()
                }
            })
    }

    companion object {
        fun startActivity(vin: String?, context: Context) {
            val intent = Intent(context, ServiceRecordActivity::class.java)
            intent.putExtra("vin", vin)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_repair_rec
    }

}
