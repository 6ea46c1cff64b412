/*
 * Hosts a task board whose list is either in-progress or finished, chosen by the status argument.
 * finishCreateView binds the layout, configures TaskListViewModel and hands HomeScreen the nav
 * tags, auth flags and tap callbacks. Those callbacks route to search, service records, task
 * detail or task creation. onResume shows a limit tip or loads data once, then throttles later
 * refreshes of the finished list. Bus events and user-profile emissions trigger list reloads and a
 * store-expiry banner. binding is assigned only in finishCreateView, so onResume and
 * checkStoreExpiresIn depend on it having run first.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.AddTaskActivity
import com.cyterio.inspectionkit.activity.SearchActivity
import com.cyterio.inspectionkit.activity.ServiceRecordActivity
import com.cyterio.inspectionkit.activity.TaskDetailActivity
import com.cyterio.inspectionkit.composeUI.screen.HomeScreen
import com.cyterio.inspectionkit.databinding.FragmentCarlistBinding
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.StoreConfig
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.model.params.ServiceRecordEntryParams
import com.cyterio.inspectionkit.model.types.AuthCheckUtil
import com.cyterio.inspectionkit.model.types.OrderActionType
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.TaskListViewModel
import com.cyterio.inspectionkit.view_model.UserViewModel
import java.text.SimpleDateFormat
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class HomeFragment: LazyFragment() {

    companion object{
        const val CHOICE_STORE = "门店"
        const val CHOICE_USER = "个人"
        const val key_status = "staus"
        const val KEY_CHOOSED = "choice"

        /**
         * The status stored under key_status is read back in finishCreateView, which falls back to
         * "inprogress" when it is absent.
         */
        fun getInstance(status: String):HomeFragment {
            val fragment = HomeFragment()
            val bundle = Bundle()
            bundle.putString(key_status, status)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Scoped to this fragment, so each HomeFragment instance gets its own list state.
     */
    private val taskVM: TaskListViewModel by lazy {
        ViewModelProvider(this)[TaskListViewModel::class.java]
    }

    private val userVM : UserViewModel by lazy {
        ViewModelProvider(this)[UserViewModel::class.java]
    }

    private lateinit var binding: FragmentCarlistBinding
    var status = "inprogress"

    override fun getLayoutResId(): Int {
        return R.layout.fragment_carlist
    }
    /**
     * Milliseconds of the last refresh; onResume compares it with a 90_000 ms threshold on the
     * finished tab.
     */
    private var lastRefreshTime = 0L
    override fun finishCreateView(state: Bundle?) {
        view?.let {
            binding = FragmentCarlistBinding.bind(it)
            status = arguments?.getString(key_status)?:"inprogress"
            // Only "finished" calls setStatus(false); any other status leaves the view model's
            // default list.
            if(status == "finished"){
                taskVM.setStatus(false)
            }
           // A cached StoreConfig replaces AppCache's copy before composition, so orderTagsForNav
           // comes from it.
           SPUtil.getModel(SPUtil.KEY_CONFIG, StoreConfig::class.java)?.let {
               AppCache.get().storeConfig =it
           }
        }
        binding.topLayout.visibility = View.GONE
        binding.composeView.setContent {
            HomeScreen(taskVM,
                AppCache.get().storeConfig?.app?.orderTagsForNav?: listOf(),
                if (status=="finished") "历史看板" else "门店看板",
                AuthCheckUtil.checkAuth("store_level_task"),
                UserCache.getCache().user,
                SPUtil.getObject(SPUtil.kOldCard, false) as Boolean, {
                    SearchActivity.startActivity(status, mActivity)
                },{
                    // Finished tasks open a service record built from the task; all others open
                    // the task detail screen.
                    if (it.finished()){
                        val params = ServiceRecordEntryParams.from(it)
                        ServiceRecordActivity.startActivity(mContext,params)
                    }else{
                        TaskDetailActivity.startActivity(mContext,it)
                    }

                },{
                    // Creation needs camera permission and the create_order auth; if either is
                    // missing, nothing opens.
                    PermissionUtil.checkPermission(activity,PermissionUtil.TYPE_CAMERA,object : PermissionCheckListener {
                        override fun onGranted() {
                            if (AuthCheckUtil.checkAuth("create_order"))
                                AddTaskActivity.startActivity(requireActivity(), OrderActionType.creation.code)
                        }
                    })
                }, true)
        }
        initDefaultTaskScope()
        lifecycleScope.launch {
            // collectLatest re-runs the expiry check for each new user; null emissions are
            // skipped.
            userVM.userInfo.collectLatest {
                it?.let { user -> checkStoreExpiresIn(user) }
            }
        }
    }


    private fun initDefaultTaskScope() {
        //非门店管理层默认查询当前账号任务
         val memberId = if (!AuthCheckUtil.checkAuth("store_level_task")) {
             UserCache.getCache().user?.memberId
         }else null
        taskVM.setTechnicianId(memberId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            // Both events reload the current list without the flag used on first load.
            EventType.TYPE_ORDER_SUCCESS,
            EventType.TYPE_TASK_FINISHED -> {
                taskVM.refreshCurrent()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A finished tab without service_records auth shows the tip and returns before loading, so
        // isLoad stays false.
        val isLimit = status =="finished" && !AuthCheckUtil.checkAuth("service_records")
        if (isLimit){
            binding.limitTips.visibility = View.VISIBLE
            return
        }else binding.limitTips.visibility = View.GONE
        // On the first allowed resume, the in-progress tab also loads the profile and members;
        // setting isLoad sends later resumes to the throttled branch.
        if (!isLoad){
            if(status =="inprogress"){
                lastRefreshTime = System.currentTimeMillis()
                userVM.getUserProfile()
                userVM.getMembers()
            }
            isLoad = true
            taskVM.refreshCurrent(true)
        }else{
            if(status == "finished") {
               // On the finished tab, lastRefreshTime stays 0 after the first load, so the next
               // resume always refreshes. After that, a resume 100 s later refreshes, since
               // 100_000 > 90_000, while one 60 s later is skipped.
               val remain = System.currentTimeMillis()-lastRefreshTime
                if (remain>90_000){
                    lastRefreshTime = System.currentTimeMillis()
                    taskVM.refreshCurrent()
                }
            }
        }

    }

    /**
     * A manual refresh that also resets the throttle clock.
     */
    fun refreshData(){
        lastRefreshTime = System.currentTimeMillis()
        userVM.getUserProfile()
        userVM.getMembers()
        taskVM.refreshCurrent()
    }

    fun checkStoreExpiresIn(user: User){
       SPUtil.getModel(SPUtil.KEY_STORE, Store::class.java)?.let {
           val renewTime = "${it.serviceRenewTime}"
           // The banner is considered only when a Store is cached and its renew time string is
           // longer than 10 characters; a null value becomes "null" and is skipped.
           if (renewTime.length>10){
               val d = TimeUtil.dateToStamp(renewTime)
              if (it.isExpiring){
                  val str = SimpleDateFormat("yyyy年MM月dd日").format(d)
                  binding.message.text = "示例服务将于${str}到期请及时联系客服进行续约"
                  binding.llMessage.visibility = View.VISIBLE
                  // The close button only hides the banner, so a later user emission can show it
                  // again.
                  binding.closeNotify.setOnClickListener {
                      binding.llMessage.visibility = View.GONE
                  }
              }
           }
       }

    }
}
