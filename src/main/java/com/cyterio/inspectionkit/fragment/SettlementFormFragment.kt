/*
 * Shows a task's settlement form and lets the user print it or open the quotation form. On
 * creation it asks the view model for the settlement by task number and observes the result, which
 * fills the totals and a list grouped by subject. The print button asks the view model for a PDF.
 * Print events are collected only while the view is started, and a printed PDF path is handed on
 * for sharing.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.SettlementItemAdapter
import com.cyterio.inspectionkit.databinding.FragmentSettlementFormBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.ItemOrg
import com.cyterio.inspectionkit.model.SettlementForm
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.NumUtil
import com.cyterio.inspectionkit.view.RecycleViewDivider
import com.cyterio.inspectionkit.view_model.QuotationPrintEvent
import com.cyterio.inspectionkit.view_model.QuotationViewModel
import kotlinx.coroutines.launch

class SettlementFormFragment : BaseFragment<FragmentSettlementFormBinding>() {

    companion object {
        /**
         * Passed to printQuotationForm as the form kind, so the view model prints a settlement
         * rather than a quotation.
         */
        const val kSettlementForm = "settlement-form"
    }

    private var adapter: SettlementItemAdapter? = null
    private lateinit var viewModel: QuotationViewModel

    override fun getLayoutResId(): Int = R.layout.fragment_settlement_form

    override fun finishCreateView(state: Bundle?) {
        initToolBar()
        setTitle("结算单")
        // Scoped to this fragment, so it survives configuration changes with the fragment.
        viewModel = ViewModelProvider(this).get(QuotationViewModel::class.java)
        viewModel.getSettlement(task?.taskNo)
        // Runs before the observer is registered, so the adapter exists when the first form
        // arrives.
        initRecycleView()
        viewModel.settlementForm.observe(this) {
            setData(it)
        }
        binding.printSettlement.delayClick {
            viewModel.printQuotationForm(task?.orderNo.toString(), kSettlementForm)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it drops
            // below that.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.printEvents.collect {
                    when (it) {
                        is QuotationPrintEvent.Printed -> CommUtil.sharePDF(it.path)
                        else -> {}
                    }
                }
            }
        }
        binding.toQuotationForm.delayClick {
            Bundle().apply {
                // Falls back to 1 when there are no arguments or the key is missing.
                putInt("ui_model", arguments?.getInt("ui_model", 1) ?: 1)
            }.also { b->
                actionNavigate(R.id.quotationForm,b)
            }
        }
    }

    /**
     * A null form leaves the views unchanged.
     */
    private fun setData(settlementForm: SettlementForm?) {
        settlementForm?.let {
            binding.formPrice.text = "￥${NumUtil.formatPrice(it.computedTotalFee)}"
            binding.discountAmount.text = "工时费：￥${NumUtil.formatPrice(it.totalManHourCostFee)}, 配件费：￥${NumUtil.formatPrice(it.totalMaterialFee)}"
            // group the items by their subject name
            val items = mutableListOf<ItemOrg>()
            // Keeps groups in order of first appearance. Subjects X, Y, X give two groups: X with
            // items one and three, then Y with item two.
            it.items?.forEach { item ->
                val f = items.find { t-> t.title == item.subjectName }
                if (f == null) {
                    val newItem = ItemOrg(arrayListOf(), item.subjectName)
                    newItem.items.add(item)
                    items.add(newItem)
                } else {
                    f.items.add(item)
                }
            }
            adapter?.setNewData(items)
        }
    }

    private fun initRecycleView() {
        adapter = SettlementItemAdapter(mutableListOf())
        binding.rvSettlementItems.adapter = adapter
        binding.rvSettlementItems.layoutManager = LinearLayoutManager(mContext)
        val divider = RecycleViewDivider(mContext, 0, DensityUtil.dp2px(10f), requireActivity().getColor(R.color.main_bg))
        binding.rvSettlementItems.addItemDecoration(divider)
    }
}
