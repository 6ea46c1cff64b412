/*
 * Shows a task's detail screen. The static launcher takes the given task or the cached one, stores
 * it in AppCache, records its taskNo as the request tag and passes the task in a bundle.
 * setupNavigation hands that bundle to the nav graph's start destination. Bus events that carry
 * image URLs go to the presenter as task updates, and a failed update offers a retry that resends
 * the same URL in the same position. The shared kTaskTag both tags network requests, which are
 * cancelled on back press, and keys the task saved in instance state.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lzy.okgo.OkGo
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.model.DiagnosticJob
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.network.ai.AiContextManager
import com.cyterio.inspectionkit.network.ai.AiPageContext
import com.cyterio.inspectionkit.network.ai.AiPageContextProvider
import com.cyterio.inspectionkit.network.mvp.TaskPresenter
import com.cyterio.inspectionkit.network.mvp.TaskPresenterImp
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.LiveDataBus
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.MyNavHostFragment
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.view_model.AppCache

class TaskDetailActivity : BaseActivity(), TaskPresenter.TaskView, View.OnAttachStateChangeListener {
    private var taskPresenter: TaskPresenterImp? = null

    companion object {
        val kParam = "param"
        fun startActivity(context: Context, task: TaskInfo? = null) {
            SPUtil.remove(SPUtil.KEY_CREATION_PLATE)
            val current = task ?: AppCache.get().task;
            // If no task is given and none is cached, toString on the null taskNo makes the tag
            // the text "null".
            kTaskTag = current?.taskNo.toString();
            current?.let {
                AppCache.get().task = current
            }
            val intent = Intent(context, TaskDetailActivity::class.java)
            val bundle = Bundle()
            // The whole TaskInfo goes under the key "taskNo", and getAiPageContext reads it back
            // by that key.
            bundle.putParcelable("taskNo", current)
            intent.putExtra(kParam, bundle)
            context.startActivity(intent)
        }

        /**
         * Companion state, so every instance shares it; startActivity and onRestoreInstanceState
         * overwrite it.
         */
        var kTaskTag:String = "task"
            ;
    }

    override fun initView(onSaveInstance: Bundle?) {
        AiContextManager.bind(this, AiPageContextProvider(::getAiPageContext))
        // Registered so onViewAttachedToWindow can read window insets once attached; onDestroy
        // removes it.
        window.decorView.addOnAttachStateChangeListener(this)
        // Until this runs the presenter is null, so the ?. calls elsewhere are skipped.
        taskPresenter = TaskPresenterImp(loading, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_car_detail
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The tag is restored first because onSaveInstanceState stored the task under the tag's
        // value as key.
        savedInstanceState.getString("taskTag")?.let { kTaskTag = it }
        //任务数据恢复
        if (getAppCache().task == null) {
            // The saved copy is used only when the cache has lost its task.
            val info = savedInstanceState.getParcelable<TaskInfo>(kTaskTag)
            if(info!=null){
                getAppCache().setTaskInfo(info)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupNavigation()
    }

    private fun setupNavigation() {
        val goBackground =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as MyNavHostFragment?
        goBackground?.navController?.let { navController ->
            val navInflater = navController.navInflater
            val navGraph = navInflater.inflate(R.navigation.task_navigation)
            navGraph.setStartDestination(R.id.mainTaskInfo)
            val bundle = intent.getBundleExtra(kParam)
            // The graph is set only when the launch bundle exists, and the bundle becomes the
            // start destination's arguments.
            bundle?.let { navController.setGraph(navGraph, it) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        // Each event fills one of three URL positions of updateTaskInfo (dashboard, pre-check
        // signature, delivery signature); a non-String obj throws ClassCastException.
        when (event.what) {
            EventType.TYPE_UPDATE_DASHBOARD_IMGURL -> {//仪表盘
                taskPresenter?.updateTaskInfo(event.obj as String, null, null, getTask())
            }
            EventType.TYPE_PRE_SIGNATURE -> {//预检签名
                taskPresenter?.updateTaskInfo(null, event.obj as String, null, getTask())
            }
            EventType.TYPE_UPDATE_DELIVERYCHECK_SIGNATURE_IMGURL -> {//交车签名
                taskPresenter?.updateTaskInfo(null, null, event.obj as String, getTask())
            }

        }
    }

    override fun onDetailView(info: TaskInfo) {
    }

    override fun onJobView(data: MutableList<ConstructJob>) {
    }

    override fun onDiagJobView(data: MutableList<DiagnosticJob>) {
    }

    override fun onUpdated(failedMsg: String?, url: String) {
        showAlert("${failedMsg}照片更新失败,请重试", "重试") {
            // The label of the failed slot picks the position for resending url; a null or unknown
            // label makes no retry call.
            when (failedMsg) {
                "预检签名" -> {//预检签名
                    taskPresenter?.updateTaskInfo(null, url, null, getTask())
                }
                "交车签名" -> {//交车签名
                    taskPresenter?.updateTaskInfo(null, null, url, getTask())
                }
                "仪表盘" -> {//仪表盘
                    taskPresenter?.updateTaskInfo(url, null, null, getTask())
                }
            }
        }
    }

    override fun onBackPressed() {
        // Cancels the OkGo requests tagged with the current kTaskTag before leaving.
        OkGo.getInstance().cancelTag(kTaskTag)
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        SPUtil.remove("defaultAnnotation")
    }

    override fun onDestroy() {
        LiveDataBus.get.clear()
        super.onDestroy()
        window.decorView.removeOnAttachStateChangeListener(this)
        taskPresenter?.clear()
        //删除任务状态值
        SPUtil.remove(SPUtil.KEY_TASK_STATUS)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The tag itself is saved under "taskTag" so that restore can find this key.
        outState.putParcelable(kTaskTag, getTask())
        outState.putString("taskTag", kTaskTag)
    }

    override fun finish() {
        hideLoading()
        // hideLoading runs before the reference is dropped.
        loading = null
        super.finish()
    }

    override fun onViewDetachedFromWindow(v: View) {
    }


    override fun onViewAttachedToWindow(v: View) {
        val height = v.rootWindowInsets.stableInsetBottom
        // A stable bottom inset of 100 px or more counts as three-button navigation; a 48 px inset
        // leaves the flag unchanged, and it is never reset to false here.
        if (height >= 100) {
            getAppCache().setThreeButtonNavigation(true)
        }
    }

    private fun getAiPageContext(): AiPageContext? {
        val bundle = intent.getBundleExtra(kParam) ?: return null
        // Returns null if the bundle or task is missing or the taskNo is blank; taskNo "T1" gives
        // page task_detail with params {taskNo=T1}.
        val taskNo = bundle.getParcelable<TaskInfo>("taskNo")?.taskNo?.takeIf { it.isNotBlank() }
            ?: return null
        return AiPageContext(
            page = "task_detail",
            params = mapOf("taskNo" to taskNo)
        )
    }

}
