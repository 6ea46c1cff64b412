/*
 * Lists inspection templates from the app cache and lets the user add each one as a subject on a
 * SubjectViewModel shared across the activity. The first onResume filters the cached templates
 * into the adapter, and later resumes only redraw the rows. Tapping a row goes through showDialog,
 * which either resubmits an already added template or adds a new one with a technician assignee.
 * Each row's add icon reflects viewModel.showSubjects, and changes to itemSize redraw every row.
 * onResume relies on adapter, which finishCreateView initialises.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.FragmentOrderTemplateBinding
import com.cyterio.inspectionkit.databinding.ItemTemplateBinding
import com.cyterio.inspectionkit.dialog.ChooseTechDialog
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.AssignTo
import com.cyterio.inspectionkit.model.OrderSubjectItem
import com.cyterio.inspectionkit.model.Template
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.SubjectViewModel

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class OrderTemplateFragment : LazyFragment() {

    companion object {
        fun newInstance() =
            OrderTemplateFragment()
    }

    private var param1: String? = null
    private var param2: String? = null
    private lateinit var adapter: TempAdapter
    /**
     * Holds the filtered templates given to the adapter, and is filled only once, guarded by
     * isLoad.
     */
    private val tempData = ArrayList<Template>()
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(SubjectViewModel::class.java)
    }

    /**
     * The adapter starts empty and is filled in onResume. The observer redraws rows whenever
     * itemSize changes on the shared view model.
     */
    override fun finishCreateView(state: Bundle?) {
        view?.let {
            val bind = FragmentOrderTemplateBinding.bind(it)
            adapter = TempAdapter(ArrayList<Template>())
            bind.rvTemplates.adapter = adapter
            bind.rvTemplates.layoutManager = LinearLayoutManager(context)
        }
        viewModel.itemSize.observe(this) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun getLayoutResId() = R.layout.fragment_order_template

    override fun onResume() {
        super.onResume()
        // isLoad is set after the first fill, so the list is built once. Later resumes only rebind
        // rows so the icons follow showSubjects.
        if (!isLoad) {
            AppCache.get().getTemplates().forEach { temp ->
                temp.assignTo = null
                // For example, a template whose sceneType is "dashboard" is skipped, while any
                // other value, including null, is kept.
                if (temp.sceneType != "dashboard" && temp.sceneType != "facade") {
                    tempData.add(temp)
                }
            }
            adapter.setNewData(tempData)
            isLoad = true
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    inner class TempAdapter(data: MutableList<Template>) :
        BaseQuickAdapter<Template, TempAdapter.Holder>(data) {

        /**
         * When true, initData shows the joined site names instead of the template description.
         */
        var isSearchResult = false

        override fun convert(helper: Holder, item: Template) {
            helper.initData(item)
            helper.addOnClickListener(R.id.startBtn)
            helper.addOnClickListener(R.id.previewBtn)
        }

        override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): Holder {
            // Inflated without a parent, so the Holder init sets its layout params explicitly.
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_template, null)
            return Holder(ItemTemplateBinding.bind(view))
        }

        inner class Holder(val binding: ItemTemplateBinding) : BaseViewHolder(binding.root) {
            init {
                // The values -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                val lp = ViewGroup.LayoutParams(-1, -2)
                binding.root.layoutParams = lp
                binding.addBtn.visibility = View.VISIBLE
            }

            fun initData(item: Template) {
                binding.tempName.text = item.name
                val options: RequestOptions = RequestOptions().apply {
                    placeholder(R.mipmap.icon_car_yellow)
                }
                GlideUtil.getInstance().glideLoad(mContext, item.icon, binding.mainPic, options)
                // Selection is matched by name only, so templates that share a name show the same
                // icon state.
                if (containTemp(item.name)) {
                    // 在选择器中判断是否已经添加
                    binding.addBtn.setImageResource(R.mipmap.icon_job_select)
                } else {
                    binding.addBtn.setImageResource(R.mipmap.tab_icon_add)
                }
                val combinePartName = StringBuilder()
                item.searchSites?.forEach { site ->
                    if (!combinePartName.contains("${site.name}")) combinePartName.append("${site.name}、")
                }
                // The click listener is replaced on every bind, so it always uses the current
                // item.
                binding.itemView.delayClick {
                    showDialog(item)
                }
                if (isSearchResult) {
                    binding.description.text = "包含 $combinePartName 等部位"
                } else {
                    // Uses the description when present, and otherwise falls back to text built
                    // from the name.
                    binding.description.text = item.description ?: "适用于${item.name}"
                }
            }

            fun showDialog(item: Template) {
                if (containTemp(item.name)) {
                    // Only a matching flow with status "inprogress" blocks the change and shows a
                    // toast. If the task or the flow is missing, the code goes on to
                    // changeSubject.
                    if (AppCache.get().task?.inspectionFlows?.firstOrNull { item.name == it.name }?.status == "inprogress") {
                        ToastUtil.showShort("请到检测界面取消检测项")
                    } else changeSubject(item)
                } else {
                    // Once a technician has been chosen, it is remembered on the shared view model
                    // and reused for later additions without asking again.
                    if (viewModel.lastAssignTo == null) {
                        ChooseTechDialog.fastShow(mContext, {
                            viewModel.lastAssignTo = AssignTo(it.id, it.name)
                            changeSubject(item, AssignTo(it.id, it.name))
                        })
                    } else changeSubject(item, viewModel.lastAssignTo)
                }
            }

            fun changeSubject(item: Template, assign: AssignTo? = null) {
                // Builds an "inspection" subject from the template name and cid. An assignee is
                // set only when one is passed in.
                val sub = OrderSubjectItem(item.name, "inspection")
                assign?.let { sub.assignedTo = assign }
                sub.templateId = item.cid
                viewModel.setShowSubject(sub)
                // Redraws this row so the add icon reflects the updated showSubjects.
                notifyItemChanged(adapterPosition)
            }

            private fun containTemp(name: String?) =
                viewModel.showSubjects.any { name == it.name }
        }
    }
}
