/*
 * Binds one card per inspection task: a brand logo, the plate with a dot after its first two
 * characters, a stage label, and how long the car has been in. Finished tasks show their delivery
 * time and open the old-issue screen when tapped; others open the detail screen. Each unfinished
 * task number bound is recorded in names. Binding the last position deletes picture-directory
 * entries whose names are not in that list.
 */
package com.prilevio.car.adapter

import android.graphics.Color
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.activity.CarDetailActivity
import com.prilevio.car.activity.OldIssueActivity
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.utils.FileUtils
import com.prilevio.car.utils.SPUtil
import com.cyterio.inspectionkit.R
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CarsAdapter(layoutResId: Int, data: MutableList<TaskInfo>?) :
    BaseQuickAdapter<TaskInfo, BaseViewHolder>(layoutResId, data) {
    /**
     * Appended on every bind of an unfinished task and not cleared here, so it collects task
     * numbers, repeats included, that have been bound so far.
     */
    private val names = ArrayList<String>()

    override fun convert(helper: BaseViewHolder, item: TaskInfo) {
        Log.e("tag", "" + item.hashCode())
        Glide.with(this.mContext)
            .load(item.vehicleBrandLogo)
            .placeholder(R.mipmap.place_holder)
            .into(helper.getView<ImageView>(R.id.main_pic))
        // A plate shorter than two characters makes substring throw. "AB12345" becomes "AB·12345";
        // replace acts on every occurrence of the prefix.
        val prefix = item.licensePlateNo?.substring(0, 2)
        val formatCarNo =
            item.licensePlateNo?.replace(prefix!!, "$prefix·", false)
        // An eight-character plate gets the green background. A null plate turns into "null", four
        // characters, and gets blue.
        if (item.licensePlateNo.toString().length > 7)
            helper.setBackgroundRes(R.id.carName, R.drawable.round_bg_green)
        else
            helper.setBackgroundRes(R.id.carName, R.drawable.round_bg_blue)
        helper.setText(R.id.carName, formatCarNo)
        helper.setText(R.id.description, item.vehicleName)
        helper.setText(R.id.server, item.serviceAgentName)
        // The first matching branch wins, so any flag equal to 1 beats every flag equal to 2.
        // Among the 2s, deliveryCheckStatus is tested first and preInspectionStatus last.
        val statusTv = when {
            item.preInspectionStatus == 1 -> {
                "预检中"
            }
            item.inspectionStatus == 1 -> {
                "常规检测中"
            }
            item.quotationStatus == 1 -> {
                "报价中"
            }
            item.constructionStatus == 1 -> {
                "施工中"
            }
            item.deliveryCheckStatus == 1 -> {
                "交车检查进行中"
            }
            item.deliveryCheckStatus == 2 -> {
                "已完工交车"
            }
            item.constructionStatus == 2 -> {
                "施工完成"
            }
            item.quotationStatus == 2 -> {
                "报价完成"
            }
            item.inspectionStatus == 2 -> {
                "常规检测完成"
            }
            item.preInspectionStatus == 2 -> {
                "预检完成"
            }
            else -> {
                "已完成建单"
            }
        }
        if (item.status == "finished") {
            helper.setText(R.id.createTime, item.deliveryCheckedAt)
            helper.setTextColor(R.id.createTime, Color.parseColor("#2a2c2b"))
            helper.setText(R.id.statusBtn, "查看记录")
        } else {
            // Throws if taskNo is null.
            names.add(item.taskNo!!)
            helper.setText(R.id.statusTv, statusTv)
            helper.setTextColor(
                R.id.createTime,
                mContext.resources.getColor(R.color.colortxt333)
            )

            val calendar = Calendar.getInstance()
            val date = Date(System.currentTimeMillis())
            calendar.time = date
            val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
            // Only day-of-month numbers are compared, taken from the calendar that is now set to
            // the creation date.
            calendar.time = Date(parseTime(item.createdAt))
            val inDay = calendar.get(Calendar.DAY_OF_MONTH)
            val timeLong = System.currentTimeMillis() - parseTime(item.createdAt)

            if (currentDay != inDay) {
                // When the current day is not past the creation day, the month has rolled over:
                // created on the 28th of a 30-day month and viewed on the 2nd gives 2 + 30 - 28 =
                // 4 days. Created on the 3rd and viewed on the 10th gives 7.
                val day =
                    if (currentDay <= inDay) currentDay + calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - inDay
                    else currentDay - inDay
                helper.setText(R.id.createTime, "在厂超${day}天")
            } else {
                helper.setText(R.id.createTime, getHowLong(timeLong))
            }

            val pos = helper.absoluteAdapterPosition
            // The cleanup runs only when the last row binds, against whatever names holds at that
            // moment.
            if (pos == data.lastIndex) {
                clearFinishedTaskImageCache()
            }
        }

        helper.itemView.setOnClickListener {
            if (item.status == "finished") {
                SPUtil.putObject("carNumber", item.licensePlateNo)
                OldIssueActivity.startActivity(mContext, item.vin, item.taskNo)
            } else {
                CarDetailActivity.startActivity(item, mContext)
            }
        }
    }

    /**
     * Unparseable text falls back to the current time; the elapsed time then comes out near zero
     * and the card shows the minimum of one minute.
     */
    private fun parseTime(strDate: String): Long {
        val strategy = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var date = Date()
        try {
            date = strategy.parse(strDate)
        } catch (e: ParseException) {
            e.printStackTrace();
        }
        return date.time
    }

    private fun getHowLong(time: Long): String {
        val sb = StringBuilder()
        sb.append("在厂")
        // Uses only hours within the current day and minutes within the hour: 9,000,000 ms gives 2
        // hours and 30 minutes.
        val hour = time % (60 * 60 * 1000 * 24) / (60 * 60 * 1000)
        val minute = time % (60 * 60 * 1000) / (60 * 1000)
        if (hour > 0) sb.append("${hour}小时")
        if (minute > 0) sb.append("${minute}分钟")
        // Under one minute, the label still shows one minute.
        if (hour + minute <= 0) sb.append("1分钟")
        return sb.toString()
    }

    private fun clearFinishedTaskImageCache() {
        // Deletes every entry in the picture directory whose name is not a recorded unfinished
        // task number.
        val file = File(FileUtils.getPicDir())
        if (file.exists() && file.isDirectory) {
            file.list()?.forEach {
                if (!names.contains(it)) {
                    FileUtils.deleteDir(File(file, it))
                }
            }
        }
    }
}
