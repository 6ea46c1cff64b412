/*
 * Shows one inspection task's work record: a car-info header above the task's events, grouped by
 * type. initView reads the task from the intent, then sends two separate GET requests: one by VIN
 * for vehicle details and one by task number for events. The vehicle callback builds a header view
 * inside the adapter. The events callback folds the response into EventOrg groups in the shared
 * data list. It then flattens those groups into one list, with a synthetic header row starting
 * each group, and gives the header positions to the adapter.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.adapter.EventDetailAdapter
import com.prilevio.car.model.EventOrg
import com.prilevio.car.model.TaskEvent
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.model.VinCarInfo
import com.prilevio.car.model.VinResponse
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.GlideUtil
import com.prilevio.car.utils.URLUtils

class TaskProcessActivity : BaseActivity() {
    lateinit var adapter: EventDetailAdapter
    private lateinit var headerView: View

    private var task: TaskInfo? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_task_process
    }

    companion object {
        /**
         * Puts the task under the key "task" as a Parcelable, which initView reads back. A null
         * task is accepted, and both requests then send a null VIN and task number.
         */
        fun startActivity(task: TaskInfo?, context: Context) {
            val intent = Intent(context, TaskProcessActivity::class.java)
            intent.putExtra("task", task as Parcelable?)
            context.startActivity(intent)
        }
    }

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("工作记录")
        task = intent.getParcelableExtra("task")
        // The adapter that initInfo adds a header to is created by initRecycleView, which runs
        // right after this request is issued within the same call.
        getCarInfo(task?.vin)
        initRecycleView()
        getEvents()
    }

    private fun initRecycleView() {
        val recycleView = findViewById<RecyclerView>(R.id.recycleView)
        // Disabling nested scrolling lets the list scroll with its parent instead of on its own.
        recycleView.setNestedScrollingEnabled(false)
        // Starts empty and is filled only by setNewData in getEvents.
        adapter = EventDetailAdapter(ArrayList())
        recycleView.layoutManager = LinearLayoutManager(mActivity)
        recycleView.adapter = adapter
    }

    private fun initInfo(info: VinCarInfo) {

        // The view is inflated with no parent, so it gets its layout params only when
        // addHeaderView attaches it. The cast to LinearLayout.LayoutParams further down relies on
        // that container being a LinearLayout.
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.layout_car_info, null)
        adapter.addHeaderView(headerView)
        // These view ids come from the inspectionkit module's R class, not this app's.
        val ivCar =headerView.findViewById<ImageView>(com.cyterio.inspectionkit.R.id.ivCar)
        val carLogo =headerView.findViewById<ImageView>(com.cyterio.inspectionkit.R.id.carLogo)
        val carName =headerView.findViewById<TextView>(com.cyterio.inspectionkit.R.id.carName)
        val vinNumber =headerView.findViewById<TextView>(com.cyterio.inspectionkit.R.id.vinNumber)
        val tvLicensePlateNo =headerView.findViewById<TextView>(com.cyterio.inspectionkit.R.id.tv1)
        val tvSeriesName =headerView.findViewById<TextView>(com.cyterio.inspectionkit.R.id.tv2)
        val tvDisplacement =headerView.findViewById<TextView>(com.cyterio.inspectionkit.R.id.tv3)
        val carType =headerView.findViewById<TextView>(com.cyterio.inspectionkit.R.id.tv4)

        GlideUtil.getInstance().glideLoad(mActivity, info.imgUrl, ivCar, null)
        GlideUtil.getInstance().glideLoad(mActivity, info.brandLogo, carLogo, null)
        carName.text = info.canonicalName
        vinNumber.text = "VIN:${info.vin}"
        // The plate number comes from the task passed in, not from the VIN response.
        tvLicensePlateNo.text = task?.licensePlateNo
        tvSeriesName.text = info.seriesName
        tvDisplacement.text = info.displacement
        carType.text = info.fuelType

        // Applies 10dp margins on the top and sides and 20dp at the bottom, converted to pixels by
        // DensityUtil.
        var layoutParams = headerView.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = DensityUtil.dp2px(10f)
        layoutParams.bottomMargin = DensityUtil.dp2px(20f)
        layoutParams.leftMargin = DensityUtil.dp2px(10f)
        layoutParams.rightMargin = DensityUtil.dp2px(10f)
        headerView.layoutParams = layoutParams
    }

    private fun getCarInfo(vinNo: String?) {
        OkGo.get<Base<VinResponse>>("/api/vehicle-info/vin-info")
                .params("vin", vinNo)
                .execute(object : JsonCallback<Base<VinResponse>>(loading) {
                    override fun onSuccess(response: Response<Base<VinResponse>>) {

                        // When the body carries no response, no header is added and the list shows
                        // only events.
                        if (response.body().response != null) {
                            initInfo(response.body().response.vinInfo)
                        }
                    }
                })
    }

    /**
     * Shared between callbacks and cleared at the start of every successful events response, so a
     * repeat call rebuilds the groups instead of appending to them.
     */
    val data: MutableList<EventOrg> = ArrayList()

    private fun getEvents() {
        // The task number is substituted into the {taskNo} placeholder of the path.
        OkGo.get<Base<*>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/events", task?.taskNo))
                .execute(object : JsonCallback<Base<*>>(loading) {
                    override fun onSuccess(response: Response<Base<*>>) {
                        data.clear()
                        val list = response.body().response as List<TaskEvent>
                        val recycleView = findViewById<RecyclerView>(R.id.recycleView)
                        // An empty list shows a placeholder image as the background; data stays
                        // empty, so the adapter receives an empty list.
                        if (list.isEmpty()) {
                            recycleView.setBackgroundResource(R.mipmap.img_null)
                        } else {
                            recycleView.background = null

                            // The first event of a type creates a new group. Later events of that
                            // type are appended unless their dataType is 1, but they still count
                            // as matching, so no duplicate group is made.
                            list.forEach {
                                var isContains = false
                                for (org in data) {
                                    if (it.type == org.type) {
                                        if (it.dataType != 1) {
                                            org.events.add(it)
                                        }
                                        isContains = true
                                        break
                                    }
                                }
                                if (!isContains) {
                                    // Example with types arriving as 100, 600, 800: 100 finds data
                                    // empty and is appended, giving [100]; 600 sees size 1 > 0 and
                                    // goes to index 0, giving [600, 100]; 800 sees size 2 > 1 and
                                    // goes to index 1, giving [600, 800, 100].
                                    val org = EventOrg(it.type, it)
                                    // Known event types go to fixed slots once enough groups exist
                                    if (org.type == 600&&data.size>0){
                                        data.add(0,org)
                                    }else if (org.type == 800&&data.size>1) {
                                        data.add(1,org)
                                    }else if (org.type == 400&&data.size>2) {
                                        data.add(2, org)
                                    }else if (org.type == 300&&data.size>3) {
                                        data.add(3, org)
                                    }else if (org.type == 200&&data.size>4) {
                                        data.add(4, org)
                                    } else if (org.type == 700&&data.size>5) {
                                        data.add(5, org)
                                    }else if (org.type == 100&&data.size>6){
                                        data.add(6, org)
                                    }else{
                                        data.add(org)
                                    }
                                }
                            }
                        }


                        val newList = ArrayList<TaskEvent>()
                        val headPos = ArrayList<Int>()
                        data.forEach {
                            // A synthetic row with viewType 1 carrying only the group's type,
                            // which the adapter can draw as a group title.
                            val head = TaskEvent()
                            head.type = it.type
                            head.viewType = 1
                            newList.add(head)
                            newList.addAll(it.events)
                            // Records the position just past each header. For example, groups of 2
                            // and 3 events put headers at 0 and 3, giving headPos [1, 4].
                            headPos.add(newList.indexOf(head) + 1)
                        }
                        // headPos is set before setNewData so the positions are in place when the
                        // adapter binds the new rows.
                        adapter.headPos = headPos
                        adapter.setNewData(newList)
                    }
                })
    }
}
