/*
 * Renders a task's event timeline in a RecyclerView, with one row per stage header or per recorded
 * event. Each item's viewType picks the row kind: type 1 binds a HeadHolder and any other value
 * binds a DetailHolder. Both holders draw connector lines and a dot from the shared header
 * position list, which setHeadPos fills and getMax reads. setHeadPos must therefore be given a
 * non-empty list before rows are bound. Detail rows branch on dataType and then on subType, parse
 * the event's data string (plain text, a JSON array, a query string or Gson-mapped objects), and
 * fill an optional four-column media grid.
 */
package com.cyterio.inspectionkit.adapter

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemProcessDetailBinding
import com.cyterio.inspectionkit.databinding.ItemTaskProcessBinding
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.model.TaskEvent
import com.cyterio.inspectionkit.model.types.DataObjects
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.PictureMimeType
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.URLUtils
import java.net.URLDecoder

/**
 * Item diffing is delegated to Callback. The mContext field is used for string resources and grid
 * layout managers.
 */
class EventDetailAdapter(val mContext: Context,val limited:Boolean):ListAdapter<TaskEvent,BaseViewHolder>(Callback()) {
    /**
     * Needs no hiding; needHide starts from this value and adds to it.
     */
    private var HIDE_NONE = 0 //不隐藏
    private val headType = 1
    private val TextType = 2
    /**
     * Adapter positions of stage header rows. Detail rows compare their own position against these
     * to decide which connector lines to draw.
     */
    private val headPos = arrayListOf<Int>()
    //设置所有阶段的页头，不带page
    fun setHeadPos(indexs:List<Int>){
        // Replaces the positions rather than adding to them, so calling it again with a new list
        // leaves no stale headers behind.
        this.headPos.clear()
        this.headPos.addAll(indexs)
    }
    /**
     * These values are the sums that needHide produces: 1 for a row just after a header, 2 for a
     * row just before one, and 3 for a row between two headers.
     */
    private val HIDE_TOP_LINE = 1 //隐藏顶部
    private val HIDE_BOTTOM_LINE = 2 //隐藏底部
    private val HIDE_BOTH_LINE = 3  //隐藏顶部和底部
    /**
     * Returns the position of the last header. maxOf throws NoSuchElementException when headPos is
     * empty, so every bind relies on setHeadPos having been called with at least one position.
     */
    private fun getMax():Int{
        return this.headPos.maxOf { it }
    }
    /**
     * The viewType comes from getItemViewType, so item.viewType alone decides the layout. Any
     * value other than headType inflates the detail layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == headType) {
            val binding = ItemTaskProcessBinding.inflate(inflater, parent, false)
            HeadHolder(binding)
        } else {
            val binding = ItemProcessDetailBinding.inflate(inflater, parent, false)
            DetailHolder(binding)
        }
    }

    /**
     * The cast is safe only because onCreateViewHolder made the holder from the same viewType that
     * is checked here.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, pos: Int) {
        val item = getItem(pos)
        if(getItemViewType(pos) == headType){
            val headHolder = holder as HeadHolder
            headHolder.initData(item,pos)
        }else{
            val detailHolder = holder as DetailHolder
            detailHolder.initData(item,pos)
        }
    }

    /**
     * Reading the type from the item keeps the holder kind and the item kind in step across list
     * updates.
     */
    override fun getItemViewType(pos: Int): Int {
        return getItem(pos).viewType
    }

