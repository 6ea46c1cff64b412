/*
 * A full-height bottom dialog where the user picks quotation subjects from tabbed categories. It
 * asks the view model for the "global" quotation template. Once the template arrives, it builds
 * one tab per template category, plus a leading recommendation tab built from the current task's
 * maintenance advice and job names. The selected list lives on a LiveDataBus channel, seeded from
 * the arguments. The count label, the selected-list dialog and the add dialog all read and post to
 * that channel. Confirm hands the list to the parent fragment manager as a fragment result.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayoutMediator
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.FrgQuotationSubjectsBinding
import com.cyterio.inspectionkit.dialog.AddQuotationSubDialog
import com.cyterio.inspectionkit.dialog.QuotationSubjectsSelectedDialog
import com.cyterio.inspectionkit.ktx.bindFragment
import com.cyterio.inspectionkit.model.QuotationIssue
import com.cyterio.inspectionkit.model.QuotationSubject
import com.cyterio.inspectionkit.model.QuotationTemp
import com.cyterio.inspectionkit.model.QuotationTempCategory
import com.cyterio.inspectionkit.model.QuotationTempGroup
import com.cyterio.inspectionkit.model.QuotationTempItem
import com.cyterio.inspectionkit.model.QuotationTempSubject
import com.cyterio.inspectionkit.rxbus.LiveDataBus
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.view_model.QuotationViewModel

class QuotationSubjectsFragment : BaseDialogFragment(R.layout.frg_quotation_subjects),
    View.OnClickListener {
    private lateinit var binding: FrgQuotationSubjectsBinding
    /**
     * Tab titles, index-aligned with fragments; both are always inserted at the same positions so
     * the mediator's position lookup finds the right title.
     */
    private val titles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    /**
     * Every template subject from every category, in template order, handed to the search
     * fragment.
     */
    private val items = ArrayList<QuotationTempSubject>()
    private lateinit var quotationVM: QuotationViewModel

    /**
     * All selection reads and writes in this class go through the channel named by kSelected.
     */
    private fun getSelectLiveData() = LiveDataBus.get.with<ArrayList<QuotationSubject>>(kSelected)

    override fun setDialog() {
        setDefaultBottomFullStyle()
    }

    override fun finishCreateView(state: Bundle?) {
        getView()?.let {
            binding = FrgQuotationSubjectsBinding.bind(it)
        }
        quotationVM = ViewModelProvider(this)[QuotationViewModel::class.java]
        quotationVM.getQuotationTemplate("global")
        // The adapter is bound to the still-empty fragments list; initTab fills it later and calls
        // notifyDataSetChanged.
        binding.viewPager.bindFragment(childFragmentManager, lifecycle, fragments)
        // Labels come from titles by position: a name longer than two characters keeps its first
        // two characters plus "..", so a four-character name shows as two characters and "..".
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            val name = titles[position]
            tab.text = if (name.length > 2) name.subSequence(0, 2).toString() + ".." else name
        }.attach()
        // Each template emission appends tabs through initTab.
        quotationVM.template.observe(this) {
            initTab(it)
        }

        binding.backBtn.setOnClickListener(this)
        binding.searchBtn.setOnClickListener(this)
        binding.rlNumber.setOnClickListener(this)
        binding.confirmBtn.setOnClickListener(this)
        binding.addBtn.setOnClickListener(this)

        // The counter shows the size of whatever list is last posted to the selection channel.
        getSelectLiveData().observe(this) {
            binding.selectNumber.text = it.size.toString()
        }
        //预选项
        getSelectLiveData().postValue(arguments?.getParcelableArrayList(kData) ?: ArrayList())
    }

    override fun onBackPressed() {
        dismiss()
    }

    private fun initTab(temp: QuotationTemp?) {
        // Keyed by maintenance-advice text or job name; its values become the recommendation tab's
        // subjects.
        val hashMap = HashMap<String, QuotationTempSubject>()
        getTask()?.let { task ->
            //带维修建议的检测项按建议归为推荐
            task.inspectedSites.forEach { site ->
                site.inspectedSiteItems?.forEach { item ->
                    val advice = item.maintenanceAdvice
                    // Only inspected items with maintenance advice contribute, and all issues
                    // sharing the same advice text are grouped under one subject.
                    advice?.let {
                        val issue = QuotationIssue()
                        issue.inspectionType = site.inspectionType
                        issue.siteId = item.siteId
                        issue.siteName = site.name
                        issue.itemName = item.name
                        issue.title = item.label ?: item.optionLabel
                        issue.itemId = item.itemId
                        issue.severityLevel = item.severityLevel
                        issue.abnormalLevel = item.abnormalLevel
                        issue.maintenanceAdvice = advice
                        issue.medias = item.medias
                        // The first issue for an advice creates a subject holding one item named
                        // after the advice; later issues only append to that subject.
                        if (hashMap.keys.contains(it)) {
                            hashMap[it]?.issues?.add(issue)
                        } else {
                            val subject = QuotationTempSubject()
                            subject.name = it
                            subject.included = true
                            subject.items = ArrayList()
                            val i = QuotationTempItem()
                            i.name = it
                            i.included = true
                            subject.items?.add(i)
                            subject.issues.add(issue)
                            hashMap[it] = subject
                        }
                    }
                }
            }
            //工单项
            task.jobs?.forEach { job ->
                val advice = job.name
                advice?.let {
                    // A job whose name already matches an advice key is skipped entirely, so its
                    // details are not added. Otherwise each detail becomes an issue whose advice
                    // is the job name.
                    if (!hashMap.keys.contains(it)) {
                        val subject = QuotationTempSubject()
                        subject.name = it
                        subject.included = true
                        job.details?.forEach { detail ->
                            val issue = QuotationIssue()
                            issue.title = detail.label
                            issue.siteId = detail.siteId
                            issue.siteName = detail.siteName
                            issue.itemName = detail.itemName
                            issue.itemId = detail.itemId
                            issue.severityLevel = detail.severityLevel
                            issue.abnormalLevel = detail.abnormalLevel
                            issue.maintenanceAdvice = it
                            subject.issues.add(issue)
                        }
                        hashMap[it] = subject
                    }
                }
            }
        }

        // Each category adds its title, a tab and a category fragment in the same order, keeping
        // the three lists aligned.
        temp?.categories?.forEach { category ->
            val name = category.name.toString().trim()
            titles.add(name)
            val tb = binding.tabLayout.newTab()
            // Left blank because TabLayoutMediator sets the label from titles.
            tb.text = ""
            binding.tabLayout.addTab(tb)
            fragments.add(QuotationCategoryFragment.newInstance(Bundle().apply {
                putParcelable(kParam, category)
            }))
            //组
            category.groups?.forEach { group ->
                //子项
                group.subjects?.forEach { subject ->
                    items.add(subject)
                    //是否在推荐中
                    if (hashMap.keys.contains(subject.name)) {
                        // A template subject whose name equals a key takes over that key's issues
                        // and replaces the generated subject, so the recommendation tab shows the
                        // template's subject instead.
                        subject.issues = hashMap[subject.name]!!.issues
                        hashMap["${subject.name}"] = subject
                    } else {
                        // Otherwise, each keyword that matches a key attaches that key's issues
                        // and adds the subject under its own name. The generated entry under the
                        // keyword stays, and when several keywords match, the last match's issues
                        // remain.
                        subject.keywords?.forEach { k ->
                            if (hashMap.keys.contains(k)) {
                                subject.issues = hashMap[k]!!.issues
                                hashMap["${subject.name}"] = subject
                            }
                        }
                    }
                }
            }
        }
        //推荐
        if (hashMap.isNotEmpty()) {
            val bundle = Bundle().apply {
                putParcelable(kParam, QuotationTempCategory().apply {
                    name = "推荐"
                    groups = arrayListOf<QuotationTempGroup>().apply {
                        add(QuotationTempGroup().apply {
                            name = "项目"
                            subjects = hashMap.values.toMutableList() as ArrayList<QuotationTempSubject>
                        })
                    }
                })
            }
            titles.add(0, "推荐")
            val customTab = binding.tabLayout.newTab()
            customTab.text = ""
            binding.tabLayout.addTab(customTab, 0)
            fragments.add(0, QuotationCategoryFragment.newInstance(bundle))
        }
        // Keeps every page alive, never below 1, since ViewPager2 does not accept 0 as a limit.
        binding.viewPager.offscreenPageLimit = fragments.size.coerceAtLeast(1)
        binding.viewPager.adapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        // Rapid repeat clicks are ignored.
        if (CommUtil.isFastClick(v)) return
        when (v?.id) {
            R.id.back_btn -> onBackPressed()
            //确定生成项
            R.id.confirmBtn -> {
                // The parent must listen for kComposeResult; the list travels under
                // kComposeResultData and is whatever the channel currently holds.
                parentFragmentManager.setFragmentResult(kComposeResult, Bundle().apply {
                    putParcelableArrayList(kComposeResultData, getSelectLiveData().value)
                })
                onBackPressed()
            }

            R.id.searchBtn -> {
                QuotationSearchFragment(items).show(childFragmentManager, "search")
            }

            R.id.rlNumber -> {
                val liveData = getSelectLiveData()
                // The dialog works on the current list; on dismiss its data is posted back so the
                // counter refreshes.
                QuotationSubjectsSelectedDialog(requireActivity(), liveData.value!!).run {
                    setOnDismissListener {
                        liveData.postValue(data)
                    }
                    show()

                }
            }

            R.id.addBtn -> {
                val liveData = getSelectLiveData()
                AddQuotationSubDialog(
                    requireActivity(),
                    liveData.value ?: ArrayList()
                ) {
                    // The callback receives the new subject's name. It is appended to the current
                    // list in place, then the same list is reposted so observers update. Nothing
                    // happens if the channel has no value yet.
                    liveData.value?.let { list ->
                        liveData.postValue(list.apply {
                            add(QuotationSubject().apply {
                                name = it
                                included = true
                                issues = ArrayList()
                            })
                        })
                    }
                }.show()
            }
        }
    }

    companion object {
        const val kParam = "param"
        const val kData = "data"
        const val kSelected = "selectedList"
        const val kComposeResult = "quotationComposeSelection"
        const val kComposeResultData = "quotationComposeSelectionData"

        /**
         * The given list is stored under kData and read in finishCreateView as the preselection.
         */
        fun newInstance(d: ArrayList<QuotationSubject>): QuotationSubjectsFragment {
            val fragment = QuotationSubjectsFragment()
            val args = Bundle()
            args.putParcelableArrayList(kData, d)
            fragment.arguments = args
            return fragment
        }
    }

}
