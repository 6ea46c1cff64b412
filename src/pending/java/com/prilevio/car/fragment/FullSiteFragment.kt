/*
 * Shows a task's inspection sites grouped by a category template, lets the user reveal hidden
 * sites through a dialog, and appends a trailing custom-issue group loaded by the presenter. Setup
 * creates the adapter and requests custom issues, and the first resume builds the groups from the
 * "category" argument. Clicks record parentPos, clickPos and temp, and bus event 22 later reads
 * them to move a hidden site into its group. updateData fills deviceSiteMap, and showSiteInfo uses
 * it to route a device message to its site.
 */
package com.prilevio.car.fragment

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.prilevio.car.R
import com.prilevio.car.activity.SiteInfoActivity
import com.prilevio.car.adapter.TempAdapter
import com.prilevio.car.dialog.HideSiteDialog
import com.prilevio.car.dtp.metadata.MsgValue
import com.prilevio.car.model.CustomIssue
import com.prilevio.car.model.ExpandTemplate
import com.prilevio.car.model.SiteBean
import com.prilevio.car.model.Template
import com.prilevio.car.network.mvp.SiteImp
import com.prilevio.car.network.mvp.SitePresenter
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils
import com.prilevio.car.view.RecycleViewDivider
import kotlinx.android.synthetic.main.fragment_full_site.*

/**
 * 全部检查点
 */
class FullSiteFragment : LazyFragment(), BaseQuickAdapter.OnItemChildClickListener, SitePresenter.SiteView {

    // The bundle is kept as arguments, and "taskNo" and "category" are read from it later.
    companion object {
        fun getInstance(b: Bundle): Fragment = FullSiteFragment().apply {
            arguments = b
        }
    }

    private lateinit var adapter: TempAdapter
    private var dialog: HideSiteDialog? = null

    /**
     * 获取Custom
     */
    private var sitePresenter: SitePresenter? = null
    private var template: Template? = null
    private var temp: ExpandTemplate? = null
    private var taskNo: String? = null

    // The key is the check item's protocolFieldId as text, with its positionCode in front when it
    // has one: positionCode "A" and id 5 give "A5". A later site with the same key replaces the
    // earlier one.
    private val deviceSiteMap = mutableMapOf<String, SiteBean>()

    // -1 means no pending selection. parentPos is reset on resume and after event 22 is handled.
    private var clickPos = -1
    private var parentPos = -1

    override fun getLayoutResId(): Int {
        return R.layout.fragment_full_site
    }

    // The presenter gets the shared loading view and taskNo. Its custom-issue reply arrives in
    // onCustomIssueGet.
    override fun finishCreateView(state: Bundle?) {
        template = UserCache.getInstance().getCategory("默认模板")
        taskNo = arguments?.getString("taskNo")
        sitePresenter = SiteImp(loading, taskNo, this)

        adapter = TempAdapter(mActivity)

        val itemDecoration = RecycleViewDivider(mActivity, LinearLayoutManager.VERTICAL, DensityUtil.dp2px(10F), mActivity.resources.getColor(R.color.main_bg))
        list.addItemDecoration(itemDecoration)
        val manager = LinearLayoutManager(mActivity)
        list.layoutManager = manager
        list.adapter = adapter
        adapter.setOnItemChildListener(this)

        sitePresenter?.getCustomIssue()
    }

    override fun onResume() {
        super.onResume()

        // Any parentPos recorded before the pause is dropped. A later event 22 then takes the
        // id-search branch.
        parentPos = -1

        // Groups are built only once, so later resumes keep the adapter's current rows.
        if (!isLoad) {
            updateData(arguments?.getParcelable("category"))
            isLoad = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            // Event 22 is a site added back. Event 34 means the custom issues changed and are
            // fetched again.
            22 -> {//添加回来的
                dialog?.dismiss()
                if (parentPos != -1) {
                    if (temp != null) {
                        // clickPos here is the dialog row index set by dialog_adapter_click. That
                        // hidden site moves to the end of the visible list, and the group row is
                        // refreshed with clickPos as payload.
                        temp?.hideSites?.get(clickPos)?.let {
                            temp?.data?.add(it)
                            temp?.hideSites?.removeAt(clickPos)
                        }
                        adapter.data[parentPos] = temp!!
                    }
                    adapter.notifyItemChanged(parentPos, clickPos)
                    //复位
                    parentPos = -1
                } else {
                    // event.o must be an Int site id. The first group holding a site with that id
                    // is refreshed with the site's index as payload, and return leaves onBusEvent
                    // at once.
                    val posId = event.o as Int
                    adapter.data.forEachIndexed { index, it ->
                        it.data.forEachIndexed { idx, bean ->
                            if (bean.id == posId) {
                                adapter.notifyItemChanged(index, idx)
                                return
                            }
                        }
                    }
                }
            }
            34 -> {//修改自定义
                sitePresenter?.getCustomIssue()
            }
        }
    }