    inner class HeadHolder(val binding: ItemTaskProcessBinding) : BaseViewHolder(binding.root) {
        /**
         * The second if runs after the first, so on position 0 its half-rounded background wins.
         * For example, with headPos [0], position 0 is also getMax(): the bottom line is hidden,
         * but the background ends up as round_bg_white_half.
         */
        fun initData(item: TaskEvent,pos:Int){
            if (pos == getMax()){
                itemView.setBackgroundResource(R.drawable.round_bg_white)
                binding.lineBottom.visibility = View.INVISIBLE
            }else{
                itemView.setBackgroundColor(Color.WHITE)
                binding.lineBottom.visibility = View.VISIBLE
            }
            // Only the first row gets the blue dot and loses its top line, which marks where the
            // timeline starts.
            if(pos == 0){
                itemView.setBackgroundResource(R.drawable.round_bg_white_half)
                binding.lineTop.visibility = View.INVISIBLE
                binding.circle.setBackgroundResource(R.drawable.circle_blue)
            }else{
                // The check keeps the rounded background that the first branch set on the last
                // header. A plain white background here would replace it.
                if (pos != getMax()) itemView.setBackgroundColor(Color.WHITE)
                binding.lineTop.visibility = View.VISIBLE
                binding.circle.setBackgroundResource(R.drawable.circle_gray)
            }
            setUi(item)
        }
        private fun setUi(item: TaskEvent){
            val type = item.type
            // Maps the stage type to a header title. Any code that is not listed, including 500
            // and 800, falls through to the else label.
            val name = when(type){
                100 -> "车辆建单"
                200 -> "车辆检测"
                300 -> "维修报价"
                400 -> "车辆施工"
                600 -> "完工交车"
                700 -> "车辆预检"
                else -> "交车检查"
            }
            binding.itemName.text = name
        }

    }
    /**
     * Binds one event row. initData sets the lines and the dot first, then setData fills text and
     * media by dataType.
     */
    inner class DetailHolder(val binding: ItemProcessDetailBinding) : BaseViewHolder(binding.root) {
        fun initData(item: TaskEvent, pos: Int) {
            // Views are recycled, so the copy button is reset here. Only a dataType 2 row with a
            // matching label shows it again.
            binding.copyBtn.visibility = View.GONE
            //如果是分页则隐藏显示
            //单条进度：隐藏上下两条线
            if(needHide(pos) == HIDE_BOTH_LINE){
                // A value of 3 means the row sits between two headers (for example, headPos [0,2]
                // and pos 1), so it is the only event of its stage and draws no connectors.
                binding.lineBottom.visibility = View.INVISIBLE
                binding.lineTop.visibility = View.INVISIBLE
                binding.circle.setBackgroundResource(R.drawable.circle_blue)
            }else{
                //隐藏顶部线
                if(needHide(pos) == HIDE_TOP_LINE || pos == 1 ){
                    // Position 1 is treated like a row after a header even if headPos has no 0.
                    // The first event always gets the blue dot.
                    binding.circle.setBackgroundResource(R.drawable.circle_blue)
                    binding.lineTop.visibility = View.INVISIBLE
                }else{
                    binding.circle.setBackgroundResource(R.drawable.circle_gray)
                    binding.lineTop.visibility = View.VISIBLE
                }
                //隐藏底部线
                if(needHide(pos)  == HIDE_BOTTOM_LINE || pos == itemCount - 1){
                    // This check runs after the top-line check, so its gray dot replaces the blue
                    // one. The last row directly after a header therefore ends up gray with both
                    // lines hidden.
                    binding.lineBottom.visibility = View.INVISIBLE
                    binding.circle.setBackgroundResource(R.drawable.circle_gray)
                }else{
                    binding.lineBottom.visibility = View.VISIBLE
                }
            }
            // Rows after the last header belong to the final stage and hide the left spine.
            // Earlier rows keep it, so it connects to the next stage.
            binding.lineLeft.visibility = if(pos>getMax())View.INVISIBLE else View.VISIBLE
            //赋值
            setData(item)
        }

        /**
         * 判断是否需要隐藏上下进度线，只有出头隐藏顶部，或者出尾隐藏底部
         */
        private fun needHide(pos: Int): Int {
            // Scans every header. pos can equal h+1 for at most one distinct h and h-1 for at most
            // one, so with distinct positions the result stays in 0..3. Duplicate header positions
            // could push it higher, and then it would match none of the constants.
            var hideTopLine = HIDE_NONE
            headPos.forEach {
                if(pos == it+1){
                    hideTopLine++
                }else if(pos == it-1){
                    hideTopLine+=2
                }
            }
            return hideTopLine
        }

        /**
         * The timestamp goes to both the main and the sub time views, and a null shows as empty.
         */
        private fun setData(item: TaskEvent) {
            binding.timeName.text = item.author
            binding.time.text = item.timestamp ?:""
            binding.subTime.text = item.timestamp ?:""
            // All media grids and the sub item are hidden before the branch. The recycled row then
            // shows media only when this event supplies it.
            binding.rvImage.visibility = View.GONE
            binding.rvSubImage.visibility = View.GONE
            binding.llSubItem.visibility = View.GONE
            var name = ""
            when (item.dataType){
                1 -> {
                    name = dealEvent(item.subType)
                    // A blank event label, for example subType 308 or an unlisted code, falls back
                    // to a name derived from the stage type.
                    val typeName = when(item.type){
                        100->"开始接车"
                        200->"常规检测"
                        300->"开始报价"
                        400->"开始施工"
                        500->"上传施工反馈"
                        600->"完工交车"
                        700->"开始预检"
                        800->"交车检查"
                        else->"系统事件"
                    }
                    //设置名称
                    binding.name.text = name.ifBlank {
                        typeName
                    }
                }
                2 -> {
                    name = dealEvent(item.subType)
                    // The copy button appears only when the label from dealEvent is one of these
                    // strings, which are the labels for subTypes 101 to 104.
                    val copySet = arrayOf("扫描VIN码", "扫描车牌","任务已创建","订单创建成功")
                    // Only the first line of data is shown and copied. A null data gives a null v,
                    // and the row then shows the label alone.
                    val v = item.data?.split("\n")?.get(0)
                    if(name in copySet){
                        binding.copyBtn.visibility = View.VISIBLE
                        // The listener captures the v of this bind. It is replaced on each rebind
                        // that shows the button.
                        binding.copyBtn.setOnClickListener {
                            CommUtil.copyValue(v)
                        }
                    }
                    binding.name.text = if(v.isNullOrEmpty())name else "${name}：$v"
                }
                3 -> {
                    formatJson(item)
                }
                7->{
                    name = ""
                    // Data must be a JSON array whose elements each have a string form. Every
                    // element is followed by a space, so the text ends with a trailing space.
                    val data = JsonParser.parseString(item.data).asJsonArray
                    val builder = StringBuilder()
                    data.forEach{
                        builder.append("${it.asString} ")
                    }
                    binding.name.text = builder.toString()
                }
                9->{
                    val map = mutableMapOf<String,String>()
                    // Data is read as key=value pairs joined by '&'. For example,
                    // "name=A&label=B&img=x.jpg" shows "AB" and one media item.
                    val str = item.data?.split("&")
                    val data = mutableListOf<MediaBase>()
                    str?.forEach {
                        val kv = it.split("=")
                        // A pair with no '=' makes kv[1] out of range. When a value itself
                        // contains '=', only the text up to the next '=' is kept.
                        val v = URLDecoder.decode(kv[1])
                        // Any decoded value ending in .jpg, in any case, becomes a media item
                        // whatever its key, and that key is not stored in the map.
                        if (v.endsWith(".jpg",true)){
                            val base = MediaBase()
                            base.url = v
                            base.coverUrl = v
                            base.type = PictureMimeType.getMimeTypeByPath(v)
                            data.add(base)
                        }else{
                            map[kv[0]] = v
                        }
                    }
                    // The name and label are concatenated with no separator, and each is skipped
                    // when it is missing or empty.
                    name = if(map["name"].isNullOrEmpty())"" else map["name"].toString()
                    name = if(map["label"].isNullOrEmpty())name else name+map["label"]
                    binding.name.text = name
                    if(data.isNotEmpty()) setMedias(data)
                }
                else -> {
                }
            }
        }

        /**
         * 设置多媒体信息
         */
        private fun setMedias(data:List<MediaBase>,isSub:Boolean = false){
            // Showing one grid hides the other. The sub grid is used only for the return record in
            // subType 802.
            if(isSub){
                binding.rvImage.visibility = View.GONE
                binding.rvSubImage.visibility = View.VISIBLE
                // The adapter and the four-column layout are created once per RecyclerView. Later
                // binds only hand new data to the existing adapter.
                if(binding.rvSubImage.adapter == null){
                    binding.rvSubImage.adapter = ShowMediaAdapter(data,ShowMediaAdapter.width_50)
                    binding.rvSubImage.layoutManager = GridLayoutManager(mContext,4)
                }else{
                    (binding.rvSubImage.adapter as? ShowMediaAdapter)?.let {
                        it.setNewData(data)
                    }
                }
            }else{
                binding.rvImage.visibility = View.VISIBLE
                binding.rvSubImage.visibility = View.GONE
                if(binding.rvImage.adapter == null){
                    binding.rvImage.adapter = ShowMediaAdapter(data,ShowMediaAdapter.width_50)
                    binding.rvImage.layoutManager = GridLayoutManager(mContext,4)
                }else{
                    (binding.rvImage.adapter as? ShowMediaAdapter)?.let {
                        // This path avoids resetting the main grid when a rebind brings the same
                        // media. Sizes are compared first, then URLs in order.
                        if(data.size != it.data.size) it.setNewData(data)
                        else{
                            val oldUrl = mutableListOf<String>()
                            val newUrl = mutableListOf<String>()
                            data.forEach {
                                newUrl.add(it.url.toString())
                            }
                            it.data.forEach {
                                oldUrl.add(it.url.toString())
                            }
                            // Order matters: old [a,b] and new [b,a] join to different strings and
                            // trigger a reset, while identical lists leave the adapter alone.
                            if(oldUrl.joinToString(",") != newUrl.joinToString(",")) it.setNewData(data)
                        }
                    }
                }
            }
        }

        /**
         * 描述记录信息
         */
        private fun dealEvent(subType: Int): String {
            // Maps an event subType to its display label. Codes that are not listed, such as 803,
            // return an empty string.
            var res = ""
            when (subType) {
                //接车事件
                101 -> res = "扫描车牌"
                102 -> res = "扫描VIN码"
                103 -> res = "订单创建成功"
                104 -> res = "任务已创建"
                105 -> res = "更新工单信息"
                //检测事件
                201 -> res = "检测开始"
                202 -> res = "项目检测"
                203 -> res = "开始常规检测"
                204 -> res = "完成检测"
                205 -> res = "检测取消"
                206 -> res = "添加自定义故障"
                207 -> res = "自定义故障更新"
                208 -> res = "检测完成"
                209 -> res = "报告生成"
                210 -> res = "更新报告"
                211 -> res = "报告已分享"
                //报价事件
                301 -> res = "开始报价"
                302 -> res = "创建报价"
                303 -> res = "报价已提交"
                304 -> res = "维修报价单已确认"
                305 -> res = "报价完成"
                306 -> res = "报价已打印"
                307 -> res = "报价单更新"
                // Subtypes 308 to 310 map to empty labels. Callers treat empty as "no label", so
                // dataType 1 falls back to the stage name.
                308 -> res = ""
                309 -> res = ""
                310 -> res = ""
                //施工事件
                401 -> res = "施工项目确认"
                402 -> res = "施工项目更新"
                403 -> res = "开始施工"
                404 -> res = "提交施工反馈"
                405 -> res = "更新施工反馈"
                406 -> res = "项目反馈已完成"
                407 -> res = "生成施工报告"
                408 -> res = "更新施工报告"
                409 -> res = "分享施工报告"
                //诊断事件
                501 -> res = "添加诊断项目"
                502 -> res = "开始诊断检查"
                503 -> res = "提交诊断检查反馈"
                504 -> res = "更新诊断检查反馈"
                505 -> res = "诊断检测完成"
                506 -> res = "生成诊断检查报告"
                507 -> res = "更新诊断检查报告"
                508 -> res = "分享诊断检查报告"
                //预检事件
                701 -> res = "预检任务开始"
                702 -> res = "预检部位"
                703 -> res = "预检"
                704 -> res = "预检"
                705 -> res = "完成预检"
                706 -> res = "预检报告生成"
                707 -> res = "修改预检报告"
                708 -> res = "分享预检报告"
                //交车检查
                801 -> res = mContext.getString(R.string.old_issue) + "确认"
                802 -> res = "交车检查"
                804 -> res = "生成交车检查报告"
                805 -> res = "更新交车检查报告"
                806 -> res = "分享交车检查报告"
                //完工交车
                601 -> res = "完工交车"
                602 -> res = "完成工单"
            }
            return res
        }

        /**
         * 自定义记录显示结果
         */
        private fun formatJson(item: TaskEvent) {
            // Cases that produce a plain label set this outer str, which overwrites the row text
            // at the end. Cases that build styled text declare their own local str, so the outer
            // one stays empty and their text survives.
            var str = ""
            // The sub item was already hidden in setData. Resetting it here also covers direct
            // calls, and 802 shows it again when a return record exists.
            if(binding.llSubItem.visibility == View.VISIBLE){
                binding.llSubItem.visibility = View.GONE
            }
            when(item.subType){
                //更新工单信息
                105->{
                    // Gson builds the object from data. Malformed JSON throws, and the bind fails
                    // with it.
                    val type =  object : TypeToken<DataObjects.Task>(){}.type
                    val task:DataObjects.Task = Gson().fromJson(item.data,type)
                    binding.name.text = "更新工单信息"
                    val estimatedFinishTime = task.estimatedFinishTime
                    if(!estimatedFinishTime.isNullOrBlank()){
                        val parseTime = TimeUtil.parseTime(estimatedFinishTime)
                        binding.name.append("\n预计完工：${TimeUtil.formatTime3(parseTime)}")
                    }
                    if(!task.estimatedFinishTimeUpdateReason.isNullOrEmpty()){
                        // The update reason is appended on the same line as the finish time, with
                        // the level 20 color.
                        binding.name.append(Html.fromHtml(getColorTxt(20,"(${task.estimatedFinishTimeUpdateReason})")))
                    }
                    if(!task.estimatedFinishTimeUpdateRemark.isNullOrEmpty()){
                        binding.name.append("\n完工备注：${task.estimatedFinishTimeUpdateRemark}")
                    }
                    if(!task.vehicleMileage.isNullOrBlank()){
                        binding.name.append("\n行驶里程：${task.vehicleMileage}KM")
                    }
                    if(!task.remark.isNullOrEmpty()){
                        binding.name.append("\n订单备注：${task.remark}")
                    }
                    // Plate, VIN and dashboard images are added in that order, each only when its
                    // URL is not null.
                    val data = mutableListOf<MediaBase>()
                    task.licensePlateNoImgUrl?.let {
                        val base = MediaBase()
                        base.url = it
                        base.coverUrl = it
                        base.type = PictureMimeType.getMimeTypeByPath(it)
                        data.add(base)
                    }
                    task.vinImgUrl?.let {
                        val base = MediaBase()
                        base.url = it
                        base.coverUrl = it
                        base.type = PictureMimeType.getMimeTypeByPath(it)
                        data.add(base)
                    }
                    task.dashboardImgUrl?.let {
                        val base = MediaBase()
                        base.url = it
                        base.coverUrl = it
                        base.type = PictureMimeType.getMimeTypeByPath(it)
                        data.add(base)
                    }
                    if(data.isNotEmpty()) setMedias(data)
                }
                //完成检测
                204->{
                    // Shows the delivery's name followed by a green "done" marker. The outer str
                    // stays empty, so this text is kept.
                    val type =  object : TypeToken<DataObjects.Delivery>(){}.type
                    val info:DataObjects.Delivery = Gson().fromJson(item.data,type)
                    binding.name.text = Html.fromHtml("${info.name}->" + getColorTxt(10,"检测完成"))
                }
                //报告生成
                209,407,506,706,804->{
                    // The report object is parsed but not read. The row shows only the fixed label
                    // set in str.
                    val type =  object : TypeToken<DataObjects.Report>(){}.type
                    val info:DataObjects.Report = Gson().fromJson(item.data,type)
                    str = "已生成报告"
                }
                //报告更新
                210,408,507,707,805->{
                    val type =  object : TypeToken<DataObjects.Report>(){}.type
                    val info:DataObjects.Report = Gson().fromJson(item.data,type)
                    str = "报告已更新"
                }
                //项目反馈
                405->{
                    // Builds the same row as subType 404: the job name in green plus its media. A
                    // media entry without u falls back to an annotation URL built from cid.
                    val type =  object : TypeToken<DataObjects.Job>(){}.type
                    val info:DataObjects.Job = Gson().fromJson(item.data,type)
                    val str = "完成施工：${info.jn}"
                    val mPaths = info.m
                    if(mPaths != null && mPaths.isNotEmpty()){
                        val data = mutableListOf<MediaBase>()
                        info.m?.forEach {
                            val base = MediaBase()
                            base.coverUrl = it.cr
                            // The MIME type is taken from the resolved url, so fallback annotation
                            // URLs are typed too.
                            base.url = it.u ?:URLUtils.getAnnotationImageUrl(it.cid)
                            base.type = PictureMimeType.getMimeTypeByPath(base.url)
                            data.add(base)
                        }
                        setMedias(data)
                    }
                    binding.name.text = Html.fromHtml(getColorTxt(level = 10, str))
                }
                // The verb and its color level come from the same subType: 212 uses 40, 218 uses
                // 80, 214 uses 100, and 215 uses the default 10.
                212,214,215,218->{
                    val str = when(item.subType){
                        212->"添加"
                        218->"修改"
                        214->"取消"
                        215-> "完成"
                        else ->""
                    }
                    val level = when(item.subType){
                        212-> 40
                        218 -> 80
                        214 -> 100
                        else -> 10
                    }
                    // The text is "verb->flow name", colored by level. The local str shadows the
                    // outer one, so the end-of-method overwrite is skipped.
                    val type =  object : TypeToken<DataObjects.Flow>(){}.type
                    val info:DataObjects.Flow = Gson().fromJson(item.data,type)
                    val txt = "$str->${info.name}"
                    binding.name.text = Html.fromHtml(getColorTxt(level = level, txt))
                }
                //报价单
                301,302,303,304,307->{
                    val type =  object : TypeToken<DataObjects.Form>(){}.type
                    val info:DataObjects.Form = Gson().fromJson(item.data,type)
                    // The label from dealEvent is wrapped in a green font tag, and the form number
                    // follows on a new line.
                    binding.name.text = Html.fromHtml("<font color='#2BB72B'>${dealEvent(item.subType)}</font>")
                    binding.name.append("\n单号：${info.formNo}")
                }
                //提交施工反馈
                404->{
                    val type =  object : TypeToken<DataObjects.Job>(){}.type
                    val info:DataObjects.Job = Gson().fromJson(item.data,type)
                    val str = "完成施工：${info.jn}"
                    val mPaths = info.m
                    if(mPaths != null && mPaths.isNotEmpty()){
                        val data = mutableListOf<MediaBase>()
                        info.m?.forEach {
                            val base = MediaBase()
                            base.coverUrl = it.cr
                            base.url = it.u ?:URLUtils.getAnnotationImageUrl(it.cid)
                            // Unlike subType 405, the MIME type here is taken from the raw u, even
                            // when url came from the cid fallback.
                            base.type = PictureMimeType.getMimeTypeByPath(it.u)
                            data.add(base)
                        }
                        setMedias(data)
                    }
                    binding.name.text = Html.fromHtml(getColorTxt(level = 10, str))
                }
                //取消施工
                410->{
                    val type =  object : TypeToken<DataObjects.Job>(){}.type
                    val info:DataObjects.Job = Gson().fromJson(item.data,type)
                    val str = "取消施工：${info.jn}"
                    binding.name.text = Html.fromHtml(getColorTxt(level = 80, str))
                }
                // Sets only the fixed label; data is not read for this subType.
                501-> {
                    str = "添加诊断检查项目"
                }
                //诊断反馈
                503->{
                    val type =  object : TypeToken<DataObjects.Job>(){}.type
                    val info:DataObjects.Job = Gson().fromJson(item.data,type)
                    str = "提交诊断检查：${info.jn}"
                }
                //诊断反馈更新
                504->{
                    val type =  object : TypeToken<DataObjects.Job>(){}.type
                    val info:DataObjects.Job = Gson().fromJson(item.data,type)
                    str = "更新诊断检查：${info.jn}"
                }
                //预检项目添加
                701,704,702,206->{
                    // The label is siteName, or name when siteName is null. A null name becomes
                    // the text "null" through toString.
                    val type =  object : TypeToken<DataObjects.Item>(){}.type
                    val info:DataObjects.Item = Gson().fromJson(item.data,type)
                    str = info.siteName ?: info.name.toString()
                    val m = info.m
                    if(!m.isNullOrEmpty()){
                        val data = mutableListOf<MediaBase>()
                        info.m?.forEach {
                            val base = MediaBase()
                            base.coverUrl = it.cr
                            base.url = it.u ?:URLUtils.getAnnotationImageUrl(it.cid)
                            base.type = PictureMimeType.getMimeTypeByPath(base.url)
                            data.add(base)
                        }
                        setMedias(data)
                    }
                }
                //报告分享
                708,409,508,211,806->{
                    val type =  object : TypeToken<DataObjects.Report>(){}.type
                    val info:DataObjects.Report = Gson().fromJson(item.data,type)
                    str = "报告已分享"
                }
                207->{
                    val type =  object : TypeToken<DataObjects.Item>(){}.type
                    val info:DataObjects.Item = Gson().fromJson(item.data,type)
                    // A null siteName or label appears as "null" in the text.
                    str = "${info.siteName}：${info.label}"
                    val m = info.m
                    if(!m.isNullOrEmpty()){
                        val data = mutableListOf<MediaBase>()
                        info.m?.forEach {
                            val base = MediaBase()
                            base.coverUrl = it.cr
                            base.url = it.u ?:URLUtils.getAnnotationImageUrl(it.cid)
                            base.type = PictureMimeType.getMimeTypeByPath(it.u)
                            data.add(base)
                        }
                        setMedias(data)
                    }
                }
                202,703->{
                    val type = object : TypeToken<DataObjects.Item>() {}.type
                    val info:DataObjects.Item = Gson().fromJson(item.data,type)
                    // A missing severity s defaults to 100, so the label gets the level 100 color.
                    // The shown label is label, then itemName, then a fixed "recorded" text.
                    val level = info.s ?:100
                    val name = "${info.name}-> "
                    val n = info.label ?:info.itemName ?:"已记录"
                    val txt = name + getColorTxt(level,n)
                    binding.name.text = Html.fromHtml(txt)
                    // Returning early skips the final str overwrite, which is not needed because
                    // str stays empty on this path.
                    if(info.m.isNullOrEmpty()) return
                    //多媒体资料
                    val data = mutableListOf<MediaBase>()
                    info.m?.forEach {
                        val base = MediaBase()
                        base.coverUrl = it.cr
                        base.url = it.u ?:URLUtils.getAnnotationImageUrl(it.cid)
                        base.type = PictureMimeType.getMimeTypeByPath(it.u)
                        data.add(base)
                    }
                    setMedias(data)
                    // This return also skips the final check. The styled text set above is the
                    // final text.
                    return
                }
                802->{
                    val type =  object : TypeToken<DataObjects.Delivery>(){}.type
                    val info:DataObjects.Delivery = Gson().fromJson(item.data,type)
                    // A code of exactly "OK" gives a check mark and level 10. Any other code, null
                    // included, gives a cross and level 80.
                    val str = if(info.code == "OK") "✓ ${info.text}" else "❌ ${info.text}"
                    val level = if(info.code == "OK") 10 else 80
                    binding.name.text = "${info.name}\n"
                    binding.name.append(Html.fromHtml(getColorTxt(level, str)))
                    // Only the first return record is shown: its responsible person goes in the
                    // sub item and its media in the sub grid.
                    info.rr?.firstOrNull()?.let {
                        binding.llSubItem.visibility = View.VISIBLE
                        binding.subName.text = "☝ 内返记录 ☝\n责任人：${it.rp}"
                        if(it.m?.isNotEmpty() == true){
                            val data = mutableListOf<MediaBase>()
                            it.m.forEach {
                                val base = MediaBase()
                                base.coverUrl = it.cr
                                base.url = it.u ?:URLUtils.getAnnotationImageUrl(it.cid)
                                base.type = PictureMimeType.getMimeTypeByPath(it.u)
                                data.add(base)
                            }
                            // Passing true routes the media to rvSubImage and hides rvImage for
                            // this row.
                            setMedias(data,true)
                        }
                    }
                }
                else->{

                }
            }
            // Cases that set the outer str replace any text already on the row here. An empty str
            // leaves the text that the branch built.
            if(str.isNotBlank()) binding.name.text =str
        }
        private fun getColorTxt(level:Int,str:String):String{
            // Wraps text in a font tag for Html.fromHtml. Levels 100 and 80 each get their own
            // color, 40 and 20 share one, and every other level, 10 included, gets the default.
            return when(level){
                100->"<font color=\"#B72020\">$str</font>"
                80->"<font color=\"#FF7404\">$str</font>"
                40->"<font color=\"#ABAC35\">$str</font>"
                20->"<font color=\"#ABAC35\">$str</font>"
                else->"<font color=\"#2BB72B\">$str</font>"
            }
        }

    }
}
