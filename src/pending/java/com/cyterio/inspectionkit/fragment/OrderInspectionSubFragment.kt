/*
 * Loads the list of inspection subjects from the server once, on the first resume, and shows each
 * one as a row whose icon is the selected icon when a subject of the same name is already in the
 * shared SubjectViewModel's showSubjects. Tapping a row builds a "fault" OrderSubjectItem, assigns
 * it to the technician cached in the view model, and stores it as viewModel.showSubject. If no
 * technician is cached yet, a ChooseTechDialog is shown first. Views are bound in
 * finishCreateView, and onResume then replaces the adapter before fetching.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.FragmentOrderIssueBinding
import com.cyterio.inspectionkit.dialog.ChooseTechDialog
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.AssignTo
import com.cyterio.inspectionkit.model.OrderSubject
import com.cyterio.inspectionkit.model.OrderSubjectItem
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.view_model.SubjectViewModel

class OrderInspectionSubFragment:LazyFragment() {


    companion object {
        fun newInstance() = OrderInspectionSubFragment()
    }

    private lateinit var binding: FragmentOrderIssueBinding

    /**
     * Scoped to the activity, so every fragment of that activity shares this SubjectViewModel
     * instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(SubjectViewModel::class.java)
    }
    private var adapter: SubjectAdapter? = null
    override fun getLayoutResId() = R.layout.fragment_order_issue

    override fun finishCreateView(state: Bundle?) {
        // binding is assigned only when a view exists. Otherwise the lateinit access in
        // initRecyclerView throws.
        view?.let { binding = FragmentOrderIssueBinding.bind(it) }
        initRecyclerView()
    }

    /**
     * Called from finishCreateView and again on the first onResume, and each call installs a fresh
     * empty adapter.
     */
    override fun initRecyclerView() {
        adapter = SubjectAdapter(arrayListOf())
        binding.rvItems.layoutManager = LinearLayoutManager(mActivity)
        binding.rvItems.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // The isLoad flag makes later resumes keep the already loaded list instead of fetching
        // again.
        if (!isLoad){
            initRecyclerView()
            getInspectionSubjects()
            isLoad = true
        }
    }

    private fun getInspectionSubjects() {
        // Cached and network results both go through setNewData on the current adapter, so a
        // cached list can be shown and later replaced.
        ZCOkGo.get("/api/store/vehicle-inspection-subjects")
                .execute(object :JsonCallback(true){
                    override fun onSuccess(response: Response<*>) {
                        (response.body() as Base).response?.let {
                            // A null payload leaves the adapter's current data untouched.
                            adapter?.setNewData(it as MutableList<OrderSubject>?)
                        }
                    }

                    override fun onCacheSuccess(response: Response<*>?) {
                        super.onCacheSuccess(response)
                        response?.body()?.let {
                            (it as Base).response?.let {
                                adapter?.setNewData(it as MutableList<OrderSubject>?)
                            }
                        }
                    }

                })
    }

    inner class SubjectAdapter(data: MutableList<OrderSubject>) :
            BaseQuickAdapter<OrderSubject, SubjectAdapter.Holder>(R.layout.item_job_temp_item, data) {
        override fun convert(helper: Holder, item: OrderSubject) {
            helper.siteName.text = item.name
            // Matching is by name only, so any entry in showSubjects with the same name marks this
            // row.
            if (containSubject(item.name)){
                helper.checkBox.setImageResource(R.mipmap.icon_job_select)
            }else{
                helper.checkBox.setImageResource(R.mipmap.tab_icon_add)
            }
            helper.itemView.delayClick {
                var subjectItem = OrderSubjectItem(item.name, "fault")
                // The first tap with no cached technician opens the chooser. The pick is saved in
                // lastAssignTo, so later taps skip the dialog.
                if (viewModel.lastAssignTo == null){
                    ChooseTechDialog.fastShow(mContext){
                        viewModel.lastAssignTo = AssignTo(it.id, it.name)
                        subjectItem.assignedTo = viewModel.lastAssignTo
                        viewModel.showSubject = subjectItem
                        // The row is redrawn so convert re-checks showSubjects for the icon.
                        notifyItemChanged(helper.adapterPosition)
                    }
                }else{
                    subjectItem.assignedTo = viewModel.lastAssignTo
                    viewModel.showSubject = subjectItem
                    notifyItemChanged(helper.adapterPosition)
                }
            }
        }

        inner class Holder(v: View) : BaseViewHolder(v) {
            val checkBox: ImageView = v.findViewById(R.id.checkAll)
            val siteName: TextView = v.findViewById(R.id.siteName)
            val deleteBtn: ImageView = v.findViewById(R.id.deleteBtn)

            init {
                // This adapter never shows the delete button, on any row.
                deleteBtn.visibility = View.GONE
            }
        }

        /**
         * Linear scan that returns true at the first entry whose name matches.
         */
        private fun containSubject(name: String) = viewModel.showSubjects.find {
            name == it.name
        } != null
    }
}
