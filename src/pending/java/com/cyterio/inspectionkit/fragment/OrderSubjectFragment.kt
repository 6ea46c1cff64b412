/*
 * Shows a full-height bottom dialog for choosing the service subjects of an order from a job
 * template, with one tab per template category, a leading inspection tab and a trailing custom
 * tab. Selection state lives in an activity-scoped SubjectViewModel, which bus events from the
 * child pages update. On resume the template is requested once; each template value the ViewModel
 * emits runs initTab, which fills the titles and fragments lists and then tells the pager adapter
 * to refresh. Confirming writes the shown subjects into OrderViewModel, and going back can restore
 * the list that was backed up when the dialog opened.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.FragmentOrderSubjectBinding
import com.cyterio.inspectionkit.dialog.AddCustomJobDialog
import com.cyterio.inspectionkit.dialog.OrderSelectServiceItemDialog
import com.cyterio.inspectionkit.ktx.bindFragment
import com.cyterio.inspectionkit.model.ConstructTemp
import com.cyterio.inspectionkit.model.JobCateItem
import com.cyterio.inspectionkit.model.JobTemplate
import com.cyterio.inspectionkit.model.OrderSubjectItem
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.view_model.OrderViewModel
import com.cyterio.inspectionkit.view_model.SubjectViewModel

class OrderSubjectFragment : BaseDialogFragment(R.layout.fragment_order_subject), View.OnClickListener {

    private var param1: String? = null
    private var param2: String? = null
    /**
     * titles and fragments are parallel lists: the tab mediator labels page i with titles[i], so
     * both must be appended in the same order.
     */
    private var titles = ArrayList<String>()
    private var fragments = ArrayList<Fragment>()
    private lateinit var binding: FragmentOrderSubjectBinding
    private lateinit var  viewModel:OrderViewModel
    /**
     * Category templates keyed by name and handed to every AddCustomJobDialog; a later template
     * with the same name replaces the earlier one.
     */
    private val template = LinkedHashMap<String, JobTemplate>()
    // 打开前选中的数据源
    private val orgSubs = mutableListOf<OrderSubjectItem>()
    /**
     * Scoped to the activity, so any component that asks the activity's provider for this
     * ViewModel gets the same instance and selection state.
     */
    private val subjectVM: SubjectViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SubjectViewModel::class.java)
    }
    override fun setDialog() {
        setDefaultBottomFullStyle()
    }


    companion object {
        fun newInstance()  = OrderSubjectFragment()
    }



    override fun finishCreateView(state: Bundle?) {
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
        view?.let {
            binding = FragmentOrderSubjectBinding.bind(it)
            binding.fragment = this
        }
        viewModel = ViewModelProvider(requireActivity()).get(OrderViewModel::class.java)
        subjectVM.creationVin = viewModel.orderUIState.value!!.vehicleInfo.vin
        // 备份打开前的选择项目
        orgSubs.clear()
        subjectVM.showSubjects.forEach {
            orgSubs.add(it)
        }
        // The adapter is given the same fragments list that initTab and initCustom append to
        // later, so new pages appear once notifyDataSetChanged runs.
        binding.viewPager.bindFragment(childFragmentManager,lifecycle,fragments)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
        // initTab runs once for each template value emitted, after the pager and mediator are
        // already attached.
        subjectVM.temp.observe(this) {tp ->
            initTab(tp)
        }
        subjectVM.itemSize.observe(this) {
            binding.selectNumber.text = "$it"
        }
    }

    /**
     * Loads the custom job list stored as JSON under "items", or an empty list if that yields
     * null, and adds it as the last tab.
     */
    private fun initCustom() {
        var cusItems = Convert.fromJson<ArrayList<JobCateItem>>(SPUtil.getObject("items", ""),
            object : TypeToken<ArrayList<JobCateItem>>() {}.type)
        if (cusItems == null) {
            cusItems = arrayListOf()
        }
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("自定义"))
            titles.add("自定义")
            // Example: item "A" is started but not selected, so it is flagged and passed to
            // addSelected. Item "B" is already selected, so it is only flagged.
            cusItems.forEach {
                it.isSelected = false
                it.isStarted = false
               // Flags are reset first. An item already selected keeps its flag; one that was started
               // and not yet selected is marked and added, so it is never added twice.
               if(subjectVM.containStart(it.name) && !subjectVM.containSelect(it.name)) {
                   it.isSelected = true
                   subjectVM.addSelected(it)
               } else if(subjectVM.containSelect(it.name)) {
                   it.isSelected = true
               }
            }
            fragments.add(CustomJobItemFragment.newInstance(cusItems))
    }
    override fun onBackPressed() {
        // The counts and members are compared. On confirm, pending selections are cleared and the list
        // backed up when the dialog opened is restored.
        if(subjectVM.showSubjects.size != orgSubs.size || !subjectVM.showSubjects.containsAll(orgSubs)) {
            showAlert("返回将丢失已选择的项目数据,确定返回吗?", "确定", "再想想") {
                subjectVM.selectItems.clear()
                subjectVM.showSubjects = orgSubs
                subjectVM.itemSize.value = orgSubs.size
                this@OrderSubjectFragment.dismiss()
            }
        } else {
            this.dismiss()
        }
    }

    /**
     * Builds the pages from the template and fills subjectVM.items with the selectable items.
     * Items in the "检测项目" category are recorded by name. A later item with the same name gives its
     * template to the recorded item and is removed from its group, so that name is listed once.
     * This merge only finds a name recorded by an earlier category.
     */
    private fun initTab(temp:ConstructTemp?) {
        subjectVM.items.clear()
        var tab:TabLayout.Tab
        titles.add("检查/报修")
        tab = binding.tabLayout.newTab().setText("")
        binding.tabLayout.addTab(tab)
        fragments.add(OrderInspectionFragment.newInstance())
        val jobNames = LinkedHashMap<String,JobCateItem>()
        temp?.categories?.forEach { category ->
            titles.add("${category.name}")
            tab = binding.tabLayout.newTab().setText("")
            binding.tabLayout.addTab(tab)
            fragments.add(JobCategoryFragment.newInstance(category))
            category.groups?.forEach { group ->
                group.items?.let { items ->
                    val iterator = items.iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        // 子模板
                        if (item.template == null) {
                            // Template lookup order: the item's own, then its group's, then its
                            // category's.
                            item.template = if (group.template != null) group.template else category.template
                        }
                        if(subjectVM.containSelect(item.name)) {
                            item.isSelected = true
                        }
                        // 检测项目去重
                        if(category.name == "检测项目") {
                            jobNames["${item.name}"] = item
                            subjectVM.items.add(item)
                            continue
                        } else {
                            // 与检测项目名称相同的,合并其子模板
                            if(jobNames.keys.contains(item.name)) {
                                jobNames["${item.name}"]?.template = item.template
                                iterator.remove()
                                continue
                            }
                        }
                        subjectVM.items.add(item)
                    }
                }
            }
            // 三级模板
            category.template?.apply {
                this@OrderSubjectFragment.template[this.name!!] = this
            }
        }
        initCustom()
        // Keeps every page alive off screen, so child fragments are not recreated when the user
        // switches tabs.
        binding.viewPager.offscreenPageLimit = fragments.size
        binding.selectNumber.text = subjectVM.showSubjects.size.toString()
        binding.viewPager.adapter?.notifyDataSetChanged()
    }

    /**
     * Dispatches on event.what. Each branch casts event.obj to the type that branch expects, and a
     * different type would throw ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event:RxBusEvent) {
        when(event.what) {
            4 -> {
                val data = event.obj as String
                val customDialog = AddCustomJobDialog(requireActivity(), template)
                customDialog.show()
                // The name is assigned after show(), so the dialog is already displayed when the
                // text is set.
                customDialog.name = data
            }
            8 -> {
                AddCustomJobDialog(requireActivity(), template, withTemp = true).show()
            }
            24 -> {
                AddCustomJobDialog(requireActivity(), template, isTemp = true).show()
            }
            // subject已显示项目数据通知
            45 -> {
                val item = event.obj as OrderSubjectItem
                // 取消选中,更新选中数据
                subjectVM.setShowSubject(item)
            }
            // subject选择数据通知
            46 -> {
                val item = event.obj as JobCateItem
                if(item.isSelected) {
                    subjectVM.addSelected(item)
                } else {
                    subjectVM.removeSelected(item.name)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The template is requested only if it has not been loaded before and the shared ViewModel
        // does not already hold one.
        if(!isLoad() && subjectVM.temp.value == null) {
            subjectVM.getJobTemp()
            setLoad(true)
        }
    }

    override fun onClick(v: View) {
        // Repeated taps within the fast-click window are ignored.
        if(CommUtil.isFastClick(v)) return
        when(v.id) {
            R.id.addBtn -> {
                AddCustomJobDialog(requireActivity(), template).show()
            }
            R.id.searchBtn -> {
                SearchJobFragment.newInstance().show(childFragmentManager,"search")
            }
            R.id.rlNumber -> {
                val dialog = OrderSelectServiceItemDialog(requireActivity() as AppCompatActivity)
                // The count is refreshed after that dialog closes, because it can change
                // showSubjects.
                dialog.setOnDismissListener {
                    binding.selectNumber.text = subjectVM.showSubjects.size.toString()
                }
                dialog.show()
            }
            R.id.confirmBtn -> {
                // Every shown subject needs a non-null assignedTo before the list is saved. An
                // empty list passes this check and is saved as it is.
                var isAssigned = true
                subjectVM.showSubjects.forEach {
                   if(it.assignedTo == null) isAssigned = false
                }
                if(isAssigned) {
                    // toList passes a copy of the shown subjects.
                    viewModel.updateBaseField("service_subject", subjectVM.showSubjects.toList())
                    this.dismiss()
                } else {
                    // If any subject is unassigned, nothing is saved. The user is offered the
                    // assignment dialog and this dialog stays open.
                    showAlert("有服务项目尚未派工,建议你为所有项目派工,是否现在派工？", "是") {
                        OrderSelectServiceItemDialog(requireActivity() as AppCompatActivity).show()
                    }
                }

            }
            R.id.back_btn -> {
                onBackPressed()
            }
        }
    }

}
