/*
 * Lets the user pick an inspection template and a technician to assign it to, starting from the
 * task flows passed in through the intent. initRecycleView fills the list from cached templates,
 * marks those already tied to a flow, and wires row taps and the site search box, while the
 * presenter loads the user list that the technician dialog needs. A chosen technician comes back
 * through callback, which either creates a new flow or reassigns the existing one. The presenter's
 * reply in onAddFlow then updates the tapped row. clickPos is the shared link between the tap,
 * callback and onAddFlow.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.TemplateAdapter
import com.cyterio.inspectionkit.databinding.ActivityTempSelectBinding
import com.cyterio.inspectionkit.dialog.ChooseTechDialog
import com.cyterio.inspectionkit.dialog.TempPreviewDialog
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.model.Template
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.network.mvp.FlowPresenter
import com.cyterio.inspectionkit.network.mvp.FlowPresenterImp
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.UserCache

class TempSelectActivity : VBaseActivity(), FlowPresenter.FlowView {
    private var flows: List<TaskFlow>? = null

    private lateinit var adapter: TemplateAdapter
    lateinit var binding: ActivityTempSelectBinding
    private val tempData = ArrayList<Template>()

    private lateinit var flowPresenter: FlowPresenterImp

    private var userDialog: ChooseTechDialog? = null
    /**
     * Index of the last tapped row in the adapter's current list; while a search is active, that
     * list is the filtered results, not tempData.
     */
    private var clickPos = 0;

    /**
     * Set from the chosen user's remark in callback; onAddFlow closes the screen only when it
     * equals "startFlow".
     */
    var action: String = "continueAssignFlow"
    override fun initView(onSaveInstance: Bundle?) {
        flows = intent.getParcelableArrayListExtra("flows")
        setNavbarColor(R.color.main_bg)
        initToolBar()
        setTitle("选择模板")
        initRecycleView();

        flowPresenter = FlowPresenterImp(loading, this)
        flowPresenter.getMember()
    }

    private fun initRecycleView() {
        val manager = LinearLayoutManager(mActivity)
        binding.rvTemplates.layoutManager = manager
        adapter = TemplateAdapter(ArrayList())
        val templates = appCache.getTemplates()
        // Each cached template has its assignment reset, and dashboard or facade templates are
        // left out of the list.
        for (template in templates) {
            template.assignTo = null
            if (template.sceneType == "dashboard" || template.sceneType == "facade") {
                continue
            }
            tempData.add(template)
        }

        // A template counts as assigned when a passed-in flow's originTemplateId, compared as a
        // string, equals the template id; the first such flow supplies assignTo.
        tempData.forEach {
            val find = flows?.firstOrNull { f ->
                it.id == f.template?.originTemplateId.toString()
            }
            if (find != null) {
                it.assignTo = find.assignedTo
            }
        }

        adapter.setNewData(tempData)
        binding.rvTemplates.adapter = adapter

        adapter.setOnItemChildClickListener { _, view, position ->
            if (isFastClick(view)) {
                return@setOnItemChildClickListener
            }
            val t = adapter.data[position] as Template
            clickPos = position;
            when (view.id) {
                R.id.item_view, R.id.startBtn -> {
                    // The dialog is built once, on the first tap after the presenter has loaded
                    // users, and is reused for every row. Before users arrive, a tap shows nothing
                    // and a later tap tries again; which row the choice applies to is read from
                    // clickPos in callback.
                    if (userDialog == null) {
                        val value = flowPresenter.users.value
                        if (value != null) {
                            userDialog =
                                ChooseTechDialog(
                                    mActivity, value as MutableList<User>, false, true,
                                    ::callback
                                )
                        }
                    }
                    userDialog?.show()
                }
                R.id.previewBtn -> {
                    TempPreviewDialog(mActivity, t).show()
                }
            }
        }
        binding.searchKey.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Example: typing a key that matches site S (id 5) puts S into searchSites of
                // every template whose first category has a group listing id 5, and only those
                // templates are shown; clearing the box restores the full tempData list.
                if (s.isNotEmpty()) {
                    val st = ArrayList<Template>()
                    val resultIds = getResultIds(s.toString())
                    tempData.forEach {
                        // Results from the previous keystroke are dropped first; a site is then
                        // added once for each group of the first category that lists it.
                        it.searchSites?.clear()
                        val configuration = it.conf
                        if (configuration != null) {
                            val categoryBean = configuration.categories?.get(0)
                            if (categoryBean != null) {
                                val groups = categoryBean.groups
                                groups?.forEach { g ->
                                    resultIds.forEach { r ->
                                        if (g.siteIds?.contains(r.id) == true) {
                                            if (it.searchSites == null) {
                                                it.searchSites = ArrayList()
                                            }
                                            it.searchSites?.add(r)
                                        }
                                    }
                                }
                            }
                        }
                        val searchSites = it.searchSites
                        if (!searchSites.isNullOrEmpty()) {
                            st.add(it)
                        }
                    }
                    adapter.setSearchResult(true)
                    adapter.setNewData(st)
                } else {
                    adapter.setSearchResult(false)
                    adapter.setNewData(tempData)
                }
            }
        })
    }

    /**
     * Case-sensitive substring match of the key against each cached site's name or pyInitial,
     * returning the matching sites in the cache's index order.
     */
    private fun getResultIds(key: String): List<SiteBean> {
        val cache = UserCache.getCache()
        val sites = cache.sites
        val results = ArrayList<SiteBean>()
        for (i in 0 until sites.size()) {
            val k = sites.keyAt(i)
            val siteBean = sites.valueAt(i)
            if (siteBean.name!!.contains(key) || siteBean.pyInitial!!.contains(key)) {
                results.add(siteBean)
            }
        }
        return results
    }

    override fun getRootView(): View {
        // binding is assigned only here, so initView's use of binding.rvTemplates needs this to
        // have run first.
        binding = ActivityTempSelectBinding.inflate(layoutInflater)
        binding.setActivity(this)
        return binding.root
    }

    companion object {
        fun startActivity(context: Context, flow: ArrayList<TaskFlow>) {
            val intent = Intent(context, TempSelectActivity::class.java)
            intent.putParcelableArrayListExtra("flows", flow)
            context.startActivity(intent)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.bottom_out)
    }

    override fun onFlows(data: MutableList<TaskFlow>?) {

    }

    override fun onAddFlow(flow: TaskFlow?) {
        // A null reply is ignored and leaves the row unchanged.
        if (flow == null) {
            return
        }
        val adapterData = adapter.data[clickPos]
        adapterData.assignTo = flow.assignedTo
        // Kept with the screen's flows, so a later tap on this row finds the flow to reassign.
        flows = flows.orEmpty() + flow
        adapter.notifyItemChanged(clickPos);
        RxBus.getDefault().post(EventType.TYPE_SELECT_TEMPLATE, flow)
        if (action == "startFlow") {
            finish()
        }
    }

    override fun onStartFlow(flow: TaskFlow?) {
    }

    @Keep
    fun callback(user: User) {
        val adapterData = adapter.data[clickPos]
        // An unassigned row gets a new flow for its template id and the chosen user, answered
        // through onAddFlow. An assigned row has its existing flow, found by matching
        // originTemplateId, reassigned to the user, and nothing happens if no flow matches.
        if (adapterData.assignTo == null) {
            action = user.remark.toString()
            flowPresenter.addTaskFlow(adapterData.id, user.id.toString(), 2)
        } else {
            val flow = flows?.firstOrNull {
                it.template?.originTemplateId.toString() == adapterData.id
            }
            flow?.let {
                flowPresenter.assignedFlow(flow.id.toString(), user.id, 2)
            }

        }
    }


}
