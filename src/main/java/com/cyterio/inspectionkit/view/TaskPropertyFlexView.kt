/*
 * Builds a wrapping row of small cells that summarise a task's order properties, each showing a
 * name, a value and an optional remark. The constructor styles the flexbox and calls updateView,
 * which clears the shared builder list and all child views, then refills the list. It first adds
 * fixed entries from TaskInfo fields, shown or hidden by store-config summary settings, then adds
 * extended properties through setProperty. The list is sorted by text length, and each entry
 * becomes a ChildView that stacks the name, the value lines coloured one by one, and the remark.
 * Calling updateView again rebuilds the whole view for another task.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.enums.CarWashType
import com.cyterio.inspectionkit.enums.OldPartType
import com.cyterio.inspectionkit.enums.OrderReservationType
import com.cyterio.inspectionkit.enums.OrderReturnType
import com.cyterio.inspectionkit.model.ExtendedPropertyDef
import com.cyterio.inspectionkit.model.PropertyBean
import com.cyterio.inspectionkit.model.PropertyOption
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.view_model.AppCache

class TaskPropertyFlexView(context: Context, task: TaskInfo?) : FlexboxLayout(context) {
    /**
     * Base spacing in pixels from 5dp: the outer padding is twice this horizontally and half of it
     * vertically, and each ChildView uses it for its vertical padding and its end margin.
     */
    val padding = DensityUtil.dp2px(5f)

    /**
     * Holds the entries for the current render only; each updateView clears and refills it, then
     * reads it to sort and build the children.
     */
    val builder = arrayListOf<PropertyBean>()

    init {
        setBackgroundColor(Color.parseColor("#F9F9F9"))
        setPadding(padding * 2, padding / 2, padding * 2, padding / 2)
        setFlexWrap(FlexWrap.WRAP)
        setFlexDirection(FlexDirection.ROW)

        // Fills the view as soon as it is built; a null task leaves it empty.
        updateView(task)
    }

    fun updateView(task: TaskInfo?) {
        // Both the list and the views are cleared so a repeated call does not stack duplicate
        // cells.
        builder.clear()
        removeAllViews()
        if (task != null) {
            // If the cached config has no order flow, fields is null, each `!= "none"` test below
            // is true, and all four fixed entries are shown.
            val orderFlow = AppCache.get().storeConfig?.app?.orderFlow
            val fields = orderFlow?.fields
            // An entry is skipped only when the config says "none" and the task value equals the
            // None code. For example, with carwashType set to "none" in the config, a task whose
            // wash type is not None still shows the row.
            if (fields?.carwashType?.includeInOrderSummary != "none" || task.carwashType != CarWashType.None.code){
                 val washing = task.carwashType.let { CarWashType.fromCode(it) }.label
                add("是否洗车",washing)
            }
            if (fields?.reservationType?.includeInOrderSummary != "none" || task.reservationType != OrderReservationType.None.code){
                 add("是否预约", task.isReserved())
            }
            if (fields?.oldPartDisposalType?.includeInOrderSummary != "none" || task.oldPartDisposalType != OldPartType.None.code){
                val needOldPart = task.needOldPart()
                add("旧件处理",needOldPart)
            }
            if (fields?.returnType?.includeInOrderSummary != "none" || task.returnType != OrderReturnType.None.code){
                val needDelivery = task.needDelivery()
                add("是否送车",needDelivery)
            }
            // A signature URL shows "signed" whatever the config says; without one, "unsigned"
            // appears unless customerSign is set to "none".
            if (!task.preInspectionSignatureImgUrl.isNullOrEmpty()){
                add("客户签字","已签字")
            }else if (fields?.customerSign?.includeInOrderSummary != "none"){
                add("客户签字","未签字")
            }
            // The expiry date is added only when present and is not gated by config.
            if (!task.insuranceExpiryDate.isNullOrEmpty()){
                add("保险到期时间",task.insuranceExpiryDate)
            }
            val orderDetail = task.orderDetail
            orderDetail?.apply {
                // A missing extendedProps list adds no properties, as an empty one does.
                setProperty(extendedPropDefs,extendedProps.orEmpty())
            }
            // shorter entries first, measured by the longer of name and value
            builder.sortWith { bean1, bean2 ->
                val bean1MaxWidth = bean1.name!!.length.coerceAtLeast(bean1.value!!.length)
                val bean2MaxWidth = bean2.name!!.length.coerceAtLeast(bean2.value!!.length)
                bean1MaxWidth - bean2MaxWidth
            }
            for (propertyBean in builder) {
                addView(ChildView(propertyBean))
            }
        }
    }

    /**
     * For each definition, finds the option with the same id and adds an entry only when that
     * option exists and the definition's includeInOrderSummary is exactly "always". Definitions
     * with no matching option, or of no handled kind, add nothing.
     */
    private fun setProperty(
        defs: List<ExtendedPropertyDef>?,
        propertyOptions: List<PropertyOption>
    ) {
        defs?.apply {
            for (def in this) {
                val option = propertyOptions.firstOrNull { def.id == it.id }
                // Maps each displayed text to its colour; ChildView looks up the colour for each
                // value line by its exact text.
                val hashMap = hashMapOf<String, String?>()
                if (option != null && def.includeInOrderSummary == "always"){
                    if (def.isText() || def.isDate()){
                        // Text and date values are shown as the raw value's toString.
                        val value = option.value.toString()
                        hashMap[value] = def.color
                        builder.add(PropertyBean(def.name,value, option.remark,hashMap))
                    }else if (def.isSwitch()){
                        val value: String
                        // Only a value equal to true picks the yes label; false, null or any other
                        // value picks the no label. A missing label or colour falls back to the
                        // default label or the definition's colour.
                        if (option.value == true){
                            value = def.yesValue ?: "是"
                            hashMap[value] = def.yesColor ?: def.color
                        }else{
                            value = def.noValue ?: "否"
                            hashMap[value] = def.noColor ?: def.color
                        }
                        builder.add(PropertyBean(def.name,value,option.remark,hashMap))
                    }else if (def.isSelect()){
                        // Multi-select keys from a list or an array are matched against each
                        // choice's value or defaultValue, and the matched labels are joined by
                        // newlines. Unmatched keys are skipped, and a value of any other type
                        // yields no entry.
                        if (def.isMulti()){
                            val buffer = StringBuilder()
                            when(option.value){
                                is java.util.ArrayList<*> -> {
                                    for (key in option.value as java.util.ArrayList<*>){
                                        val optionList = def.options?.firstOrNull { key == it.value || key == it.defaultValue }
                                        if (optionList != null){
                                            hashMap[optionList.label.toString()] = optionList.color ?: def.color
                                            buffer.append(optionList.label + "\n")
                                        }
                                    }
                                }
                                is Array<*> -> {
                                    for (key in option.value as Array<*>){
                                        val optionList = def.options?.firstOrNull{ key == it.value || key == it.defaultValue }
                                        if (optionList != null){
                                            hashMap[optionList.label.toString()] = optionList.color ?: def.color
                                            buffer.append(optionList.label + "\n")
                                        }
                                    }
                                }
                            }
                            // An empty buffer means no key matched, so no entry is added;
                            // dropLast(1) removes the trailing newline.
                            if (buffer.isNotEmpty()){
                                builder.add(
                                    PropertyBean(
                                        def.name,
                                        buffer.toString().dropLast(1),
                                        option.remark,
                                        hashMap
                                    )
                                )
                            }
                        }else{
                            // A single-select value is compared by its string form, and if no
                            // choice matches, no entry is added.
                            val string = option.value.toString()
                            val second = def.options?.firstOrNull { string == it.value || string == it.defaultValue}
                            if (second != null){
                                hashMap[second.label.toString()] = second.color ?: def.color
                                builder.add(
                                    PropertyBean(def.name,second.label.toString(),option.remark,hashMap)
                                )
                            }
                        }
                    }else if (def.isAssets() && option.value is java.util.ArrayList<*>){
                        // Assets show only their count with the unit suffix, and no colour map is
                        // given.
                        builder.add(
                            PropertyBean(
                                def.name,
                                ((option.value as java.util.ArrayList<*>).size).toString() + "个",
                                option.remark
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * One cell of the flexbox, built entirely in init from a single PropertyBean.
     */
    inner class ChildView(val item: PropertyBean) : LinearLayout(context) {
        init {
            // Minimum width is a quarter of the screen width less 42dp. For example, on a 1080px
            // screen at density 3 that is (1080 - 126) / 4 = 238px, so about four cells fit per
            // row.
            val width = (ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(42f)) / 4
            minimumWidth = width
            orientation = VERTICAL
            gravity = Gravity.LEFT
            setPadding(0, padding, 0, padding)
            setView()
        }

        private fun setView() {
            // All three text views in the cell share this one params object.
            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            layoutParams.bottomMargin = DensityUtil.dp2px(2f)
            layoutParams.marginEnd = padding
            val titleTextView = TextView(context)
            titleTextView.text = item.name
            titleTextView.setTextColor(context.getColor(R.color.colortxt999))
            titleTextView.textSize = 8f
            addView(titleTextView, layoutParams)
            val valueTextView = TextView(context)
            valueTextView.text = ""
            item.value?.apply {
                // Each line is HTML-encoded and wrapped in a font tag coloured by its map entry,
                // and the newlines are added back between lines. For example, "A\nB" becomes two
                // coloured spans split by a newline.
                val split = split("\n")
                for ((i,value) in split.withIndex()){
                    valueTextView.append(Html.fromHtml("<font color='${item.color?.get(value)}'>${TextUtils.htmlEncode(value)}</font>"))
                    if (i < split.size - 1){
                        valueTextView.append("\n")
                    }
                }
            }
            // The signature row is the only one coloured by value: green for signed and the
            // exception colour otherwise. Every other row uses the grey value colour.
            if (item.name == "客户签字"){
                if (item.value == "已签字"){
                    valueTextView.setTextColor(context.getColor(R.color.circle_green))
                }else{
                    valueTextView.setTextColor(context.getColor(R.color.exception))
                }
            }else{
                valueTextView.setTextColor(context.getColor(R.color.colortxt666))
            }
            valueTextView.textSize = 10f
            addView(valueTextView, layoutParams)
            // The remark line appears only when the remark is non-empty.
            if (!item.remark.isNullOrEmpty()){
                val remarkTextView = TextView(context)
                remarkTextView.text = "备注：${item.remark}"
                remarkTextView.setTextColor(context.getColor(R.color.colortxt999))
                remarkTextView.textSize = 8f
                addView(remarkTextView, layoutParams)
            }
        }
    }

    /**
     * Fixed entries carry no remark and no colour map.
     */
    private fun add(key: String, value: String?) {
        builder.add(PropertyBean(key, value))
    }

}
