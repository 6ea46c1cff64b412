/*
 * Drives a quotation form screen that has three modes, edit, confirmed and report, held in
 * editModel. Each mode change relabels the confirm button, swaps the toolbar action and refreshes
 * the FormAdapter. Form data comes from QuotationViewModel, and picked subjects come through the
 * LiveDataBus channel "selectedList". Each price change goes through setFormPrice, which totals
 * the included subjects, applies the extra whole-form discount and sets dirty. The save, confirm,
 * amend and print buttons call the view model, and flows collected from it switch the mode,
 * navigate, share the PDF or close the screen.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.FormAdapter
import com.cyterio.inspectionkit.databinding.FragmentQuotationFormBinding
import com.cyterio.inspectionkit.dialog.InputDiscountDialog
import com.cyterio.inspectionkit.dialog.SheetTipsDialog
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.FormPayload
import com.cyterio.inspectionkit.model.QuotationForm
import com.cyterio.inspectionkit.model.QuotationSubject
import com.cyterio.inspectionkit.model.QuotationSubjectPayload
import com.cyterio.inspectionkit.model.toPayload
import com.cyterio.inspectionkit.rxbus.LiveDataBus
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.NumUtil.formatPrice
import com.cyterio.inspectionkit.utils.NumUtil.valueAble
import com.cyterio.inspectionkit.utils.NumUtil.valueTotalPrice
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view.RecycleViewDivider
import com.cyterio.inspectionkit.view_model.QuotationPrintEvent
import com.cyterio.inspectionkit.view_model.QuotationViewModel
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class QuotationFormFragment : BaseFragment<FragmentQuotationFormBinding>() {
    var form: QuotationForm? = null
    /**
     * Sum of the included subjects' subtotals, or null when any of them lacks a usable price or
     * discount.
     */
    private var totalFee: Int? = null
    /**
     * Amount shown as the form price: totalFee minus additionDiscount.
     */
    private var computedTotal: Int? = null
    private var totalDiscount: Int? = null

    var adapter: FormAdapter? = null
    var additionDiscount: Int = 0
    /**
     * True after local edits that are not yet saved; it switches the saveForm button between "保存"
     * and "打印" and makes back press ask before leaving.
     */
    private val dirty = MutableLiveData(false)
    /**
     * Starts at -1 so no mode branch runs until finishCreateView reads kUIModel from the
     * arguments.
     */
    val editModel = MutableStateFlow(-1)
    /**
     * Null until the first answer, and null hides both the bottom bar and the empty view; false
     * shows only the empty view.
     */
    private val hasQuotationItem = MutableStateFlow<Boolean?>(null)

    override fun getLayoutResId(): Int {
        return R.layout.fragment_quotation_form
    }

    override fun onBackPressed() {
        // Unsaved changes offer leaving directly or saving first; without changes, edit mode
        // finishes the activity and other modes use the base behaviour.
        if (dirty.value == true) {
            val ss = arrayOf("直接返回", "保存修改并返回")
            SheetTipsDialog(requireContext(),
                "当前报价单已修改，我们建议你及时保存报价单数据，避免数据丢失，是否立即保存？",
                ss
            ) {
                when (it) {
                    ss[0] -> {
                        activity?.finish()
                    }

                    ss[1] -> {
                        // The collector starts before saveForm, so the activity finishes once the
                        // view model reports the save as true.
                        lifecycleScope.launch {
                            viewModel.formSavedAndQuit.collectLatest {
                                if (it) {
                                    activity?.finish()
                                }
                            }
                        }
                        saveForm()
                    }
                }
            }.safeShow()
        } else if (editModel.value == kEditType) {
            activity?.finish()
        } else
            super.onBackPressed()
    }

    override fun finishCreateView(state: Bundle?) {
        initToolBar()
        setTitle("报价单")
        lifecycleScope.launch {
            // The first emissions can come before initRecycleView has created the adapter, which
            // is why every adapter call uses ?.
            editModel.collectLatest {
                adapter?.uiModel = it
                adapter?.notifyItemRangeChanged(0, adapter?.itemCount ?: 0)
                binding.apply {
                    // The whole-form discount can be edited only in edit mode (0).
                    addTotalDiscount.isEnabled = editModel.value == 0
                }
                when (editModel.value) {
                    kEditType -> {
                        binding.confirmBtn.text = "确认报价"
                        setRightIcon(R.drawable.icon_add)
                        setRightClick {
                            addSubject()
                        }

                        // Going back to edit mode reloads every subject, including ones hidden by
                        // the included filter in confirmed mode.
                        form?.subjects?.let {
                            adapter?.setNewData(it)
                        }
                    }

                    kConfirmed -> {
                        setRightIcon(0)
                        setRightClick(null)
                        binding.confirmBtn.text = "修改报价"
                    }

                    kReport -> {
                        binding.saveForm.visibility = View.GONE
                        setRightIcon(0)
                        setRightClick(null)
                        binding.confirmBtn.text = "打印报价单"
                    }
                }
            }
        }
        // newInstance gives an empty Bundle, so a missing kUIModel means edit mode.
        editModel.value = arguments?.getInt(kUIModel, 0) ?: 0
        initRecycleView()
        viewModel = ViewModelProvider(this).get(QuotationViewModel::class.java)
        viewModel.getTaskForm(task?.taskNo)
        viewModel.quotationForm.observe(this) {
            // No form from the server shows the empty view, and the bottom bar stays hidden.
            if (it == null) {
                hasQuotationItem.value = false
            } else {
                dirty.value = false
                form = it
                additionDiscount = it.additionalTotalFeeDiscount
                var list = it.subjects
                if (list != null) {
                    // Confirmed mode lists only included subjects, and edit mode lists all of them
                    // so they can be toggled.
                    if (editModel.value == kConfirmed) {
                        list = list.filter { it.included } as MutableList<QuotationSubject>
                    }
                    adapter?.setNewData(list)
                }
            }

        }
        dirty.observe(this) {
            adapter?.setDirty(it)
            binding.saveForm.setText(if (it) "保存" else "打印")
        }
        //打印结果
        viewLifecycleOwner.lifecycleScope.launch {
            // Print results are collected only while the view is at least STARTED, so sharing does
            // not start in the background.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.printEvents.collect {

                    when (it) {
                        is QuotationPrintEvent.Printed -> {
                            CommUtil.sharePDF(it.path)
                        }

                        else -> {}
                    }

                }
            }
        }
        //confirm 结果
        lifecycleScope.launch {
            // A confirmed save moves to confirmed mode and opens the settlement form.
            viewModel.formConfirmed.collectLatest {
                if (it) {
                    editModel.value = kConfirmed
                    actionNavigate(R.id.quotation_to_SettlementForm)
                }
            }
        }
        lifecycleScope.launch {
            viewModel.amendForm.collectLatest {
                if (it) {
                    editModel.value = kEditType
                }
            }
        }

        lifecycleScope.launch {
            hasQuotationItem.collectLatest {
                val visible = if (it == true) View.VISIBLE else View.GONE
                binding.apply {
                    llBottomPrice.visibility = visible
                    // Report mode keeps the save/print button hidden even when items exist.
                    saveForm.visibility = if (editModel.value == kReport) View.GONE else visible
                    confirmBtn.visibility = visible
                    emptyView.visibility = if (it == false) View.VISIBLE else View.GONE
                }
            }
        }

        binding.addTotalDiscount.delayClick {
            InputDiscountDialog(
                requireActivity(),
                additionDiscount,
                totalFee,
                4
            ) {
                // The new discount is applied at once, and setFormPrice with its default argument
                // marks the form dirty.
                additionDiscount = it.toInt()
                setFormPrice()
            }.show()
        }
        LiveDataBus.get.with<ArrayList<QuotationSubject>>("selectedList").observe(this) {
            // A new subject pick replaces the adapter data and counts as an unsaved change.
            dirty.value = true
            adapter?.setNewData(it ?: ArrayList())
            hasQuotationItem.value = !it.isNullOrEmpty()
        }
    }

    private fun initRecycleView() {
        // The adapter calls setFormPrice back whenever a subject's prices change.
        adapter = FormAdapter(ArrayList(), ::setFormPrice, editModel.value)
        binding.rvSubject.run {
            layoutManager = LinearLayoutManager(mContext)
            adapter = this@QuotationFormFragment.adapter
            addItemDecoration(
                RecycleViewDivider(
                    mContext,
                    LinearLayout.HORIZONTAL,
                    DensityUtil.dp2px(10f),
                    requireActivity().getColor(R.color.main_bg)
                )
            )
        }
        binding.confirmBtn.delayClick {
            // One button with three meanings: save and confirm in edit mode, ask to amend in
            // confirmed mode, print in report mode.
            when (editModel.value) {
                kEditType -> {
                    saveForm(true)
                }

                kConfirmed -> {
                    viewModel.requestAmendForm(task?.taskNo, form?.id)
                }

                kReport -> {
                    viewModel.printQuotationForm(task?.orderNo.toString(), kTypeQuotationForm)
                }
            }
        }
        binding.saveForm.delayClick {
            // Saves when there is no form yet or there are unsaved edits, and otherwise prints the
            // saved form.
            if (form == null || dirty.value == true) {
                saveForm()
            } else {
                viewModel.printQuotationForm(task?.orderNo.toString(), kTypeQuotationForm)
            }
        }
        binding.addSubBtn.delayClick {
            addSubject()
        }
    }


    override fun onDetach() {
        super.onDetach()
        // Clears the whole bus, not only the "selectedList" channel.
        LiveDataBus.get.clear()
    }

    fun addSubject() {
        // The picker receives the adapter's current list so it can show what is already selected;
        // the cast needs that list to be an ArrayList.
        val selectedData: ArrayList<QuotationSubject> =
            adapter?.data as ArrayList<QuotationSubject>
        QuotationSubjectsFragment.newInstance(selectedData)
            .show(childFragmentManager, "quotationTemplate")
    }


    /**
     * 计算总金额和优惠金额，所有明细选项非空时显示。
     * 各项优惠总计表示为金额，添加额外优惠时，对总金额进行额外折扣，更新已优惠
     */

    fun setFormPrice(dirty: Boolean = true) {
        // Sets the item flag before any totals, so the bottom bar and empty view follow the list
        // even when the totals come out null.
        hasQuotationItem.value = !adapter?.data.isNullOrEmpty()
        this.dirty.value = dirty
        totalFee = null
        totalDiscount = null
        adapter?.data?.let { list ->
            val selectedItem = list.filter {
                it.included
            }
            binding.subjectAmount.text = "已选" + selectedItem.size + "项："
            for (subject in selectedItem) {
                // Uses computedSubTotal when it holds a value, and otherwise falls back to
                // subTotal.
                var subTotal = if (valueAble(subject.computedSubTotal)) {
                    subject.computedSubTotal
                } else {
                    subject.subTotal
                }
                // One subject with an unusable price or a null discount clears both totals, so the
                // price shown is empty, not partial.
                if (!valueTotalPrice(subTotal)) {
                    totalFee = null
                    totalDiscount = null
                    break
                }
                totalFee = (totalFee ?: 0) + subTotal!!
                if (subject.subTotalDiscount == null) {
                    totalFee = null
                    totalDiscount = null
                    break
                }
                // This local value holds one subject's extra discounts and shadows the
                // additionDiscount field only inside the loop.
                val additionDiscount =
                    subject.additionalSubTotalDiscount + subject.additionalMaterialSubTotalDiscount + subject.additionalManHourCostSubTotalDiscount
                // Example: subtotals 30000 and 20000, discounts 1000 and 0, and extra subject
                // discounts of 500 give totalFee 50000 and totalDiscount 1500.
                totalDiscount =
                    (totalDiscount ?: 0) + subject.subTotalDiscount!! + additionDiscount
            }
            binding.addTotalDiscount.run {
                if (additionDiscount > 0 && valueAble(totalFee)) {
                    // Shows the extra discount as a tenth-scale rate cut down to one decimal: with
                    // additionDiscount 5000 and totalFee 50000, 10*(1-0.1) gives "9.0折".
                    text = BigDecimal((10 * (1 - (additionDiscount.toDouble()) / totalFee!!)).toString())
                        .setScale(1, RoundingMode.DOWN).toString() + "折"
                    setBackgroundResource(R.drawable.circle_blue)
                } else {
                    text = "折"
                    setBackgroundResource(R.drawable.circle_gray_deep)
                }
            }
            if (additionDiscount > 0) {
                // Continuing the example, computedTotal becomes 45000 and totalDiscount becomes
                // 6500; with a null totalFee, computedTotal stays null.
                computedTotal = totalFee?.minus(additionDiscount)
                totalDiscount = (totalDiscount ?: 0).plus(additionDiscount)
            } else {
                computedTotal = totalFee
            }
            // The discount badge shows in edit mode once a total exists, and in confirmed mode
            // only when an extra discount was given.
            if ((editModel.value == kEditType) && valueAble(computedTotal))
                binding.addTotalDiscount.visibility = View.VISIBLE
            else if (editModel.value == kConfirmed && additionDiscount > 0) {
                binding.addTotalDiscount.visibility = View.VISIBLE
            } else binding.addTotalDiscount.visibility = View.GONE
            lifecycleScope.launch {
                binding.apply {
                    // Confirming is possible only when the final total passes valueTotalPrice.
                    confirmBtn.isEnabled = valueTotalPrice(computedTotal)
                    formPrice.text = "￥" + formatPrice(computedTotal)
                    discountAmount.text =
                        Html.fromHtml("优惠金额：<font color='#ff0000'>￥${formatPrice(totalDiscount)}</font>")
                }
            }
        }
    }

    fun saveForm(confirmed: Boolean = false) {
        val payload = FormPayload().apply {
            // Sends the loaded form's version, or 0 when no form has been loaded.
            this.version = form?.version ?: 0
            this.subjects = (adapter?.data ?: ArrayList()).mapTo(ArrayList()) {
                QuotationSubjectPayload().apply {
                    name = it.name
                    included = it.included
                    // Each extra discount is sent only when the matching subtotal has a value;
                    // otherwise the payload field keeps its default.
                    if (valueAble(it.subTotal))
                        this.additionalSubTotalDiscount = it.additionalSubTotalDiscount
                    if (valueAble(it.manHourCostSubTotal))
                        this.additionalManHourCostSubTotalDiscount =
                            it.additionalManHourCostSubTotalDiscount
                    if (valueAble(it.materialSubTotal))
                        this.additionalMaterialSubTotalDiscount =
                            it.additionalMaterialSubTotalDiscount
                    this.issues = ArrayList((it.issues ?: emptyList()).map { it.toPayload() })
                    items = it.items
                }
            }
            // Author id falls back to 0 when there is no cached user.
            authorId = UserCache.cache.getUser()?.userId ?: 0
            authorName = UserCache.cache.getUser()?.name
            additionalTotalFeeDiscount = additionDiscount
        }
        // With confirmed true, success is reported through formConfirmed, and back-press saves
        // wait on formSavedAndQuit.
        viewModel.saveQuotation(payload, task?.taskNo, confirmed)
    }


    companion object {
        const val kTypeQuotationForm = "quotation-form"
        /**
         * Argument key for the starting mode; its values are the three mode constants below.
         */
        const val kUIModel = "ui_model"
        const val kEditType = 0
        const val kConfirmed = 1
        const val kReport = 2
        fun newInstance(): QuotationFormFragment {
            return QuotationFormFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Assigned in finishCreateView; the click handlers, back press and saveForm all rely on that
     * having run.
     */
    lateinit var viewModel: QuotationViewModel
}
