/*
 * Shows the recorded events of one inspection task as a timeline. initView reads the task number
 * from the launching intent, mounts a Compose page that renders timelineDocument, and then
 * requests the task's events. When the request succeeds, the event list is turned into a timeline
 * document and stored in the Compose state, which redraws the page. Until then, the page renders a
 * default-constructed document.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.screen.TaskEventTimelinePage
import com.cyterio.inspectionkit.model.TaskEvent
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.timeline.TaskTimelineBuilder
import com.cyterio.inspectionkit.timeline.TaskTimelineDocument
import com.cyterio.inspectionkit.utils.URLUtils

class TaskProcessActivity: BaseActivity() {
    private var taskNo: String? = null

    companion object{
        /**
         * Callers pass the task number that initView reads back under the "taskNo" key; plateNo is
         * added to the intent only when it is non-null.
         */
        fun startActivity(taskNo:String?,context: Context,plateNo: String? = null){
            val intent = Intent(context,TaskProcessActivity::class.java)
            intent.putExtra("taskNo",taskNo)
            if(plateNo!=null){
                intent.putExtra("plateNo",plateNo);
            }
            context.startActivity(intent)
        }
    }

    override fun initView(onSaveInstance: Bundle?) {
        setNavbarColor(R.color.main_bg)
        initToolBar()
        setTitle("工作记录")
        taskNo = intent.getStringExtra("taskNo")
        val composeView = findViewById<ComposeView>(R.id.composeView)
        // Disposes the composition when the view tree's lifecycle owner is destroyed.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeView.setContent({
            TaskEventTimelinePage(timelineDocument.value)
        })

        getEvents();
    }

    /**
     * Compose state read inside setContent, so each assignment made in getEvents recomposes the
     * page.
     */
    private val timelineDocument = mutableStateOf(TaskTimelineDocument())

    private fun getEvents(){
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/events", taskNo)
        ZCOkGo.get(url).execute(object : JsonCallback<Base<List<TaskEvent>>>(loading) {
            override fun onSuccess(response: Response<Base<List<TaskEvent>>>) {
                val base = response.body()
                // Only success is handled here, so a failed request leaves the current document on
                // screen.
                timelineDocument.value =
                    TaskTimelineBuilder.build(base.response)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task_process
    }
}
