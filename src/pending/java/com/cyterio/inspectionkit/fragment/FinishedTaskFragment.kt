/*
 * Shows a paged list of tasks for one status inside a lazily loaded fragment, with
 * pull-to-refresh, search, and a task-creation button that runs only after a permission check. The
 * view model's paging flow feeds the adapter, and the adapter's load-state flow drives the refresh
 * spinner and the empty-list background. Filters picked through the order-tag tabs and the
 * store/personal radio group go to the view model through setTag and setTechnicianId. Bus events
 * and the refresh gesture both reload through adapter.refresh. onResume shows a limit tip instead
 * for the finished status when the service_records check fails, and onInfoView may show a renewal
 * banner.
 */
package com.cyterio.inspectionkit.fragment

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.androidkun.xtablayout.XTabLayout
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.ScanLicenseActivity
import com.cyterio.inspectionkit.activity.SearchActivity
import com.cyterio.inspectionkit.adapter.TaskListAdapter
import com.cyterio.inspectionkit.databinding.FragmentCarlistBinding
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.model.types.AuthCheckUtil
import com.cyterio.inspectionkit.network.mvp.UserPresenter
import com.cyterio.inspectionkit.network.mvp.UserPresenterImp
import com.cyterio.inspectionkit.paging.TaskLoadStateAdapter
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.TaskDetailViewModel
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FinishedTaskFragment : LazyFragment(), UserPresenter.UserView {

    private lateinit var binding: FragmentCarlistBinding
    private lateinit var adapter: TaskListAdapter
    private lateinit var taskViewModel: TaskDetailViewModel

    private var offset = 0
    private var presenter: UserPresenterImp? = null
    /**
     * Defaults to "finished" and is replaced by the argument set in getInstance; onResume compares
     * against this exact value.
     */
    private var status = "finished"
    private var lastRefreshTime = 0L

    /**
     * Null means no tag filter, which is what the first tab maps to.
     */
    private var orderTag: String? = null
    /**
     * Null asks for the store-wide list; the cached user's memberId asks for the personal list.
     */
    private var technicianId: String? = null
    private var sort = "asc"


    override fun finishCreateView(state: Bundle?) {
        // Keeps the current default when there are no arguments or the key is missing.
        status = arguments?.getString(key_status) ?: status
        if (view != null) {
            // Scoped to this fragment, so the view model and the filters it holds outlive
            // configuration changes.
            taskViewModel = ViewModelProvider(this).get(TaskDetailViewModel::class.java)
            binding = FragmentCarlistBinding.bind(view!!)
            binding.searchBtn.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            binding.refresh.setColorSchemeResources(
                R.color.circle_green,
                R.color.colorBlue,
                R.color.lightException
            )
        }
        binding.limitTips.visibility = View.GONE
        presenter = UserPresenterImp(this)
        adapter = TaskListAdapter()
        val llm = LinearLayoutManager(mActivity)
        binding.recycleView.layoutManager = llm
        // The footer shows the append load state, and its retry callback re-attempts a failed page
        // load.
        binding.recycleView.adapter = adapter.withLoadStateFooter(
            TaskLoadStateAdapter {
                adapter.retry()
            }
        )

        // Reloads from the first page with the filters the view model already holds; the spinner
        // is cleared by the load-state collector below, not here.
        binding.refresh.setOnRefreshListener {
            adapter.refresh()
        }
        binding.searchBtn.setOnClickListener {
            SearchActivity.startActivity(status, mActivity)
        }

        binding.createTaskBtn.setOnClickListener {
            PermissionUtil.checkPermission(
                activity,
                0,
                object : PermissionCheckListener {
                    override fun onGranted() {
                        ScanLicenseActivity.startActivity(0, mActivity)
                    }
                })
        }

        // collectLatest drops an older PagingData when the view model emits a new one, for example
        // after a filter change.
        lifecycleScope.launch {
            taskViewModel.recorders.collectLatest {
                adapter.submitData(it)
            }
        }

        lifecycleScope.launch {
            adapter.loadStateFlow.collectLatest {
                binding.refresh.isRefreshing = it.refresh is LoadState.Loading
                // The placeholder shows only when the refresh finished without error, paging
                // reached its end and no items exist. Example: a tag with no tasks gives
                // NotLoading, endOfPaginationReached true and itemCount 0, so the image shows;
                // during loading or on error the background is cleared.
                if (adapter.itemCount == 0 && it.refresh is LoadState.NotLoading && it.append.endOfPaginationReached) binding.recycleView.setBackgroundResource(
                    R.mipmap.img_null
                )
                else binding.recycleView.background = null
            }
        }


        // Tabs and the radio group get listeners only when a store config is cached.
        val storeConfig = AppCache.get().getStoreConfig()
        if (storeConfig != null) {
            setOrderTag(storeConfig.app?.orderTagsForNav)
            initBtn()
        }

    }

    companion object {
        const val CHOICE_STORE = "门店"
        const val CHOICE_USER = "个人"

        const val key_status = "staus"
        const val KEY_CHOOSED = "choice"

        /**
         * Putting status in arguments lets it be read back when the system recreates the fragment.
         */
        fun getInstance(status: String): FinishedTaskFragment {
            val fragment = FinishedTaskFragment()
            val args = Bundle()
            args.putString(key_status, status)
            fragment.arguments = args
            return fragment
        }
    }


    private fun setOrderTag(orderTag: List<String>?) {

        // With no tags, no tabs are added and the radio group keeps its layout size.
        if (orderTag.isNullOrEmpty()) return
        // This label is what onTabSelected maps back to a null tag, so the two literals must stay
        // identical.
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("全部"))
        orderTag.forEach {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it))
        }
        // Only a change of selection updates the filter; reselecting the current tab does nothing.
        binding.tabLayout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                if (tab != null) {
                    val text = tab.text
                    if (text != null) {
                        offset = 0
                        this@FinishedTaskFragment.orderTag =
                            if (text.toString() == "全部") null else text.toString()
                        taskViewModel.setTag(this@FinishedTaskFragment.orderTag)

                    }

                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

        })
        if (orderTag.isNotEmpty()) {
            binding.area.visibility = View.GONE
            binding.storeBtn.textSize = 12f
            binding.serverAgentBtn.textSize = 12f
            val layoutParams = binding.radioGroup.layoutParams
            // The width depends on the store_level_task check, 80dp when it passes and 40dp
            // otherwise, and the height is fixed at 20dp.
            layoutParams.width = if (AuthCheckUtil.checkAuth("store_level_task")) {
                //有权限查看，则宽度为80dp
                DensityUtil.dp2px(80F)
            } else {
                DensityUtil.dp2px(40F)
            }
            layoutParams.height = DensityUtil.dp2px(20F)
            binding.radioGroup.layoutParams = layoutParams
        }
    }

    private fun initBtn() {
        // Registered before the check calls below, so the initial selection triggers it and pushes
        // the first technician filter to the view model.
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.serverAgentBtn -> {
                    val user = UserCache.getCache().getUser()
                    // With no cached user, technicianId keeps whatever value it had before.
                    if (user != null) {
                        technicianId = user.memberId
                    }
                }
                R.id.storeBtn -> {
                    technicianId = null
                }
            }
            offset = 0
            taskViewModel.setTechnicianId(technicianId)
        }

        // When this check passes, the default is the store-wide list; otherwise the personal
        // button is checked.
        if (AuthCheckUtil.checkAuth("store_level_task")) {//默认门店服务记录：需要查看全部服务记录的权限
            binding.radioGroup.check(R.id.storeBtn)
            binding.radioGroup.visibility = View.VISIBLE
            binding.storeBtn.visibility = View.VISIBLE
        } else {
            val storeConfig = AppCache.get().getStoreConfig()
            val orderTags = storeConfig?.app?.orderTagsForNav
            // Without tags, a fixed title is shown and the group's visibility is left as it is;
            // with tags, the group is shown.
            if (orderTags.isNullOrEmpty()) {
                binding.personTitle.visibility = View.VISIBLE
                binding.personTitle.text = "我的服务记录"
            } else {
                binding.radioGroup.visibility = View.VISIBLE
            }
            binding.radioGroup.check(R.id.serverAgentBtn)
        }
    }


    /**
     * Both event codes reload the list from the first page with the current filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            15 -> {
                offset = 0
                adapter.refresh()
            }

            32 -> {
                offset = 0
                adapter.refresh()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The early return leaves isLoad false, so the config push below is attempted again on a
        // later resume once the check passes.
        if (status == "finished" && !AuthCheckUtil.checkAuth("service_records")) {
            binding.limitTips.visibility = View.VISIBLE
            return
        }
        binding.limitTips.visibility = View.GONE

        if (!isLoad) {
            // Runs once per fragment instance and hands the cached store config to the presenter's
            // config_2 holder.
            presenter?.config_2?.value = AppCache.get().getStoreConfig()
            isLoad = true
        }
    }

    override fun onInfoView(user: User?) {
        // Reads the store saved in shared preferences, not the user passed in.
        val store: Store? = SPUtil.getModel(SPUtil.KEY_STORE, Store::class.java)
        var sbstring: String
        if (store != null) {
            val expireDate = store.serviceRenewTime.toString()
            // Only renewal time strings longer than 10 characters are parsed; shorter ones show no
            // banner.
            if (expireDate.length > 10) {
                val expireM: Date = TimeUtil.dateToStamp(expireDate)
                if (store.isExpiring) {
                    // The pattern prints year, month and day, each followed by its unit character.
                    val format = SimpleDateFormat("yyyy年MM月dd日")
                    sbstring = "知车服务将于" + format.format(expireM) + "到期请及时联系客服进行续约"
                    binding.message.text = sbstring
                    binding.closeNotify.setColorFilter(
                        Color.parseColor("#333333"),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    binding.llMessage.visibility = View.VISIBLE
                    // Closing hides the banner until a later onInfoView call shows it again.
                    binding.closeNotify.setOnClickListener {
                        binding.llMessage.visibility = View.GONE
                    }
                }

            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_carlist
    }


}
