/*
 * Edits one quotation part's name, serial number, quantity and unit, either prefilled from a part
 * passed in through startActivity or starting blank. Typing a name queries the part-name search
 * endpoint and lists matches in an inline list, and picking one fills the fields. One
 * PopupWindowAdapter backs both that inline list and a dropdown of fixed units, so its data is
 * swapped whenever either is shown, and a click is routed by whether the dropdown is open. Confirm
 * validates the fields, fills selectedPart, posts it on RxBus and finishes.
 */
package com.prilevio.car.activity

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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.adapter.PopupWindowAdapter
import com.prilevio.car.model.QuotationParts
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_add_car_parts.*

class AddCarPartsActivity : BaseActivity() {
    companion object {
        /**
         * The part may be null, in which case the screen starts empty and confirm creates a new
         * QuotationParts.
         */
        fun startActivity(part: QuotationParts?, context: Context) {
            val intent = Intent(context, AddCarPartsActivity::class.java)
            intent.putExtra("part", part)
            context.startActivity(intent)
        }
    }

    // Search results and their names; they line up by index only while every result has a non-null
    // name, because names skips null ones.
    private val parts = mutableListOf<QuotationParts>()
    private val names = mutableListOf<String>()
    // Fixed unit choices for the dropdown; a click there indexes this array by position.
    private val units: Array<String> = arrayOf("副", "个", "根", "块", "瓶", "升", "套", "条")

    // Shared by rvParts and the unit dropdown list, so its data is whatever was shown last.
    private lateinit var adapter: PopupWindowAdapter
    private var popu: PopupWindow? = null
    private lateinit var windowView: View

