/*
 * Turns property values into read-only name/value rows and shows them in a vertical RecyclerView.
 * setProperty matches each value to its definition by id and formats it by the definition's kind.
 * Only when at least one row results does it make the view visible and attach a divider, a layout
 * manager and an adapter. Values with no matching definition are dropped.
 */
package com.cyterio.inspectionkit.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.adapter.ShowPropertyAdapter
import com.cyterio.inspectionkit.model.ExtendedPropertyDef
import com.cyterio.inspectionkit.model.PropertyBean
import com.cyterio.inspectionkit.model.PropertyOption
import com.cyterio.inspectionkit.utils.DensityUtil

@SuppressLint("ViewConstructor")
class ShowPropertyView(context: Context) : RecyclerView(context) {

    fun setProperty(extendedPropDefs: List<ExtendedPropertyDef>?, extendedProps: List<PropertyOption>) {
        val datas = mutableListOf<PropertyBean>()
        // Each option is matched to the first definition with the same id. Null definitions yield
        // no rows.
        extendedProps.forEach { opt ->
            extendedPropDefs?.firstOrNull {
                opt.id == it.id
            }?.let {
                if (it.isText()) {
                    datas += PropertyBean(it.name, opt.value.toString(), opt.remark)
                } else if (it.isOnlySWitch()) {
                    if (opt.value == true) {
                        datas += PropertyBean(it.name.toString(), "是", opt.remark)
                    }
                } else if (it.isMultiSWitch() || it.isSingleSWitch()) {
                    // Any value other than true, including null, shows noValue.
                    val yesNo = if (opt.value == true) it.yesValue else it.noValue
                    datas += PropertyBean(it.name, yesNo.toString(), opt.remark)
                } else if (it.isMulti()) {
                    val builder = StringBuilder()
                    val v = opt.value
                    if (v is ArrayList<*>) {

                        v.forEach { value ->
                            it.options?.firstOrNull { op ->
                                value == op.value || value == op.defaultValue
                            }?.let { op ->
                                builder.append(op.label + "\n")
                            }
                        }
                        // The trim removes the trailing newline.
                        if (builder.isNotEmpty()) {
                            datas += PropertyBean(
                                it.name, builder.toString().trim(), opt.remark
                            )
                        }
                    } else if (v is Array<*>) {
                        v.forEach { value ->
                            it.options?.firstOrNull { op ->
                                value == op.value || value == op.defaultValue
                            }?.let { op ->
                                builder.append(op.label + "\n")
                            }
                        }
                        if (builder.isNotEmpty()) {
                            datas += PropertyBean(
                                it.name, builder.toString().trim(), opt.remark
                            )
                        }
                    }
                } else {
                    // The value is compared as a string, so a null value becomes "null".
                    val value = opt.value.toString()
                    it.options?.firstOrNull { op ->
                        value == op.value || value == op.defaultValue
                    }?.let { op ->
                        datas += PropertyBean(it.name, op.label.toString(), opt.remark)
                    }
                }
            }
        }
        // When there are no rows, visibility is left as it was.
        if (datas.isNotEmpty()) {
            this.visibility = View.VISIBLE
            this.addItemDecoration(
                RecycleViewDivider(
                    context, RecyclerView.HORIZONTAL,
                    DensityUtil.dp2px(1f), Color.parseColor("#f5f5f5")
                )
            )
            layoutManager = LinearLayoutManager(context)
            adapter = ShowPropertyAdapter(datas)
        }
    }


}
