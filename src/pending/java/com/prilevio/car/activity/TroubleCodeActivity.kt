/*
 * Shows a list of historical trouble codes. initView sets up the toolbar and title, fills the list
 * with locally generated groups in initProblem, and then requests codes from the server in
 * getCodes. The request uses the vin and taskNo intent extras, and the list stays as built by
 * initProblem.
 */
package com.prilevio.car.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.adapter.TroubleCodeAdapter
import com.prilevio.car.model.ExpandCode
import com.prilevio.car.model.TroubleCode
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo

class TroubleCodeActivity : BaseActivity() {
    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        title = "历史故障码"
        initProblem()
        getCodes()
    }


    /**
     * Builds three groups of four codes, 2000 to 2003, each used as the state, code and name
     * suffix. Mileage is 23456 times i, giving 23456, 46912 and 70368, and every group has a fixed
     * time string.
     */
    private fun initProblem() {
        val list = mutableListOf<Any>()
        for (i in 1..3) {
            val codes = mutableListOf<TroubleCode>()
            for (j in 2000..2003) {
                val code = TroubleCode()
                code.state = j
                code.name = "故障码$j"
                code.code = "$j"
                codes.add(code)
            }
            val expand = ExpandCode()
            expand.mileage = "${23456 * i}"
            expand.child = codes
            expand.time = "2020-11-11 10:24"
            list.add(expand)
        }
        val adapter = TroubleCodeAdapter(mActivity)
        findViewById<RecyclerView>(R.id.recycleView).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        adapter.setNewData(list)
    }

    private fun getCodes() {
        // Sends a GET with vin and task_id taken from the intent and an empty start_date; loading
        // is handed to the callback.
        OkGo.get<Base<Any>>("/api/vehicle-info/trouble-codes")
                .params("vin", intent.getStringExtra("vin"))
                .params("task_id", intent.getStringExtra("taskNo"))
                .params("start_date", "")
                .execute(object : JsonCallback<Base<Any>>(loading) {
                    override fun onSuccess(response: Response<Base<Any>>) {

                    }
                })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_problem_code
    }
}
