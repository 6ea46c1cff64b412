/*
 * Shows one statistic as a number above a smaller grey caption, stacked vertically and centred.
 * The caption is chosen once from index, and the number is filled in later through either setNum
 * overload.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.utils.DensityUtil

class StatisticView(context: Context,index:Int) : LinearLayout(context) {
    var count: TextView
    init {
        val lp=LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity=Gravity.CENTER_HORIZONTAL
        orientation=VERTICAL
        count=TextView(context)
        count.setTextColor(context.resources.getColor(R.color.colortxt333))
        count.layoutParams=lp
        count.gravity=Gravity.CENTER
        addView(count)
        val lable=TextView(context)
        lable.layoutParams=lp
        lable.gravity=Gravity.CENTER
        lable.textSize=13f
        lable.setPadding(0,DensityUtil.dp2px(10f),0,0)
        lable.setTextColor(context.resources.getColor(R.color.colortxt666))
        addView(lable)
        // Indexes 1 and 4, 2 and 5, and 3 and 6 share captions, while 7 and 8 have their own.
        // Anything else, such as 0 or 9, gets the default caption.
        val baseTxt=when(index){
            1,4 -> "进店台次(台)"
            2,5->"检测商机(个)"
            3,6->"维修施工(项)"
            7->"交车台次(台)"
            8->"检测时长(时)"
            else-> "单车时长(分)"
        }
        lable.text=baseTxt
    }

    fun setNum(countNum: Int){
        count.text=countNum.toString()
    }

    fun setNum(countNum: String){
        count.text=countNum
    }
}
