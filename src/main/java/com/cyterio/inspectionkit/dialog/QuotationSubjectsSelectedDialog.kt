/*
 * Shows the caller's list of QuotationSubject entries in a bottom dialog and lets the user delete
 * them one row at a time. initView binds the layout and builds the adapter over the passed list.
 * It routes a tap on a row's checkAll child through a TipsDialog prompt, which removes that row
 * only when confirmed. It then attaches a 10dp white divider, a vertical layout manager and the
 * adapter to the RecyclerView. The top area and the close button both dismiss the dialog.
 */
package com.cyterio.inspectionkit.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogQuotationSubjectsBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.QuotationSubject
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.view.RecycleViewDivider

class QuotationSubjectsSelectedDialog(
    val mContext        : FragmentActivity ,
    val data: ArrayList<QuotationSubject>
) : BaseDialog(mContext, R.style.SizeDialog) {
    /**
     * Created in initView, so it must not be touched before the dialog's view exists.
     */
    private lateinit var adapter: SelectedSubsAdapter

    override fun getLayoutId(): Int {
        return R.layout.dialog_quotation_subjects
    }
    private var clickPos    = -1
    private lateinit var binding : DialogQuotationSubjectsBinding
    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        setBottomDialog()
        binding = DialogQuotationSubjectsBinding.bind(view)
        adapter = SelectedSubsAdapter(data)

        // The position i is captured when the tap happens and used only after the user confirms,
        // so the row at that index is the one removed.
        adapter.setOnItemChildClickListener { _, view, i ->
            if (view.id == R.id.checkAll){
                showTipDialog {
                    adapter.remove(i)
                }
            }
        }
        // Spaces rows 10dp apart in white; dp2px converts for the current screen density.
        val divider = RecycleViewDivider(
            mContext,
            LinearLayoutManager.VERTICAL,
            DensityUtil.dp2px(10F),
            mContext.resources.getColor(R.color.white),
        )
        binding.rvItems.addItemDecoration(divider)
        binding.rvItems.layoutManager = LinearLayoutManager(mContext)
        binding.rvItems.adapter = adapter

        // Touching the area above the list closes the dialog
        binding.topArea.setOnTouchListener { _, _ ->
            binding.topArea.postDelayed({
                dismiss()
            },200)
            // Returning true consumes the touch, so views beneath the top area do not receive it.
            true
        }
        binding.closeBtn.delayClick {
            dismiss()
        }


    }
    /**
     * Runs confirm only from TipsDialog's positive callback; choosing the other button leaves the
     * list unchanged.
     */
    private fun showTipDialog(confirm: () -> Unit) {
        // The prompt warns that a deleted item cannot be recovered, and the two buttons read
        // "confirm" and "think again".
        TipsDialog(mContext, "项目删除后不可恢复，确定要删除吗？", "确定", "再想想") {
            confirm.invoke()
        }.safeShow()
    }

}
