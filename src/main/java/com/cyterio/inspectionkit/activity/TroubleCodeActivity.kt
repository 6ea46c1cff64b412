/*
 * Shows a history of trouble codes as grouped records and asks the server for a vehicle's code
 * history. initView sets up the toolbar and fills the list with values generated in initProblem.
 * It then starts the request in getCodes, which reads the vin and taskNo extras from the launching
 * intent.
 */
package com.cyterio.inspectionkit.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.adapter.TroubleCodeAdapter
import com.cyterio.inspectionkit.databinding.ActivityProblemCodeBinding
import com.cyterio.inspectionkit.model.ExpandCode
import com.cyterio.inspectionkit.model.TroubleCode
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo

class TroubleCodeActivity : VBaseActivity() {
    private lateinit var binding: ActivityProblemCodeBinding

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("历史故障码")
        initProblem()
        getCodes()
    }

    override fun getRootView(): View {
        binding = ActivityProblemCodeBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun initProblem() {
        val dataList = ArrayList<ExpandCode>()

        // This builds three groups, each with the same four codes 2000 to 2003. index scales the
        // mileage to 23456, 46912 and 70368, while every group shares one fixed time.
        for (index in 1..3) {
            val childList = ArrayList<TroubleCode>()
            for (i in 2000..2003) {
                val child = TroubleCode().apply {
                    state = i
                    name = "故障码$i"
                    code = i.toString()
                }
                childList.add(child)
            }
            val code = ExpandCode().apply {
                mileage = (23456 * index).toString()
                child = childList
                time = "2020-11-11 10:24"
            }
            dataList.add(code)
        }

        val adapter = TroubleCodeAdapter(mActivity)
        binding.recycleView.layoutManager = LinearLayoutManager(mActivity)
        binding.recycleView.adapter = adapter
        adapter.setNewData(dataList)
    }

    private fun getCodes() {
        // The request is a GET whose body is parsed as Base<Any>; the intent's taskNo extra is
        // sent under the name task_id.
        ZCOkGo.get<Base<Any>>("/api/vehicle-info/trouble-codes")
            .params("vin", intent.getStringExtra("vin"))
            .params("task_id",intent.getStringExtra("taskNo"))
            .params("start_date","")
            .execute(object : JsonCallback<Base<Any>>(this.loading) {
                override fun onSuccess(response: Response<Base<Any>>) {

                }
            })

    }


}
