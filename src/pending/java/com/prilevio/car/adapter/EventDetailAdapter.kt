/*
 * Binds a vertical timeline of task events in which header rows mark a stage and detail rows show
 * one event's author, time, text and image strip. The header positions given to setHeadPos
 * control, on every bind, which connector lines, circles and rounded backgrounds appear, so they
 * must be set (non-empty) before rows are bound. Detail text is chosen by the event's dataType:
 * dataType 2 takes its label from dealEvent, and dataType 3 parses JSON in formatJson by subType.
 * The container and checkBtn fields point at the views of the row being bound, so the helpers that
 * use them only work inside that convert call.
 */
package com.prilevio.car.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.prilevio.car.R
import com.prilevio.car.activity.ShowImageActivity
import com.prilevio.car.model.MediaBase
import com.prilevio.car.model.TaskEvent
import com.prilevio.car.model.types.DataObjects
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.utils.ViewUtils
import java.net.URLDecoder

/**
 * The library chooses each row's layout from the TaskEvent's item type: type 1 uses
 * item_task_process as a stage header, and type 2 uses item_process_detail as an event row.
 */
class EventDetailAdapter(data: MutableList<TaskEvent>) : BaseMultiItemQuickAdapter<TaskEvent, BaseViewHolder>(data) {

    /**
     * Return codes of needHide: the row's top line, its bottom line, or neither, is hidden because
     * it sits next to a header.
     */
    private var HIDE_NONE = 0
    private val HIDE_TOP_LINE = 1
    private val HIDE_BOTTOM_LINE = 2
    private val headType = 1
    private val TextType = 2
    /**
     * Reassigned on every convert to the current row's views, so initImage, initImage1 and
     * formatJson always act on the row being bound.
     */
    private lateinit var container: LinearLayout
    private lateinit var checkBtn: TextView

    /**
     * Adapter positions of the header rows. getMax calls first() on this list, so binding any row
     * while it is empty throws NoSuchElementException.
     */
    private val headPos = ArrayList<Int>()

    init {
        addItemType(TextType, R.layout.item_process_detail)
        addItemType(headType, R.layout.item_task_process)
    }

    /**
     * Replaces the whole list but does not notify the adapter, so rows already on screen keep
     * their old decoration until they are rebound.
     */
    fun setHeadPos(indexs: List<Int>) {
        headPos.clear()
        headPos.addAll(indexs)
    }

    override fun convert(helper: BaseViewHolder, item: TaskEvent) {

        if (helper.itemViewType == headType) {
            checkBtn = helper.getView(R.id.checkBtn)
            // The header at the largest position closes the timeline: it gets a rounded white
            // background and no bottom line. With headPos [1, 4, 9], only the row at 9 matches.
            if (helper.absoluteAdapterPosition == getMax()) {
                helper.itemView.setBackgroundResource(R.drawable.round_bg_white)
                helper.setVisible(com.cyterio.inspectionkit.R.id.lineBottom, false)
            } else {
                helper.itemView.setBackgroundColor(Color.WHITE)
                helper.setVisible(com.cyterio.inspectionkit.R.id.lineBottom, true)
            }
            // Position 1 is the first header: it gets a half-rounded background, no top line and a
            // blue circle. When 1 is also the max, this background replaces the one set above.
            if (helper.absoluteAdapterPosition == 1) {
                helper.itemView.setBackgroundResource(R.drawable.round_bg_white_half)
                helper.setVisible(com.cyterio.inspectionkit.R.id.lineTop, false)
                helper.setBackgroundRes(R.id.circle, R.drawable.round_bg_blue_15dp)
            } else {
                // The guard keeps the rounded background set for the last header from being
                // painted over with plain white.
                if (helper.absoluteAdapterPosition != getMax()) helper.itemView.setBackgroundColor(Color.WHITE)
                helper.setVisible(com.cyterio.inspectionkit.R.id.lineTop, true)
                helper.setBackgroundRes(R.id.circle, R.drawable.circle_gray)
            }
            setUi(helper, item)
        } else {
            container = helper.getView(R.id.images)
            // Hidden by default because rows are recycled; setData shows it again only for
            // copyable events.
            helper.getView<View>(R.id.copyBtn).visibility = View.GONE
            // The first event of a stage (directly after a header, or position 2) drops its top
            // line and gets the blue circle. With headPos [1, 4], rows 2 and 5 match.
            if (needHide(helper.absoluteAdapterPosition) == HIDE_TOP_LINE ||
                    helper.absoluteAdapterPosition == 2 ) {
                helper.setBackgroundRes(R.id.circle, R.drawable.round_bg_blue_15dp)
                helper.setVisible(com.cyterio.inspectionkit.R.id.lineTop, false)
            } else {
                helper.setBackgroundRes(R.id.circle, R.drawable.circle_gray)
                helper.setVisible(com.cyterio.inspectionkit.R.id.lineTop, true)
            }
            // The bottom line is hidden on the row just before a header and on the row whose
            // position equals data.size.
            if (needHide(helper.absoluteAdapterPosition) == HIDE_BOTTOM_LINE ||
                    helper.absoluteAdapterPosition == data.size) {
                helper.setVisible(com.cyterio.inspectionkit.R.id.lineBottom, false)
            } else {
                helper.setVisible(com.cyterio.inspectionkit.R.id.lineBottom, true)
            }
            // Rows after the last header do not draw the left connector.
            if (helper.absoluteAdapterPosition > getMax()) {
                helper.setVisible(R.id.lineLeft, false)
            } else {
                helper.setVisible(R.id.lineLeft, true)
            }
            // Hidden on every bind, and shown again only by the report subtypes in formatJson.
            // Clicks go through the adapter's child-click listener.
            checkBtn = helper.getView(R.id.checkBtn)
            checkBtn.visibility = View.GONE
            setData(helper, item)
            helper.addOnClickListener(R.id.checkBtn)
        }
    }

