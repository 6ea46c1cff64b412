/*
 * Bottom dialog that builds a selectable list of quotation issues from the cached task. Each
 * inspected item that has maintenance advice becomes an issue, grouped under a subject keyed by
 * that advice text. Issues whose title matches one in the passed-in list start selected. Confirm
 * passes the chosen issues to onAdd and dismisses; cancel only dismisses.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogQuotationIssuesBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.QuotationIssue
import com.cyterio.inspectionkit.model.QuotationTempSubject
import com.cyterio.inspectionkit.view_model.AppCache

class QuotationIssuesDialog(
    val mContext: Context,
    val issues: ArrayList<QuotationIssue>?,
    val onAdd: (issues: ArrayList<QuotationIssue>) -> Unit,
) :
    BaseDialog(mContext, R.style.SizeDialog) {

    private lateinit var binding: DialogQuotationIssuesBinding
    private lateinit var adapter: Adapter

    override fun getLayoutId() = R.layout.dialog_quotation_issues

    override fun initView(savedInstanceState: Bundle?) {
        setBottomDialog()
        binding = DialogQuotationIssuesBinding.bind(getView())

        adapter = Adapter(mutableListOf())

        // Issues grouped by their maintenance advice
        val tempSubjects = HashMap<String, QuotationTempSubject>()

        // With no cached task, sites or items, nothing is collected and the empty-state background
        // is shown.
        AppCache.get().task?.inspectedSites?.forEach { site ->
            site.inspectedSiteItems?.forEach { item ->
                val maintenanceAdvice = item.maintenanceAdvice
                if (maintenanceAdvice != null) {
                    val issue = QuotationIssue().apply {
                        inspectionType = site.inspectionType
                        siteId = item.siteId
                        siteName = site.name
                        itemName = item.name
                        title = item.label ?: item.optionLabel
                        itemId = item.itemId
                        severityLevel = item.severityLevel
                        abnormalLevel = item.abnormalLevel
                        this.maintenanceAdvice = maintenanceAdvice
                        medias = item.medias
                    }

                    // Matching is by title only, so every item sharing a label (or the same option
                    // label fallback) starts selected when any one was chosen before.
                    val existsIssues = issues?.firstOrNull { it.title == issue.title }
                    issue.selected = existsIssues != null

                    // Example: three items advised "X" and one advised "Y" give two subjects, X
                    // holding three issues.
                    if (tempSubjects.keys.contains(maintenanceAdvice)) {
                        tempSubjects[maintenanceAdvice]?.issues?.add(issue)
                    } else {
                        val temp = QuotationTempSubject().apply {
                            name = maintenanceAdvice
                            included = true
                            this.issues.add(issue)
                        }

                        tempSubjects[maintenanceAdvice] = temp
                    }

                }
            }
        }

        // HashMap values have no defined order, so subject order need not follow site or item
        // order.
        val subjectData = tempSubjects.values.toMutableList()

        if (subjectData.isEmpty()) {
            binding.rvSubjects.setBackgroundResource(R.mipmap.img_null)
        } else {
            binding.rvSubjects.background = null
        }

        adapter.setNewData(subjectData)
        binding.rvSubjects.adapter = adapter
        binding.rvSubjects.layoutManager = LinearLayoutManager(mContext)

        binding.confirmBtn.delayClick {
            val newIssues = ArrayList<QuotationIssue>()

            // A selected subject contributes all its issues whatever their own flags; otherwise
            // only individually selected issues are taken.
            adapter.data.forEach { subject ->
                if (subject.selected) {
                    newIssues.addAll(subject.issues)
                } else {
                    subject.issues.forEach { issue ->
                        if (issue.selected) {
                            newIssues.add(issue)
                        }
                    }
                }
            }

            // Receives a new list, which is empty when nothing was chosen.
            onAdd.invoke(newIssues)
            dismiss()
        }

        binding.cancelBtn.delayClick {
            dismiss()
        }
    }
}
