/*
 * Builds a custom quotation item from a typed name, a reason and a severity choice, then sends it
 * to other screens on RxBus with code 31. initView fills the three severity labels and builds the
 * popup list once. Tapping tvState opens a dropdown over that list, and picking a label writes
 * abnormalLevel and severityLevel onto the shared item. Confirm checks both texts, copies those
 * levels into a single QuotationIssue, posts the item, and closes both this screen and
 * QuotationConfirmActivity.
 */
package com.prilevio.car.activity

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

import com.prilevio.car.adapter.PopupWindowAdapter
import com.prilevio.car.model.Quotation
import com.prilevio.car.model.QuotationIssue
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.utils.AppManager
import com.prilevio.car.utils.ViewUtils
import com.cyterio.inspectionkit.R

import kotlinx.android.synthetic.main.activity_add_qutation_item.*

class AddQuotationItemActivity : BaseActivity() {
    // Created in initView, then changed by the popup's selection and by confirm; if no label is
    // ever picked, its levels keep whatever Quotation sets by default.
    private lateinit var item: Quotation
    // A new PopupWindow is assigned on each showWindow, so the list click handler checks
    // isInitialized before dismissing.
    private lateinit var window: PopupWindow
    private lateinit var windowView: View
    private lateinit var adapter: PopupWindowAdapter
    // The order of these labels matters, because initWindow maps list positions 0, 1 and 2 to
    // fixed level pairs.
    private val status = arrayListOf<String>()

    override fun getLayoutId(): Int {
        return com.prilevio.car.R.layout.activity_add_qutation_item
    }

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("添加报价项目")
        item = Quotation()
        status.add("急需处理")
        status.add("建议处理")
        status.add("轻微异常")
        initWindow()
    }

    fun onBtnClick(v: View) {
        when (v.id) {
            R.id.cancelBtn -> finish()
            R.id.confirmBtn -> {
                val name = etName.text.toString().trim()
                val reason = this.reason.text.toString().trim()
                if (name.isEmpty()) {
                    ViewUtils.showToastInfo("请填写报价名称")
                    return
                }
                if (reason.isEmpty()) {
                    ViewUtils.showToastInfo("请填写报价原因")
                    return
                }
                item.name = name
                // details and issues are replaced with new lists on each confirm, so issues holds
                // exactly one entry when posted.
                item.details = arrayListOf()
                item.issues = arrayListOf()
                val quotationIssue = QuotationIssue()
                quotationIssue.abnormalLevel = item.abnormalLevel
                quotationIssue.severityLevel = item.severityLevel
                // The issue takes the item name as its advice and the reason as its title.
                quotationIssue.maintenanceAdvice = item.name
                quotationIssue.title = reason
                item.issues?.add(quotationIssue)
                RxBus.getDefault().post(31, item)
                // QuotationConfirmActivity is closed through AppManager so that both screens leave
                // the stack together.
                AppManager.getAppManager().finishActivity(QuotationConfirmActivity::class.java)
                finish()
            }
            R.id.tvState -> {
                showWindow(tvState)
            }
        }
    }

    private fun initWindow() {
        windowView = LayoutInflater.from(mActivity).inflate(com.prilevio.car.R.layout.view_store_window, null)
        val rv = windowView.findViewById<RecyclerView>(com.prilevio.car.R.id.rvLabels)
        rv.isNestedScrollingEnabled = false
        rv.layoutManager = LinearLayoutManager(mActivity)
        adapter = PopupWindowAdapter(com.prilevio.car.R.layout.item_popup_window, status)
        rv.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            if (this@AddQuotationItemActivity::window.isInitialized) {
                window.dismiss()
            }
            val labels = adapter.data as MutableList<String>
            val label = labels[position]
            tvState.text = label
            // For example, picking "建议处理" (position 1) sets abnormalLevel 50 and severityLevel 80;
            // any other position leaves the levels unchanged.
            when (position) {
                0 -> {
                    item.abnormalLevel = 100
                    item.severityLevel = 100
                }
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
        val label = tvState.text.toString().trim()
        // indexOf returns -1 when tvState's text matches no label, for example before any choice,
        // and that -1 is passed to setSelect.
        val index = status.indexOf(label)
        adapter.setSelect(index)
        // Each call builds a fresh window around the same windowView, as wide as the tapped view;
        // being focusable and outside-touchable, it closes when the user taps elsewhere.
        window = PopupWindow()
        window.contentView = windowView
        window.setBackgroundDrawable(resources.getDrawable(com.prilevio.car.R.drawable.round_bg_gray_dark))
        window.width = v.width
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.isOutsideTouchable = true
        window.isFocusable = true
        window.showAsDropDown(v)
    }


    companion object {
        fun startActivity(taskNo: String?, context: Context) {
            val intent = Intent(context, AddQuotationItemActivity::class.java)
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
        }
    }
}
