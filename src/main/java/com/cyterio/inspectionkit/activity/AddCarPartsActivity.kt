/*
 * Shows a form for adding or editing one quotation part, with a name field that searches part
 * names on the server as the user types. Search results go into the parallel lists parts and names
 * and show in the inline list rvParts. A fixed unit list shows in a popup under the unit field.
 * Both lists share one adapter whose data is swapped between them, so one click listener tells
 * them apart by whether the popup is showing. On confirm the form is validated, written into
 * selectedPart and posted on RxBus before the screen closes.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.PopupWindowAdapter
import com.cyterio.inspectionkit.databinding.ActivityAddCarPartsBinding
import com.cyterio.inspectionkit.model.QuotationParts
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.ViewUtils

class AddCarPartsActivity : VBaseActivity() {
    companion object {
        /**
         * A null part opens an empty form for a new part. A non-null part prefills the form, and
         * the confirmed edits are written into the copy unpacked from the intent.
         */
        fun startActivity(part: QuotationParts?, context: Context) {
            val intent = Intent(context, AddCarPartsActivity::class.java)
            intent.putExtra("part", part)
            context.startActivity(intent)
        }
    }

    /**
     * Filled together by searchPart. A clicked row position indexes parts, so names are built from
     * parts in the same order.
     */
    private val parts = ArrayList<QuotationParts>()
    private val names = ArrayList<String>()
    private val units = arrayOf("副", "个", "根", "块", "瓶", "升", "套", "条")
    private lateinit var binding: ActivityAddCarPartsBinding
    private lateinit var windowView: View
    private var popu: PopupWindow? = null
    /**
     * One adapter serves both rvParts and the unit popup's list; setNewData switches it between
     * names and units before each is shown.
     */
    private lateinit var adapter: PopupWindowAdapter

    /**
     * Null means a new part; it is created in the confirm handler if still null then.
     */
    private var selectedPart: QuotationParts? = null

    /**
     * Reads binding, so getRootView must already have assigned it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initToolBar()
        setTitle("添加配件")
        selectedPart = intent.getParcelableExtra("part")
        selectedPart?.also {
            binding.partsName.setText(selectedPart?.name)
            binding.partsCount.setText("${selectedPart?.qty}")
            binding.partsUnit.setText(selectedPart?.unit)
        }
        // initWindow must run before initUnit, because initUnit reads the lateinit adapter that
        // initWindow creates.
        initWindow()
        initUnit()
        binding.partsName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Picking a result sets this field to the chosen name, which fires this watcher
                // again. Since the text then equals selectedPart's name, the list is hidden rather
                // than searched again.
                if (s.toString() != selectedPart?.name && s.isNotEmpty()) {
                    searchPart(s.toString())
                } else {
                    hideList()
                }
            }
        })
    }

    private fun searchPart(key: String) {
        // Asks for the first 10 matches (offset 0, limit 10). A response replaces the previous
        // results instead of appending to them.
        ZCOkGo.get("/api/auto-part-names/search")
                .params("keyword", key)
                .params("offset", 0)
                .params("limit", 10)
                .execute(object : JsonCallback<Base<List<QuotationParts>>>() {
                    override fun onSuccess(response: Response<Base<List<QuotationParts>>>) {
                        parts.clear()
                        names.clear()
                        parts.addAll(response.body().response)
                        parts.forEach {
                            it.name?.also { name -> names.add(name) }
                        }
                        if (names.isNotEmpty()) {
                            // If the list is already visible, only its data is replaced. Otherwise
                            // showWindow also sets the highlighted row and the background.
                            if (binding.rvParts.visibility == View.VISIBLE) {
                                adapter.setNewData(names)
                            } else {
                                showWindow()
                            }
                        } else {
                            hideList()
                        }
                    }
                })
    }

    private fun initWindow() {
        findViewById<RecyclerView>(R.id.rvParts).apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(mActivity)
            this@AddCarPartsActivity.adapter = PopupWindowAdapter(R.layout.item_popup_window, names)
            adapter = this@AddCarPartsActivity.adapter
            // The popup being open means the clicked row is a unit; otherwise it is a search
            // result.
            this@AddCarPartsActivity.adapter.setOnItemClickListener { _, _, position ->
                if (popu != null && popu!!.isShowing) {
                    binding.partsUnit.setText(units[position])
                    selectedPart?.unit = units[position]
                    popu?.dismiss()
                } else {
                    hideList()
                    // When editing, only name, qty and unit are copied, so serialNo and any other
                    // fields of the existing object stay. A new part adopts the search result
                    // object itself.
                    if (selectedPart != null) {
                        val part = parts[position]
                        selectedPart?.name = part.name
                        selectedPart?.qty = part.qty
                        selectedPart?.unit = part.unit
                    } else {
                        selectedPart = parts[position]
                    }
                    binding.partsName.setText(selectedPart?.name)
                    binding.partsCount.setText("${selectedPart?.qty}")
                    binding.partsUnit.setText(selectedPart?.unit)
                }
            }
        }
    }

    private fun showWindow() {
        adapter.setNewData(names)
        // indexOf gives -1 when the typed text matches no name exactly, and that -1 is passed to
        // setSelect unchanged.
        val index = names.indexOf(binding.partsName.text.toString().trim())
        adapter.setSelect(index)
        binding.rvParts.background = resources.getDrawable(R.drawable.round_bg_gray_dark)
        binding.rvParts.visibility = View.VISIBLE
    }

    private fun hideList() {
        binding.rvParts.visibility = View.GONE
    }

    private fun initUnit() {
        windowView = LayoutInflater.from(mActivity).inflate(R.layout.view_store_window, null)
        windowView.findViewById<RecyclerView>(R.id.rvLabels).apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(mActivity)
            adapter = this@AddCarPartsActivity.adapter
        }
    }

    private fun showUnitWindow(v: TextView) {
        // The current unit text picks the highlighted row, e.g. "个" gives index 1, and an unknown
        // or empty unit gives -1.
        val index = units.indexOf(binding.partsUnit.text.toString().trim())
        adapter.setSelect(index)
        adapter.setNewData(units.toList())
        // A new PopupWindow is built on each open. Focusable plus outside-touchable lets a touch
        // outside dismiss it. The width is 60dp converted to pixels.
        popu = PopupWindow()
        popu?.contentView = windowView
        popu?.setBackgroundDrawable(resources.getDrawable(R.drawable.round_bg_gray_dark))
        popu?.width = DensityUtil.dp2px(60f)
        popu?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popu?.isOutsideTouchable = true
        popu?.isFocusable = true
        popu?.showAsDropDown(v)
    }

    override fun getRootView(): View {
        binding = ActivityAddCarPartsBinding.inflate(layoutInflater)
        return binding.root
    }

    fun onBtnClick(v: View) {
        when (v.id) {
            R.id.cancelBtn -> {
                finish()
            }
            R.id.clearName -> {
                binding.partsName.setText("")
            }
            R.id.clearNo -> {
                binding.partsNo.setText("")
            }
            R.id.clearNumber -> {
                binding.partsCount.setText("")
            }
            R.id.clearUnit -> {
                binding.partsUnit.setText("")
            }
            R.id.partsUnit -> {
                // Hides the search list first so it does not stay open under the unit popup.
                hideList()
                showUnitWindow(binding.partsUnit)
            }
            R.id.confirmBtn -> {
                val name = binding.partsName.text.toString().trim()
                val unit = binding.partsUnit.text.toString().trim()
                // Name and unit are required and are checked after trimming; serialNo and count
                // may be empty.
                if (name.isBlank()) {
                    ViewUtils.showToastInfo("配件名不能为空")
                    return
                }
                if (unit.isBlank()) {
                    ViewUtils.showToastInfo("单位不能为空")
                    return
                }
                if (selectedPart == null) {
                    selectedPart = QuotationParts()
                }
                selectedPart?.name = name
                selectedPart?.unit = unit
                selectedPart?.serialNo = binding.partsNo.text.toString().trim()
                // An empty count defaults to 1. "12" becomes 12, while "1.5" or "abc" gives null
                // from toIntOrNull and stops with a toast. By then name, unit and serialNo have
                // already been written into selectedPart.
                if (binding.partsCount.text.toString().trim().isNotEmpty()) {
                    val count = binding.partsCount.text.toString().trim().toIntOrNull()
                    if (count == null) {
                        ViewUtils.showToastInfo("数量格式不正确")
                        return
                    }
                    selectedPart?.qty = count
                } else {
                    selectedPart?.qty = 1
                }
                // Sends the finished part under event code 27 and closes. Whatever subscribes to
                // that code receives the same object.
                RxBus.getDefault().post(27, selectedPart)
                finish()
            }
        }
    }
}
