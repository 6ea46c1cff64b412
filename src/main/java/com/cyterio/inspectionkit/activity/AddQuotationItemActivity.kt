/*
 * Collects a new quotation item from a name field, a reason field and a status picked from a
 * drop-down popup, then hands it on. initView builds the empty Quotation, fills the three status
 * labels and prepares the popup list. Choosing a label in the popup writes abnormal and severity
 * levels onto that Quotation. On confirm, onBtnClick checks both fields, wraps the reason and
 * levels in a single QuotationIssue, posts the item on RxBus and closes this screen together with
 * QuotationConfirmActivity.
 */
package com.cyterio.inspectionkit.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.PopupWindowAdapter
import com.cyterio.inspectionkit.databinding.ActivityAddQutationItemBinding
import com.cyterio.inspectionkit.model.Quotation
import com.cyterio.inspectionkit.model.QuotationIssue
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.ViewUtils

class AddQuotationItemActivity : VBaseActivity() {

    /**
     * Built once in initView and filled in two steps: levels when a status is picked, then name
     * and issue on confirm. This same instance is what gets posted.
     */
    private lateinit var item: Quotation
    private lateinit var binding: ActivityAddQutationItemBinding
    /**
     * Label order matters: the popup maps clicked positions 0, 1 and 2 to levels, and showWindow
     * looks labels up by their text.
     */
    private val status = ArrayList<String>()
    private lateinit var adapter: PopupWindowAdapter
    private var window: PopupWindow? = null
    private lateinit var windowView: View
    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("添加报价项目")
        item = Quotation()
        status.add("急需处理")
        status.add("建议处理")
        status.add("轻微异常")
        // Runs after the labels are added, so the adapter is built with all three.
        initWindow()
    }

    override fun getRootView(): View {
        binding = ActivityAddQutationItemBinding.inflate(layoutInflater)
        return binding.root
    }

    fun onBtnClick(v: View) {
        when (v.id) {
            R.id.tvState -> showWindow(binding.tvState)
            R.id.cancelBtn -> finish()
            R.id.confirmBtn -> {
                val name = binding.etName.text.toString().trim()
                val reason = binding.reason.text.toString().trim()
                when {
                    // Name is checked before reason, so with both blank only the name prompt shows
                    // and nothing is posted.
                    name.isEmpty() -> {
                        ViewUtils.showToastInfo("请填写报价名称")
                        return
                    }
                    reason.isEmpty() -> {
                        ViewUtils.showToastInfo("请填写报价原因")
                        return
                    }
                    else -> {
                        item.name = name
                        // details and issues are replaced with fresh lists, so the posted item
                        // carries exactly one issue.
                        item.details = ArrayList()
                        item.issues = ArrayList()

                        val quotationIssue = QuotationIssue()
                        // Levels are whatever the popup last set; if no status was picked they
                        // keep the values Quotation() started with.
                        quotationIssue.abnormalLevel = item.abnormalLevel
                        quotationIssue.severityLevel = item.severityLevel
                        quotationIssue.maintenanceAdvice = item.name
                        quotationIssue.title = reason
                        item.issues?.add(quotationIssue)

                        // Subscribers pick this item up by event code 31; the post happens before
                        // either screen closes.
                        RxBus.getDefault().post(31, item)
                        AppManager.get().finishActivity(QuotationConfirmActivity::class.java)
                        finish()
                    }
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun initWindow() {
        val inflater = LayoutInflater.from(mActivity)
        windowView = inflater.inflate(R.layout.view_store_window, null)
        val rvLabels = windowView.findViewById<RecyclerView>(R.id.rvLabels)
        rvLabels.isNestedScrollingEnabled = false
        rvLabels.layoutManager = LinearLayoutManager(mActivity)
        // The popup view and adapter are built once here and reused by every showWindow call.
        adapter = PopupWindowAdapter(R.layout.item_popup_window, status)
        rvLabels.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            window?.dismiss()
            val data = adapter.data[position]
            binding.tvState.text = data
            // Map the chosen status to abnormal / severity levels
            when (position) {
                0 -> {
                    item.abnormalLevel = 100
                    item.severityLevel = 100
                }

                // For example, picking the second label (position 1) sets abnormal 50 and severity
                // 80; a position outside 0 to 2 leaves both levels unchanged.
                1 -> {
                    item.abnormalLevel = 50
                    item.severityLevel = 80
                }

                2 -> {
                    item.abnormalLevel = 50
                    item.severityLevel = 40
                }
            }
        }
    }

    private fun showWindow(v: TextView) {
        val text = binding.tvState.text.toString().trim()
        // indexOf gives -1 when the shown text is not one of the labels, such as before any pick,
        // and that index is passed on to setSelect.
        val selectIndex = status.indexOf(text)
        adapter.setSelect(selectIndex)
        // A fresh PopupWindow wraps the shared windowView on each call; its width equals the
        // anchor so the list lines up under it.
        window = PopupWindow()
        window!!.contentView = windowView
        window!!.setBackgroundDrawable(resources.getDrawable(R.drawable.round_bg_gray_dark))
        window!!.width = v.width
        window!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Outside-touchable together with focusable lets a tap elsewhere dismiss the popup.
        window!!.isOutsideTouchable = true
        window!!.isFocusable = true
        window!!.showAsDropDown(v)
    }

    companion object {
        /**
         * Passes taskNo under the "taskNo" extra key.
         */
        fun startActivity(taskNo: String?, context: Context) {
            val intent = Intent(context, AddQuotationItemActivity::class.java)
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
        }
    }
}
