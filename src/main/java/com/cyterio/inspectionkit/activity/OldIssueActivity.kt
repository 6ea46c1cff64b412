/*
 * Shows a vehicle's past issues, either from a list passed in the intent or fetched from the
 * server by VIN and the current task's licence plate. Both sources end in mapIssues, which turns
 * each PendingIssue into a DataResultOrg group, sorts the groups by severity and hands them to the
 * adapter, or shows a placeholder image when nothing is left. initProblem runs before either
 * source, because mapIssues writes to the adapter it creates. The binding set in getRootView is
 * used throughout initView.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.ShowResultAdapter
import com.cyterio.inspectionkit.databinding.ActivityOldIssueBinding
import com.cyterio.inspectionkit.model.DataResultOrg
import com.cyterio.inspectionkit.model.ItemResult
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.model.PendingIssue
import com.cyterio.inspectionkit.model.types.Severity
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo

class OldIssueActivity : VBaseActivity() {

    companion object {
        /**
         * Intent key shared by the list-based startActivity and the check in initView that picks
         * the data source.
         */
        val kIssues = "issues"
        /**
         * Starts the screen with only a VIN, so initView fetches the issues from the server.
         */
        fun startActivity(context: Context, vin: String?) {
            val intent = Intent(context, OldIssueActivity::class.java)
            intent.putExtra("vin", vin)
            context.startActivity(intent)
        }

        /**
         * Starts the screen with ready-made issues, so no network request is made.
         */
        fun startActivity(context: Context, issue: List<PendingIssue>?) {
            val intent = Intent(context, OldIssueActivity::class.java)
            // Any List is carried over as an ArrayList. A null list is put as a null extra, and
            // initView still treats that extra as present.
            intent.putParcelableArrayListExtra(kIssues, (issue as? java.util.ArrayList<PendingIssue>) ?: issue?.let { java.util.ArrayList(it) })
            context.startActivity(intent)
        }
    }

    private var vin: String? = null
    private var taskNo = ""
    private lateinit var adapter: ShowResultAdapter
    private lateinit var binding: ActivityOldIssueBinding
    override fun initView(savedInstanceState: Bundle?) {
        initToolBar()
        setTitle(getString(R.string.old_issue))
        vin = intent.getStringExtra("vin")
        if (intent.hasExtra("taskNo")) {
            taskNo = intent.getStringExtra("taskNo").toString()
        }
        initProblem()
        // The presence of the key alone decides the source. A passed-in list is mapped with
        // isRecorder true, so its media is not attached to rows. Without the key, the issues are
        // fetched by VIN.
        if (intent.hasExtra(kIssues)) {
            mapIssues(intent.getParcelableArrayListExtra(kIssues), true)
        } else {
            getOldIssue(vin)
        }
    }

    private fun initProblem() {
        adapter = ShowResultAdapter(ArrayList(), isIssue = true)
        binding.rvOldIssue.layoutManager = LinearLayoutManager(mActivity)
        binding.rvOldIssue.adapter = adapter
    }

    override fun getRootView(): View {
        binding = ActivityOldIssueBinding.inflate(layoutInflater)
        binding.activity = this
        return binding.root
    }

    private fun getOldIssue(vin: String?) {
        loading?.showWithWhiteBack()
        // If getTask returns null, the licensePlateNo parameter is sent as null.
        val task = getTask()
        ZCOkGo.get<Base<List<PendingIssue>>>("/api/vehicle-info/historical-issues-with-details")
            .params("vin", vin)
            .params("licensePlateNo", task?.licensePlateNo)
            .params("scope","org")
            .execute(object : JsonCallback<Base<List<PendingIssue>>>() {
                override fun onSuccess(response: Response<Base<List<PendingIssue>>>) {
                    // A null or empty result shows the placeholder image instead of rows.
                    val list = response.body().response
                    if (!list.isNullOrEmpty()) {
                        mapIssues(list)
                    } else {
                        binding.rvOldIssue.setBackgroundResource(R.mipmap.img_null)

                    }
                }

                // Runs after both success and error, so the loading view is always hidden.
                override fun onFinish() {
                    super.onFinish()
                    hideLoading()
                }
            })
    }

    /**
     * Each issue with details becomes one group holding one ItemResult per detail. Each issue
     * without details becomes a group of one ItemResult built from the issue's own fields. A null
     * or empty input gives an empty list and the placeholder.
     */
    fun mapIssues(issue: List<PendingIssue>?, isRecorder: Boolean = false) {
        val list = ArrayList<DataResultOrg>()
        issue?.forEach { pendingIssue ->
            val details = pendingIssue.details
            if (!details.isNullOrEmpty()) {
                // Each detail object is changed in place: its maintenanceAdvice is overwritten
                // with the issue name, preferring the nested issue's name over the issue's own
                // name.
                val list1 = details.map { v ->
                    val name = pendingIssue.issue?.name ?: pendingIssue.name
                    v.maintenanceAdvice = name
                    return@map ItemResult.byPendingIssue(v)
                }
                // Fetched issues attach the issue's media to the first row of the group only.
                if (!isRecorder) {
                    list1.first().medias = pendingIssue.medias as ArrayList<MediaBase>
                }
                list.add(DataResultOrg(list1))
            } else {
                // The type prefers the issue's own field, while the name and defective level
                // prefer the nested issue's fields.
                val type = pendingIssue.type ?: pendingIssue.issue?.type
                val name = pendingIssue.issue?.name ?: pendingIssue.name
                val defectiveLevel = pendingIssue.issue?.defectiveLevel ?: pendingIssue.defectiveLevel
                val result = ItemResult().apply {
                    // The fixed label is set only for type "fault"; any other type leaves the name
                    // null.
                    this.name = if (type == "fault") "故障检修" else null
                    maintenanceAdvice = name
                    severityLevel = Severity.getSeverityByDefective(defectiveLevel)
                }
                list.add(DataResultOrg(result))
            }
        }
        // Most severe issues first
        list.sortWith { o1, o2 -> o2.severityLevel - o1.severityLevel }

        if (list.isNullOrEmpty()) {
            binding.rvOldIssue.setBackgroundResource(R.mipmap.img_null)
        } else {
            // Clears a placeholder that an earlier empty result may have set.
            binding.rvOldIssue.background = null
            adapter.setNewData(list)
        }
    }

    /**
     * Wired through the binding's activity variable. Repeated fast taps are ignored by
     * isFastClick.
     */
    fun onClick(v: View) {
        if (isFastClick(v)) {
            return
        }
        when (v.id) {
            R.id.llcode -> {
                ShareQrCodeActivity.startActivity(0, mActivity)
            }
        }
    }

}