    /**
     * Sets the header title from the stage code. Any code not listed, including 800, falls to the
     * default title.
     */
    private fun setUi(helper: BaseViewHolder, item: TaskEvent) {
        helper.setText(com.cyterio.inspectionkit.R.id.itemName, when(item.type) {
            100 -> "车辆建单"
            200 -> "车辆检测"
            300 -> "维修报价"
            400 -> "车辆施工"
            500 -> "车辆诊断"
            600 -> "完工交车"
            700 -> "车辆预检"
            else -> "交车检查"
        })
    }

    private fun setData(helper: BaseViewHolder, item: TaskEvent) {
        helper.setText(R.id.time_name, item.author)
        // removeRange(16, 19) drops characters 16–18, so "YYYY-MM-DD hh:mm:ss" is shown as
        // "YYYY-MM-DD hh:mm". A string shorter than 19 characters throws, and a null createdAt
        // prints "null ".
        helper.setText(R.id.time, "${item.createdAt?.removeRange(16, 19)} ")
        // The container may still hold thumbnails from a recycled row, so it is emptied and hidden
        // before the image helpers refill it.
        container.removeAllViews()
        container.visibility = View.GONE

        // dataType values other than 1, 2, 3, 7 and 9 do not set the name text at all.
        when (item.dataType) {
            1 ->
                helper.setText(com.cyterio.inspectionkit.R.id.name, when (item.type) {
                    100 -> "开始接车"
                    200 -> "常规检测"
                    300 -> "开始报价"
                    400 -> "开始施工"
                    500 -> "上传施工反馈"
                    600 -> "完工交车"
                    700 -> "开始预检"
                    800 -> "交车检查"
                    else -> "系统事件"
                })
            2 -> {
                // An unknown subType gives "", so the copy button stays hidden and the text begins
                // with the full-width colon.
                val event = dealEvent(item.subType)
                val copyable = arrayOf("扫描VIN码", "扫描车牌", "任务已创建", "订单创建成功")
                // Only the first line of data is shown and copied. If data is null, str is null
                // and prints as "null".
                val str = item.data?.split("\n")?.get(0)
                // 扫描及创建类事件可复制首行内容
                if (event in copyable) {
                    val copyBtn = helper.getView<View>(R.id.copyBtn)
                    copyBtn.visibility = View.VISIBLE
                    // The listener captures this binding's str, so a recycled row copies the value
                    // of the event it now shows.
                    copyBtn.setOnClickListener {
                        val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("data", str))
                        ViewUtils.showToastInfo("复制成功")
                    }
                }
                helper.setText(com.cyterio.inspectionkit.R.id.name, "$event：$str")
            }
            3 -> {
                formatJson(helper, item)
            }
            7 -> {
                // dataType 7 expects a JSON array. Each element is read with asString and followed
                // by a space, so ["A","B"] becomes "A B ".
                val names = JsonParser().parse(item.data).asJsonArray
                val builder = StringBuilder()
                names.forEach { builder.append("${it.asString} ") }
                helper.setText(com.cyterio.inspectionkit.R.id.name, builder.toString())
            }
            9 -> {
                // dataType 9 expects a query string. Each pair is split at '=' and its value
                // URL-decoded; values ending in ".jpg" (any case) become images, and the others
                // are stored by key. "name=Brake&label=OK&p=a.JPG" shows "BrakeOK" with the image
                // a.JPG. A pair without '=' makes split[1] throw.
                val map = LinkedHashMap<String, String>()
                val data1 = item.data
                val list = data1?.split("&")
                val datas = ArrayList<String>()
                list?.forEach {
                    val split = it.split("=")
                    val value = URLDecoder.decode(split[1])
                    if(value.endsWith(".jpg", true)) {
                        datas.add(value)
                    } else {
                        map[split[0]] = value
                    }
                }
                // Name and label are joined with no separator, and a missing name becomes "".
                var value = map["name"] ?: ""
                if(!map["label"].isNullOrEmpty()) value += map["label"]
                helper.setText(com.cyterio.inspectionkit.R.id.name, value)
                if(datas.isNotEmpty()) initImage(datas)
            }
        }
        // An empty name after dispatch is logged with the subType and the raw data, for example an
        // unmapped formatJson subtype.
        if(helper.getView<TextView>(com.cyterio.inspectionkit.R.id.name).text.isEmpty()) {
            Log.e("SUBTYPE", "${item.subType}${item.data}")
        }
    }

    /**
     * Shows at most three 60dp thumbnails. If a third one is added, a 30dp arrow follows and the
     * loop stops, so five URLs give three thumbnails plus the arrow. The cast to ArrayList holds
     * for both callers here, which pass ArrayList instances.
     */
    private fun initImage(data: List<String>) {
        val params = LinearLayout.LayoutParams(DensityUtil.dp2px(60f), DensityUtil.dp2px(60f))
        params.rightMargin = DensityUtil.dp2px(5f)
        container.visibility = View.VISIBLE
        // childCount reaches 3 only through thumbnails, because setData cleared the container and
        // the arrow is added just before break.
        for (k in data.indices) {
            val url = data[k]
            val imageView = ImageView(mContext)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.layoutParams = params
            Glide.with(mContext).load(url).placeholder(R.mipmap.place_holder).into(imageView)
            container.addView(imageView)
            imageView.setOnClickListener {
                val intent = Intent(mContext,
                        ShowImageActivity::class.java)
                // The viewer gets the tapped position k together with the full list, which
                // includes URLs past the third that have no thumbnail.
                intent.putExtra("index", k)
                intent.putStringArrayListExtra("data", data as java.util.ArrayList<String>)
                mContext.startActivity(intent)
            }
            if (container.childCount == 3) {
                val params2 = LinearLayout.LayoutParams(DensityUtil.dp2px(30f),
                        DensityUtil.dp2px(60f))
                params2.rightMargin = DensityUtil.dp2px(5f)
                val imageView2 = ImageView(mContext)
                imageView2.scaleType = ImageView.ScaleType.CENTER
                imageView2.setImageResource(R.mipmap.icon_arrow)
                container.addView(imageView2, params2)
                // The arrow opens the viewer with the full list but no "index" extra.
                imageView2.setOnClickListener {
                    val intent1 = Intent(mContext,
                            ShowImageActivity::class.java)
                    intent1.putStringArrayListExtra("data", data as java.util.ArrayList<String>)
                    mContext.startActivity(intent1)
                }
                break
            }
        }
    }

    /**
     * Works like initImage, but the thumbnails load coverUrl while the viewer receives url. A null
     * url throws at the !!.
     */
    private fun initImage1(data: List<MediaBase>) {
        val params = LinearLayout.LayoutParams(DensityUtil.dp2px(60.toFloat()), DensityUtil.dp2px(60.toFloat()))
        params.rightMargin = DensityUtil.dp2px(5.toFloat())
        container.visibility = View.VISIBLE
        // Filled as the loop runs and shared by all listeners, so it holds at most three URLs when
        // the loop breaks. With five media items, the viewer receives only the first three.
        val images = java.util.ArrayList<String>()
        for (k in data.indices) {
            val url = data[k].url!!
            images.add(url)
            val imageView = ImageView(mContext)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.layoutParams = params
            Glide.with(mContext).load(data[k].coverUrl).placeholder(R.mipmap.place_holder).into(imageView)
            container.addView(imageView)
            imageView.setOnClickListener {
                val intent = Intent(mContext,
                        ShowImageActivity::class.java)
                intent.putExtra("index", k)
                intent.putStringArrayListExtra("data", images)
                mContext.startActivity(intent)
            }
            if (container.childCount == 3) {
                val params2 = LinearLayout.LayoutParams(DensityUtil.dp2px(30.toFloat()), DensityUtil.dp2px(60.toFloat()))
                params2.rightMargin = DensityUtil.dp2px(5.toFloat())
                val imageView2 = ImageView(mContext)
                imageView2.scaleType = ImageView.ScaleType.CENTER
                imageView2.setImageResource(R.mipmap.icon_arrow)
                container.addView(imageView2, params2)
                imageView2.setOnClickListener {
                    val intent1 = Intent(mContext,
                            ShowImageActivity::class.java)
                    intent1.putStringArrayListExtra("data", images)
                    mContext.startActivity(intent1)
                }
                break
            }
        }
    }

    /**
     * Parses the event JSON with Gson into the DataObjects type that fits the subType and builds
     * the name text. Subtypes not listed leave text empty, which triggers the log in setData.
     * Malformed JSON makes fromJson throw.
     */
    private fun formatJson(helper: BaseViewHolder, item: TaskEvent) {
        val json = item.data
        var text = ""
        when (item.subType) {
            // Collects up to three images in a fixed order: plate, VIN, dashboard. A null URL is
            // skipped.
            105 -> {
                //更新工单
                Log.e("UPDATE", json)
                val data = Gson().fromJson<DataObjects.Task>(json, object:TypeToken<DataObjects.Task>(){}.type)
                val images = ArrayList<String>()
                data.licensePlateNoImgUrl?.let { images.add(it) }
                data.vinImgUrl?.let { images.add(it) }
                data.dashboardImgUrl?.let { images.add(it) }
                if(images.isNotEmpty()) initImage(images)
                text = "更新工单信息"
            }
            // Item checks show "name->label". Each media entry becomes a MediaBase whose cover
            // comes from cr and whose full image URL is built by URLUtils.getAnnotationImageUrl
            // from cid.
            202, 703 -> {
                text = "已检测："
                //项目检测
                val data = Gson().fromJson<DataObjects.Item>(json, object:TypeToken<DataObjects.Item>(){}.type)
                text += "${data.name}->${data.label}"
                if(!data.m.isNullOrEmpty()) {
                    val dimages = ArrayList<MediaBase>()
                    data.m?.forEach {
                        val bean = MediaBase()
                        bean.coverUrl = it.cr
                        bean.url = URLUtils.getAnnotationImageUrl(it.cid)
                        dimages.add(bean)
                    }
                    initImage1(dimages)
                }
            }
            206 -> {
                //自定义故障
                val data = Gson().fromJson<DataObjects.Item>(json, object:TypeToken<DataObjects.Item>(){}.type)
                text =  "自定义故障：${data.itemName}"
            }
            207 -> {
                //自定义故障更新
                val data = Gson().fromJson<DataObjects.Item>(json, object:TypeToken<DataObjects.Item>(){}.type)
                text =  "自定义故障更新：${data.itemName}"
            }
            204 -> {
                //完成检测
                text = "完成检测：" + Gson().fromJson<DataObjects.SiteStart>(json, object:TypeToken<DataObjects.SiteStart>(){}.type).name
            }
            203 -> {
                //开始常规检测
                text = "开始检测：" + Gson().fromJson<DataObjects.SiteStart>(json, object:TypeToken<DataObjects.SiteStart>(){}.type).name
            }
            205 -> {
                //检测取消
                text = "取消检测：" + Gson().fromJson<DataObjects.SiteStart>(json, object:TypeToken<DataObjects.SiteStart>(){}.type).name
            }
            // These pre-check subtypes use the same "开始检测：" text as 203.
            701,
            702,
            704 -> {
                text = "开始检测：" + Gson().fromJson<DataObjects.SiteStart>(json, object:TypeToken<DataObjects.SiteStart>(){}.type).name
            }
            // Every report subtype (209–211, 407–409, 506–508, 706–708, 804–806) uses the same
            // pattern: fixed text, and checkBtn made visible so the row can be acted on through
            // its child-click listener.
            209 -> {
                //生成检测报告
                text = "已生成报告"
                checkBtn.visibility = View.VISIBLE
                Gson().fromJson<DataObjects.Report>(json, object:TypeToken<DataObjects.Report>(){}.type)
            }
            210 -> {
                //更新检测报告
                text = "报告已更新"
                checkBtn.visibility = View.VISIBLE
                Gson().fromJson<DataObjects.Report>(json, object:TypeToken<DataObjects.Report>(){}.type)
            }
            211 -> {
                //分享检测报告
                text = "报告已分享"
                checkBtn.visibility = View.VISIBLE
                Gson().fromJson<DataObjects.Report>(json, object:TypeToken<DataObjects.Report>(){}.type)
            }
            307 -> {
                //报价单更新
                text = "报价单：" + Gson().fromJson<DataObjects.Form>(json, object:TypeToken<DataObjects.Form>(){}.type).formNo
            }
            301,
            302,
            303,
            304 -> {
                text = "报价单：" + Gson().fromJson<DataObjects.Form>(json, object:TypeToken<DataObjects.Form>(){}.type).formNo
            }
            404 -> {
                //提交施工反馈
                text = "提交施工反馈：" + Gson().fromJson<DataObjects.Job>(json, object:TypeToken<DataObjects.Job>(){}.type).jn
            }
            405 -> {
                //更新施工反馈
                text = "更新施工反馈：" + Gson().fromJson<DataObjects.Job>(json, object:TypeToken<DataObjects.Job>(){}.type).jn
            }
            407 -> {
                //生成施工报告
                text = "已生成报告"
                checkBtn.visibility = View.VISIBLE
                Gson().fromJson<DataObjects.Report>(json, object:TypeToken<DataObjects.Report>(){}.type)
            }
            408 -> {
                //更新施工报告
                text = "报告已更新"
                checkBtn.visibility = View.VISIBLE
                Gson().fromJson<DataObjects.Report>(json, object:TypeToken<DataObjects.Report>(){}.type)
            }
            409 -> {
                //分享施工报告
                text = "报告已分享"
                checkBtn.visibility = View.VISIBLE
                Gson().fromJson<DataObjects.Report>(json, object:TypeToken<DataObjects.Report>(){}.type)
            }
            501 -> {
                //添加诊断检查项目
                text = "添加诊断检查项目"
            }
            503 -> {
                //提交诊断检查反馈
                text = "提交诊断检查：" + Gson().fromJson<DataObjects.Job>(json, object:TypeToken<DataObjects.Job>(){}.type).jn
            }
            504 -> {
                //更新诊断检查反馈
                text = "更新诊断检查：" + Gson().fromJson<DataObjects.Job>(json, object:TypeToken<DataObjects.Job>(){}.type).jn
            }
            506 -> {
                //生成诊断检查报告
                text = "已生成报告"
                checkBtn.visibility = View.VISIBLE
                Gson().fromJson<DataObjects.Report>(json, object:TypeToken<DataObjects.Report>(){}.type)
            }
            507 -> {
                //更新诊断检查报告
                text = "报告已更新"
                checkBtn.visibility = View.VISIBLE
                Gson().fromJson<DataObjects.Report>(json, object:TypeToken<DataObjects.Report>(){}.type)
            }
            508 -> {
                //分享诊断检查报告
                text = "报告已分享"
                checkBtn.visibility = View.VISIBLE
                Gson().fromJson<DataObjects.Report>(json, object:TypeToken<DataObjects.Report>(){}.type)
            }
            802 -> {
                //交车检查
                text = "交车检查列表：" + Gson().fromJson<DataObjects.Delivery>(json, object:TypeToken<DataObjects.Delivery>(){}.type).name
            }
            804 -> {
                //生成交车检查报告
                text = "已生成报告"
                checkBtn.visibility = View.VISIBLE
                Gson().fromJson<DataObjects.Report>(json, object:TypeToken<DataObjects.Report>(){}.type)
            }
            805 -> {
                //更新交车检查报告
                text = "报告已更新"
                checkBtn.visibility = View.VISIBLE
                Gson().fromJson<DataObjects.Report>(json, object:TypeToken<DataObjects.Report>(){}.type)
            }
            806 -> {
                //分享交车检查报告
                text = "报告已分享"
                checkBtn.visibility = View.VISIBLE
                Gson().fromJson<DataObjects.Report>(json, object:TypeToken<DataObjects.Report>(){}.type)
            }
            706 -> {
                //预检报告生成
                text = "已生成报告"
                checkBtn.visibility = View.VISIBLE
                Gson().fromJson<DataObjects.Report>(json, object:TypeToken<DataObjects.Report>(){}.type)
            }
            707 -> {
                //修改预检报告
                text = "报告已更新"
                checkBtn.visibility = View.VISIBLE
                Gson().fromJson<DataObjects.Report>(json, object:TypeToken<DataObjects.Report>(){}.type)
            }
            708 -> {
                //分享预检报告
                text = "报告已分享"
                checkBtn.visibility = View.VISIBLE
                Gson().fromJson<DataObjects.Report>(json, object:TypeToken<DataObjects.Report>(){}.type)
            }

        }
        // Always overwrites the name, so unmatched subtypes show an empty string instead of stale
        // text.
        helper.setText(com.cyterio.inspectionkit.R.id.name, text)
    }

    /**
     * Returns the largest header position with a linear scan. It runs up to three times per bind.
     */
    private fun getMax():Int {
        var max = headPos.first()
        headPos.forEach {
            max = if (it > max) it else max
        }
        return max
    }
    /**
     * Compares pos with every header, and the last match in list order wins. With headPos [3, 5],
     * pos 4 first matches 3+1 and gets HIDE_TOP_LINE, then matches 5−1 and ends as
     * HIDE_BOTTOM_LINE, so its top line stays visible.
     */
    private fun needHide(pos:Int):Int {
        var result = HIDE_NONE
        headPos.forEach {
            if (pos == it + 1) {
                result = HIDE_TOP_LINE
            } else if (pos == it - 1) {
                result = HIDE_BOTTOM_LINE
            }
        }
        return result
    }

    /**
     * Maps an event subType to its label for dataType 2 rows. 703 and 704 share one label, and any
     * subType not listed, such as 803, returns "".
     */
    private fun dealEvent(subType:Int):String {

        return when (subType) {

            601 -> "完工交车"  //完工交车
            602 -> "完成工单" //完成工单
            101 -> "扫描车牌" //车牌扫描
            102 -> "扫描VIN码" //扫描VIN码
            103 -> "订单创建成功" //订单创建成功
            104 -> "任务已创建" //任务已创建
            105 -> "更新工单信息" //更新工单

            201 -> "检测开始" //检测开始
            202 -> "项目检测" //项目检测
            203 -> "开始常规检测" //开始常规检测
            204 -> "完成检测" //完成检测
            205 -> "检测取消" //检测取消
            206 -> "添加自定义故障" //自定义故障
            207 -> "自定义故障更新" //自定义故障更新
            208 -> "检测完成" //检测完成
            209 -> "报告生成" //生成检测报告
            210 -> "更新报告" //更新检测报告
            211 -> "报告已分享" //分享检测报告

            301 -> "开始报价" //开始报价
            302 -> "创建报价" //创建报价
            303 -> "报价已提交" //报价已提交
            304 -> "报价单已生成" //报价单已生成
            305 -> "报价完成" //报价完成
            306 -> "报价已打印" //报价已打印
            307 -> "报价单更新" //报价单更新

            401 -> "施工项目确认" //施工项目确认
            402 -> "施工项目更新" //施工项目更新
            403 -> "开始施工" //开始施工
            404 -> "提交施工反馈" //提交施工反馈
            405 -> "更新施工反馈" //更新施工反馈
            406 -> "项目施工已完成" //项目施工已完成
            407 -> "生成施工报告" //生成施工报告
            408 -> "更新施工报告" //更新施工报告
            409 -> "分享施工报告" //分享施工报告


            501 -> "添加诊断项目" //添加诊断项目
            502 -> "开始诊断检查" //开始诊断检查
            503 -> "提交诊断检查反馈" //提交诊断检查反馈
            504 -> "更新诊断检查反馈" //更新诊断检查反馈
            505 -> "诊断检测完成" //诊断检测完成
            506 -> "生成诊断检查报告" //生成诊断检查报告
            507 -> "更新诊断检查报告" //更新诊断检查报告
            508 -> "分享诊断检查报告" //分享诊断检查报告


            801 -> "遗留问题确认" //遗留问题确认
            802 -> "交车检查" //交车检查
            804 -> "生成交车检查报告" //生成交车检查报告
            805 -> "更新交车检查报告" //更新交车检查报告
            806 -> "分享交车检查报告" //分享交车检查报告


            701 -> "预检任务开始" //预检任务开始
            702 -> "预检部位" //预检部位
            703,
            704 -> "预检" //预检
            705 -> "完成预检" //完成预检
            706 -> "预检报告生成" //预检报告生成
            707 -> "修改预检报告" //修改预检报告
            708 -> "分享预检报告" //分享预检报告
            else -> ""

        }

    }

}