    // The part being edited; it stays null until one is passed in, picked from search or created
    // on confirm.
    private var selectedPart: QuotationParts? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_add_car_parts
    }

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("添加配件")

        selectedPart = intent.getParcelableExtra("part")

        if (selectedPart != null) {
            //回显配件信息
            partsName.setText(selectedPart?.name)
            partsCount.setText(selectedPart?.qty.toString())
            partsUnit.text = selectedPart?.unit
        }
        initWindow()
        initUnit()
        // Setting partsName from code also fires this watcher; the text then equals selectedPart's
        // name, so the list is hidden instead of searched again.
        partsName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable) {
                if (p0.toString() != selectedPart?.name && p0.length > 0) {
                    searchPart(p0.toString())
                } else {
                    hideList()
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
    }

    // Handles the layout's buttons, dispatched by view id.
    fun onBtnClick(v: View) {
        when (v.id) {
            R.id.cancelBtn -> finish()
            R.id.clearName -> partsName.setText("")
            R.id.clearNo -> partsNo.setText("")
            R.id.clearNumber -> partsCount.setText("")
            R.id.clearUnit -> partsUnit.text = ""
            R.id.partsUnit -> {
                hideList()
                showUnitWindow(partsUnit)
            }
            R.id.confirmBtn -> {
                val name = partsName.text.toString().trim()
                val unit = partsUnit.text.toString().trim()

                if (name.isBlank()) {
                    ViewUtils.showToastInfo("配件名不能为空")
                    return
                }
                if (unit.isBlank()) {
                    ViewUtils.showToastInfo("单位不能为空")
                    return
                }
                // A new part is created only here, so editing keeps the passed-in object and any
                // fields this screen does not show.
                if (selectedPart == null) {
                    selectedPart = QuotationParts()
                }
                selectedPart?.name = name
                selectedPart?.unit = unit

                if (selectedPart != null) {
                    selectedPart?.serialNo = partsNo.text.toString().trim()
                }
                // A blank count defaults to 1. Text that is not a whole number within Int range
                // is rejected with a message.
                val countStr = partsCount.text.toString().trim()
                if (countStr.isNotEmpty()) {
                    val count = countStr.toIntOrNull()
                    if (count == null) {
                        ViewUtils.showToastInfo("数量格式不正确")
                        return
                    }
                    selectedPart?.qty = count
                } else {
                    selectedPart?.qty = 1
                }

                // The part goes out on RxBus under event code 27 rather than as an activity
                // result, and the screen closes right after.
                RxBus.getDefault().post(27, selectedPart)
                finish()
            }
        }
    }

    private fun searchPart(key: String) {
        // Asks for at most 10 matches from offset 0; every qualifying keystroke sends a request,
        // and whichever success arrives last fills the list.
        OkGo.get<Base<List<QuotationParts>>>("/api/auto-part-names/search")
                .params("keyword", key)
                .params("offset", 0)
                .params("limit", 10)
                .execute(object : JsonCallback<Base<List<QuotationParts>>>() {

                    override fun onSuccess(response: Response<Base<List<QuotationParts>>?>) {
                        parts.clear()
                        names.clear()
                        // Both lists are cleared first so results never pile up across searches; a
                        // result without a name stays in parts but gets no row.
                        parts.addAll(response.body()?.response!!)
                        parts.forEach { it.name?.let { name -> names.add(name) } }
                        if (names.isEmpty()) {
                            //没有匹配的记录
                            hideList()
                            return
                        }
                        // When the list is already visible only its data is replaced; otherwise
                        // showWindow also reapplies the selection mark and background.
                        if (rvParts.visibility == View.VISIBLE) {
                            adapter.setNewData(names)
                        } else {
                            showWindow()
                        }
                    }

                })
    }

    private fun initWindow() {
        rvParts.isNestedScrollingEnabled = false
        rvParts.layoutManager = LinearLayoutManager(mActivity)
        adapter = PopupWindowAdapter(R.layout.item_popup_window, names)
        rvParts.adapter = adapter
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            // Position refers to units while the unit dropdown is showing and to parts otherwise,
            // since both lists share this adapter.
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                //选择查询的配件
                if (popu?.isShowing == true) {
                    //当前单位选择
                    partsUnit.text = units[position]
                    selectedPart?.unit = units[position]
                    popu?.dismiss()
                } else {
                    hideList()
                    // An existing part is updated in place so its serialNo survives; otherwise the
                    // search result object itself becomes the part.
                    if (selectedPart != null) {
                        selectedPart?.name = parts[position].name
                        selectedPart?.qty = parts[position].qty
                        selectedPart?.unit = parts[position].unit
                    } else {
                        selectedPart = parts[position]
                    }
                    // These setText calls fire the watcher again, which now sees a matching name
                    // and hides the list.
                    partsName.setText(selectedPart?.name)
                    partsCount.setText(selectedPart?.qty.toString())
                    partsUnit.text = selectedPart?.unit
                }
            }
        }
    }

    private fun showWindow() {
        adapter.setNewData(names)
        val key = partsName.text.toString().trim()
        // An exact match only: typing "brak" against ["brake pad"] gives -1, which is what
        // setSelect receives.
        val indexOf = names.indexOf(key)
        adapter.setSelect(indexOf)
        rvParts.background = resources.getDrawable(R.drawable.round_bg_gray_dark)
        rvParts.visibility = View.VISIBLE
    }

    private fun hideList() {
        // GONE makes the visibility check in searchPart send the next results through showWindow.
        rvParts.visibility = View.GONE
    }

    private fun initUnit() {
        // Inflated once with no parent, and every dropdown reuses this same view.
        windowView = LayoutInflater.from(mActivity).inflate(R.layout.view_store_window, null)
        val rvLabels = windowView.findViewById<RecyclerView>(R.id.rvLabels)
        rvLabels.isNestedScrollingEnabled = false
        rvLabels.layoutManager = LinearLayoutManager(mActivity)
        rvLabels.adapter = adapter
    }

    private fun showUnitWindow(v: TextView) {
        //显示单位列表
        val key = partsUnit.text.toString().trim()
        // A current unit outside the fixed list, such as one copied from a search result, gives
        // -1.
        val indexOf = units.toMutableList().indexOf(key)
        adapter.setSelect(indexOf)
        // This replaces the search names in the shared adapter, which is why the caller hides
        // rvParts first.
        adapter.setNewData(units.toList())
        // A new PopupWindow is built on each open and kept in popu, whose isShowing state the item
        // click checks.
        popu = PopupWindow()
        popu?.contentView = windowView
        popu?.setBackgroundDrawable(resources.getDrawable(R.drawable.round_bg_gray_dark))
        // Width is fixed at 60dp converted to pixels, and the height wraps the list.
        popu?.width = DensityUtil.dp2px(60f)
        popu?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Outside touches and focus let a tap elsewhere or the back key close the dropdown.
        popu?.isOutsideTouchable = true
        popu?.isFocusable = true
        popu?.showAsDropDown(v)
    }

}
