/*
 * Shows a summary of the current task's vehicle and prepares a flow presenter for it. The base
 * activity gets the layout from getRootView, which inflates the binding. The inherited initView
 * then fills the views from the nullable task. After that it creates FlowPresenterImp with the
 * shared loading indicator and this activity as its view. The presenter reports back to the
 * activity through onAddFlow, onFlows and onStartFlow.
 */
package com.cyterio.inspectionkit.activity

import android.os.Bundle
import android.view.View
import com.bumptech.glide.request.RequestOptions
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ActivityStartMissionBinding
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.network.mvp.FlowPresenter
import com.cyterio.inspectionkit.network.mvp.FlowPresenterImp
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.ScreenUtils

class StartMissionActivity : VBaseActivity(), FlowPresenter.FlowView {
    private lateinit var binding: ActivityStartMissionBinding
    private var flowPresenter: FlowPresenter? = null

    override fun initView(onSaveInstance: Bundle?) {
        setStatusColor(0)
        initToolBar()
        ScreenUtils.translucentNavigationBar(this)
        initView()
        flowPresenter = FlowPresenterImp(loading, this)
    }

    private fun initView() {
        // binding is lateinit and is set only in getRootView, so this must run after that call or
        // the access throws.
        binding.vehicleName.text = task?.vehicleName
        binding.plateNo.text = task?.licensePlateNo
        val options = RequestOptions()
        options.placeholder(R.mipmap.image_car_view)
        task?.vehicleImageUrl?.let {
            GlideUtil.getInstance().glideLoad(this, it, binding.ivImage,options)
        }
        binding.agentName.text = task?.serviceAgentName
        // When task or its mileage is null, the string template inserts the text null before the
        // unit.
        binding.carDistance.text = "${task?.vehicleMileage}km"
        binding.year.text = "${task?.vehicleModelYear}年"
        binding.startBtn.setOnClickListener {
        }
    }

    override fun getRootView(): View {
        binding = ActivityStartMissionBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onAddFlow(flow: TaskFlow?) {

    }

    override fun onFlows(data: List<TaskFlow>?) {

    }

    override fun onStartFlow(flow: TaskFlow?) {

    }

}