    // Builds one ExpandTemplate per group, skipping ids missing from UserCache.sites. A null
    // category or null groups gives an empty list.
    private fun updateData(category: Template.ConfBean.CategoryBean?) {
        val tempList = mutableListOf<ExpandTemplate>()
        category?.groups?.let {
            it.forEach { group ->
                val item = ExpandTemplate(group.name)
                group.siteIds?.forEach {
                    val site: SiteBean? = UserCache.getInstance().sites.get(it)
                    val result = UserCache.getInstance().siteResults?.get(it)
                    Log.e(site?.name, site?.positionCode.toString())
                    if (site != null) {
                        // 默认隐藏且尚无检测结果的检查点放入隐藏列表
                        if (group.defaultHiddenSiteIds?.contains(it) == true && result == null) {
                            item.hideSites.add(site)
                        } else {
                            item.data.add(site)
                        }
                        if (site.supportsIdevice){
                            //改进协议的 初始化Map
                            site.checkItems.forEach { checkItem ->
                                if (checkItem.protocolFieldId != 0) {
                                    if(checkItem.positionCode.isNullOrEmpty()){
                                        // For these two battery items, the field id is also saved
                                        // under the item's name.
                                        if (checkItem.name =="蓄电池寿命"||checkItem.name =="蓄电池电量"){
                                            SPUtil.putObject(checkItem.name,checkItem.protocolFieldId)
                                        }
                                        deviceSiteMap[checkItem.protocolFieldId.toString()] = site
                                    }else{
                                        deviceSiteMap[checkItem.positionCode+checkItem.protocolFieldId.toString()] = site
                                    }
                                }
                            }
                        }
                    }
                }
                tempList.add(item)
            }
        }
        adapter.setNewData(tempList)
    }

    /**
     * 显示未检测点页面
     * @param data 数据
     */
    private fun showHideDialog(data: List<SiteBean>?) {
        // Null or empty input shows a toast only. The dialog field keeps any earlier instance.
        if (data.isNullOrEmpty()) {
            ViewUtils.showToastInfo("没有更多的检测项了")
            return
        }
        dialog = HideSiteDialog(mActivity, data, this)
        dialog?.show()
    }

    /**
     * 检查点详情
     */
    fun showSiteInfo(msg: MsgValue) {
        // msg.id_2 must match a deviceSiteMap key. The first check item with protocolFieldId equal
        // to msg.id gets the value, if msg has no positionCode or the codes match. A missing value
        // becomes 0.01 without a positionCode and 0.0 with one, and "12.5" becomes 12.5. The site
        // page opens even when no item matched.
        deviceSiteMap[msg.id_2]?.let {
            for (checkItem in it.checkItems) {
                if (checkItem.protocolFieldId != msg.id) continue
                if (msg.positionCode.isNullOrEmpty()){
                    checkItem.value = msg.value?.toDouble()?:0.01
                    break
                }
                if (msg.positionCode == checkItem.positionCode){
                    checkItem.value = msg.value?.toDouble()?:0.0
                    break
                }
            }
            SiteInfoActivity.startActivity(mActivity, it, taskNo, 1,true)
        }
    }

    override fun onCommSite(data: MutableList<SiteBean>?) {
    }

    override fun onIssue(data: List<SiteBean>?) {
    }

    override fun onDeviceSite(data: MutableList<SiteBean>?) {
    }

    // Calls for a refresh through event 34, so any trailing "自定义" group is removed first. This
    // keeps at most one such group, and there is none when data is null or empty.
    override fun onCustomIssueGet(data: MutableList<CustomIssue>?) {
        val list = adapter.data

        //已有自定义项需要删除
        if (list.isNotEmpty() && list.last().name == "自定义") {
            val pos = list.lastIndex
            adapter.data.removeLast()
            adapter.notifyItemRemoved(pos)

        }
        if (!data.isNullOrEmpty()) {
            adapter.addData(ExpandTemplate("自定义").apply { customIssues = data })
        }
    }

    override fun onPause() {
        super.onPause()
        // This is the same loading reference that was handed to the presenter at creation.
        if (loading != null) {
            loading.dismiss()
            loading = null
        }
    }

    override fun onItemChildClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        when (view.id) {
            // Here position is the group row, and the view's tag must hold that row's
            // ExpandTemplate.
            R.id.addSiteBtn -> {//添加检测项
                //记录的父布局position
                parentPos = position
                temp = view.tag as ExpandTemplate
                showHideDialog(temp?.hideSites)
            }
            R.id.item_view -> {//打开检查点详情
                temp = null
                // Here position indexes the inner list. The group row comes from the site's own
                // parentPos.
                clickPos = position
                baseAdapter?.let {
                    val item = it.data[position] as SiteBean
                    parentPos = item.parentPos
                    SiteInfoActivity.startActivity(mActivity, item, taskNo,1)
                }
            }
            R.id.dialog_adapter_click -> {//弹窗中点击Item，打开检查点详情
                // Here position indexes the dialog list, and event 22 uses it as the hideSites
                // index.
                clickPos = position
                baseAdapter?.let {
                    val dialogItem = it.data[position] as SiteBean
                    SiteInfoActivity.startActivity(mActivity, dialogItem, taskNo,1)
                }
            }

        }
    }


}
