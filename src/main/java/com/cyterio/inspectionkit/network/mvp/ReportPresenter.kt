/*
 * Contract between the report screen and its presenter: the view receives report data, finish
 * results and edit acknowledgements, and clear() drops the view reference.
 */
package com.cyterio.inspectionkit.network.mvp

import com.cyterio.inspectionkit.model.ReportBean

interface ReportPresenter {

    interface ReportView{
        fun onDataGet(bean: ReportBean?)

        fun onFinished(msg:String? = null)

        fun onEdit()
    }

    fun getReportData(key:String?,reportNo:String?)

    fun finishMission(type: String?, taskNo: String?)

    fun finishFlow(type: Int, taskNo: String?, id: String?,summary: MutableList<Int>)

    fun amendFlow(type:Int,taskNo: String?, id: String?)

    fun editResult(type: String?,taskNo:String?)

    fun clear()
}
