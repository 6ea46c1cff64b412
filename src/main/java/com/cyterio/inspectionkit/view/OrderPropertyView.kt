/*
 * Builds a white rounded card for one group of extended properties: a header with the group name,
 * then one row per item, in list order. Asset items become an OrderAssetsView; every other item
 * becomes an inflated property row. Row edits are written straight back into the
 * ExtendedPropertyDef objects (prop, switchValue), so the caller reads the results from the list
 * it passed in. Date rows open a year-month-day picker, select rows open PropertyOptionsDialog,
 * and attachment icons open a viewer, a player or an inline list. The constructor runs initView,
 * so data must be non-empty.
 */
package com.cyterio.inspectionkit.view

import android.app.Activity
import android.graphics.Color
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.PlayActivity
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.adapter.AssetsAdapter
import com.cyterio.inspectionkit.databinding.ItemPropertyBinding
import com.cyterio.inspectionkit.dialog.PropertyOptionsDialog
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.ExtendedPropertyDef
import com.cyterio.inspectionkit.model.PropertyOption
import com.cyterio.inspectionkit.utils.DensityUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class OrderPropertyView(val mContext: Activity,  data: List<ExtendedPropertyDef>): LinearLayout(mContext){

    /**
     * Holds 10dp in pixels once init has run; the header's padding reuses it.
     */
    private var margin = 0

    init {
        // margin is assigned inside apply before setMargins reads it. If dp2px returns 30, the
        // card gets 30px left and right margins, 0 on top and 15px below.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            margin = DensityUtil.dp2px(10f)
            setMargins(margin, 0, margin, margin/2)
        }
        orientation = VERTICAL
        // Draws the f5f5f5 divider between children only, not before the first or after the last.
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        dividerDrawable  = mContext.getDrawable(R.drawable.divider_f5f5f5)
        setBackgroundResource(R.drawable.round_bg_white)
        initView(data)
    }

    fun initView(data: List<ExtendedPropertyDef>) {

        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT)

        // The header uses the first item's group for the whole card and falls back to "其他信息" when
        // that group is null.
        addView(TextView(context).apply {
            setPadding(0,margin,margin,margin)
            text = data.first().group?:"其他信息"
            gravity = Gravity.LEFT
            setTextColor(context.getColor(R.color.colortxt999))
            setBackgroundResource(R.color.main_bg)
        },lp)

        data.forEach {
            if(it.isAssets()){
                addView(OrderAssetsView(mContext, it))
            }else{
                addCustomView( it)
            }
        }
    }


    /**
     * Inflates one row, shows its stored value, wires its click, switch and radio group, and keeps
     * d.switchValue in step with them.
     */
    private fun addCustomView(d: ExtendedPropertyDef) {
        val binding = ItemPropertyBinding.inflate(LayoutInflater.from(context))
        // Switch-only rows drop the title padding.
        if(d.isOnlySWitch()){
            binding.title.setPadding(0,0,0,0)
        }
        binding.radioGroup.orientation = if (d.verticalLabel()) VERTICAL else HORIZONTAL
        binding.item = d
        binding.root.minimumHeight = DensityUtil.dp2px(70f)
        binding.content.hint = d.placeholder ?: "请选择"
        addView(binding.root)

        // Sets the starting text: date rows show the stored prop string, and select rows show
        // labels taken from their options.
        if(!d.isText() && d.isDate()){
            binding.content.text = d.prop
        }else if(d.isSelect()){
            setValue(binding.content,d.options,d.isMulti())
        }
        setAttachments(binding,d)

        binding.root.delayClick {
            if (d.isDate()) {
                // Passes the current text so the picker opens on the date already shown.
                showDate(binding.content.text.toString()) { date, _ ->
                    val tt = getTime(date)
                    binding.content.text = tt
                    // Stores the chosen date in the model, so it survives after the view is gone.
                    d.prop = tt
                }
            } else if(d.isSelect()) {
                // A select row without options ignores clicks.
                val op = d.options?:return@delayClick
                PropertyOptionsDialog(context,op, d).apply {
                    // Redraws the text from op once the dialog closes, using the selection state
                    // the options hold at that time.
                    setOnDismissListener {
                       setValue(binding.content,op,d.isMulti())
                    }
                }.show()
            }
        }

        // The stored value is restored in two ways. The switch is on only for the literal "是". The
        // radio group picks yes only when the value equals yesValue; any other value selects no.
        if(!d.switchValue.isNullOrEmpty()){
            binding.switchButton.isChecked = d.switchValue == "是"
            if(d.switchValue == d.yesValue){
                binding.radioGroup.check(R.id.yesButton)
            }else{
                binding.radioGroup.check(R.id.noButton)
            }
        }else{
            // With no stored value, defaultOn decides (null counts as off), and switchValue is
            // seeded so the model holds a value as soon as the row is built.
            if(d.defaultOn == true){
                binding.switchButton.isChecked = true
                d.switchValue =  if(!d.isOnlySWitch())  d.yesValue else "是"
                binding.radioGroup.check(R.id.yesButton)
            }else{
                binding.switchButton.isChecked = false
                d.switchValue =  if(!d.isOnlySWitch())  d.noValue else "否"
                binding.radioGroup.check(R.id.noButton)
            }
        }
        // Both listeners are attached after the initial check calls, so restoring state above does
        // not fire them or overwrite switchValue.
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            d.switchValue = if (checkedId == R.id.yesButton) d.yesValue else d.noValue
        }
        // Switch-only rows store 是/否; rows with a radio group store yesValue/noValue.
        binding.switchButton.setOnCheckedChangeListener { _, isChecked ->
            d.switchValue =
                if(d.isOnlySWitch()) { if(isChecked) "是" else "否" }
                else { if(isChecked)  d.yesValue  else d.noValue }
                }
    }

    /**
     * One attachment gets an icon chosen by its type; two or more get a gallery icon and a
     * horizontal list. Null or empty attachments leave the icon untouched.
     */
    private fun setAttachments(binding: ItemPropertyBinding, d: ExtendedPropertyDef) {
        if(d.attachments!=null){
            if(d.attachments!!.size==1){
                val attachment = d.attachments?.first()?:return
                // An unrecognised type sets no icon and no click handler.
                when(attachment.type){
                    "qrcode" -> {
                        binding.attachmentsIcon.setImageResource(R.drawable.icon_qrcode)
                        binding.attachmentsIcon.delayClick {
                            ShowImageActivity.startActivity(mContext,attachment.content.toString())
                        }
                    }
                    "image" -> {
                        binding.attachmentsIcon.setImageResource(R.drawable.icon_image)
                        binding.attachmentsIcon.delayClick {
                            ShowImageActivity.startActivity(mContext,attachment.content.toString())
                        }
                    }
                    "video" -> {
                        binding.attachmentsIcon.setImageResource(R.drawable.icon_movie)
                        binding.attachmentsIcon.delayClick {
                          PlayActivity.startActivity(attachment.content,mContext)
                        }
                    }
                    else -> {

                    }
                }
            }else if(d.attachments!!.size>1){
                val attachments = d.attachments!!
                // Any content containing ".mp4" switches to video mode. For example, a list of
                // a.jpg and b.mp4 gives video = true.
                val video = d.attachments?.firstOrNull {it.content.toString().contains(".mp4")}!=null
                binding.attachmentsIcon.setImageResource(if(video) R.drawable.icon_videos else R.drawable.icon_imgs)

                // The same url list feeds both the inline adapter and the image viewer.
                val urls = attachments.mapTo(ArrayList<String>()) { it.content.toString() }
                val adapter = AssetsAdapter(R.layout.item_show_image, urls)
                binding.rvAttachments.adapter = adapter
                binding.rvAttachments.layoutManager = LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false)
                // With videos the icon toggles the inline list; otherwise it opens the image viewer
                binding.attachmentsIcon.delayClick {
                    if(video){
                        // Visible list means collapse: blue tint with no background. Otherwise
                        // expand: white tint on a blue background.
                        if(binding.rvAttachments.visibility == View.VISIBLE){
                            binding.attachmentsIcon.background = null
                            binding.attachmentsIcon.setColorFilter(mContext.getColor(R.color.colorBlue), android.graphics.PorterDuff.Mode.SRC_ATOP)
                            binding.rvAttachments.visibility = View.GONE
                        }else{
                            binding.attachmentsIcon.setBackgroundResource(R.drawable.round_bg_blue)
                            binding.attachmentsIcon.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_ATOP)
                            binding.rvAttachments.visibility = View.VISIBLE
                        }
                    }else{
                        ShowImageActivity.startActivity(mContext, urls, 0)
                    }
                }

            }
        }
    }

    /**
     * Seeds the picker from "year-month-day" text. The month is 1-based in the text but 0-based in
     * Calendar, so 7 becomes index 6. Parts after the third are ignored, and a non-numeric part
     * throws NumberFormatException.
     */
    private fun showDate(tv: String, listener: OnTimeSelectListener) {
        val calendar = Calendar.getInstance()
        if (tv.isNotEmpty()) {
            tv.split("-").forEachIndexed { i, s ->
                when (i) {
                    0 -> calendar.set(Calendar.YEAR, s.toInt())
                    1 -> calendar.set(Calendar.MONTH, s.toInt() - 1)
                    2 -> calendar.set(Calendar.DAY_OF_MONTH, s.toInt())
                }
            }
        }
        // The flags show only the year, month and day wheels.
        TimePickerBuilder(context, listener)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("关闭")
            .setSubmitText("确定")
            .isCyclic(true)
            .setDate(calendar)
            .setLabel("年", "月", "日", "", "", "")
            .isCenterLabel(false)
            .build().show()
    }

    private fun getTime(date: Date): String {
        // This pattern matches the split on "-" in showDate, so a picked date can be read back
        // when the row is clicked again.
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * Multi mode joins the labels of selected options, one per line, and appends one remark in
     * green. If none are selected, it falls back to the first default-selected option. Single mode
     * uses the first selected option, or else the first default-selected one.
     */
    private fun setValue(tv: TextView,ops: List<PropertyOption>?,isMulti : Boolean){
        // Clearing first means no stale text is left when nothing matches.
        tv.text = ""
        var selectLabel = ""

        if(isMulti){
            StringBuilder().apply {
                ops?.forEach { po ->
                    if(po.selected) {
                        append(po.label+"\n")
                        if(!po.remark.isNullOrEmpty()){
                            // Each selected remark overwrites the previous one, so only the last
                            // non-empty remark is shown.
                            selectLabel =  po.remark.toString()
                        }
                    }
                }
            }.let {
                if(it.isNotEmpty()){
                    tv.text = it
                    if(selectLabel.isNotEmpty()){
                        tv.append(Html.fromHtml("<font color='#2BB72B'>备注:"+selectLabel+"</font>"))
                    }
                }else{
                    // With no default option either, the text stays empty.
                    val prop = ops?.firstOrNull { it.isDefaultSelected  }?:return
                    tv.text = prop.label
                    if(!prop.remark.isNullOrEmpty()){
                        tv.append(Html.fromHtml("<font color='#2BB72B'>备注:"+prop.remark+"</font>"))
                    }
                }
            }
        }else{
            val prop = ops?.firstOrNull { it.selected }?:ops?.firstOrNull { it.isDefaultSelected  }
            if(prop!=null){
                // The trailing newline puts the remark on its own line below the label.
                tv.text = prop.label+"\n"
                if(!prop.remark.isNullOrEmpty()){
                    tv.append(Html.fromHtml("<font color='#2BB72B'>备注:"+prop.remark+"</font>"))
                }
            }
        }
    }


}
