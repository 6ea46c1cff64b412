/*
 * Holds one service sub-item for display, maps its type code to a label and color, and builds
 * instances from an OrderSubjectItem.
 */
package com.cyterio.inspectionkit.model.ui

import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.OrderSubjectItem

data class UIServiceSubItem(
    val type: String,
    val name: String,
    val author: String,
    val selected: Boolean = false
) {

    /**
     * Only "inspection", "fault" and "construction" get a label; any other type yields an empty
     * label.
     */
    val typeLabel
        get()=when(type){
            "inspection"-> "车辆检测"
            "fault"-> "故障检修"
            "construction"-> "车辆施工"
            else-> ""
        }
    /**
     * Unknown types fall back to Colors.colorBlue.
     */
    val typeColor
        get()=when(type){
            "inspection"-> Colors.notice
            "fault"-> Colors.exception
            "construction"-> Colors.liteException
            else-> Colors.colorBlue
        }

    companion object{
        fun from(item: OrderSubjectItem): UIServiceSubItem {
            // A null type, name or assignee becomes an empty string, and the item always starts
            // unselected.
            return UIServiceSubItem(item.type?:"",item.name?:"", item.assignedTo?.name?:"",false)
        }
    }
}
