/*
 * Builds a bottom tab bar in code with five slots: four weighted radio tabs with an icon above a
 * label, and a larger image button in slot 2 that starts task creation. Tapping a tab moves the
 * attached ViewPager2 to a page index that skips the center slot. When swiping is enabled, each
 * page change checks the matching radio back. setViewPager must be called before tab taps can
 * change pages; until then viewPager is null and a tap moves no page.
 */
package com.cyterio.inspectionkit.view

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.viewpager2.widget.ViewPager2
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.AddTaskActivity
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.types.AuthCheckUtil
import com.cyterio.inspectionkit.model.types.OrderActionType
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.utils.DensityUtil

class MyTabBar : RadioGroup {

    /**
     * Set by setViewPager; the tab click handlers read it at tap time, so tabs built in initButton
     * use the pager once it is assigned.
     */
    internal var viewPager: ViewPager2? = null
    /**
     * Indexed by the loop slot i, so slot 3 takes the fourth entry and slot 4 the fifth; the entry
     * at index 2 is never read because slot 2 is the image button.
     */
    private val ids: IntArray
        get() = intArrayOf(R.id.radioBtn1, R.id.radioBtn2, R.id.radioBtn3, R.id.radioBtn3, R.id.radioBtn4)

    constructor(context: Context) : super(context) {
        initButton()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initButton()
    }

    private fun initButton(){
        // Zero width plus the weight of 1 set in the loop makes the four radio tabs split the
        // leftover width equally; all four share this one params object.
        val layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)//参数 宽 高
        val iconWidthValue = DensityUtil.dp2px(20f)
        val iconHeightValue = iconWidthValue

        val homeDrawable = resources.getDrawable(R.drawable.tab_home_selector)
        homeDrawable?.setBounds(0, 0, iconWidthValue, iconHeightValue)

        val billingDrawable = resources.getDrawable(R.drawable.tab_history_selector)
        billingDrawable?.setBounds(0,0, iconWidthValue, iconHeightValue)

        val drawable = resources.getDrawable(R.drawable.icon_order)
        // The center icon is two and a third times the tab icon, using integer division; for
        // example a 60 px tab icon gives 120 + 20 = 140 px.
        val iconAddWidthValue = iconWidthValue * 2 + iconWidthValue / 3
        val iconAddHeightValue = iconAddWidthValue
        drawable?.setBounds(0,0, iconAddWidthValue, iconAddHeightValue)

        val giftsDrawable = resources.getDrawable(R.drawable.tab_gifts_selector)
        giftsDrawable?.setBounds(0,0, iconWidthValue, iconHeightValue)

        val meDrawable = resources.getDrawable(R.drawable.tab_user_selector)
        meDrawable?.setBounds(0,0, iconWidthValue, iconHeightValue)

        val drawableList = arrayOf(homeDrawable, billingDrawable, drawable, giftsDrawable, meDrawable)

        // The empty label at index 2 keeps this array aligned with drawableList; the center slot
        // shows no text.
        val textList: Array<String> = arrayOf("在厂车辆", "历史工单", "", "维保计划", "我的")
        for (i in 0..4) {

            if (i == 2) {
                val imageButton = ImageButton(context)//中间的按钮
                imageButton.setPadding(0,0,0,0)
                imageButton.setBackgroundResource(R.drawable.btn_press_bg_blue_add_order)
                imageButton.setImageDrawable(drawableList[i])
                imageButton.scaleType = ImageView.ScaleType.FIT_CENTER
                // Fixed size of 8 by 7 times DensityUtil.dp_5, with 50 px side margins and no
                // weight, so the radio tabs share only the width that remains.
                val imageButtonLayoutParam = LinearLayout.LayoutParams(DensityUtil.dp_5 * 8, DensityUtil.dp_5 * 7)
                val margin = 50
                imageButtonLayoutParam.setMargins(margin, 0, margin, 0)
                addView(imageButton, imageButtonLayoutParam)
                imageButton.delayClick {
                    // Requires the view to be created with an Activity context, or this cast
                    // throws. Only onGranted is handled, so a refused camera permission or a
                    // missing create_order right leaves the tap with no visible effect.
                    val activity = context as Activity
                    PermissionUtil.checkPermission(
                                activity,
                                PermissionUtil.TYPE_CAMERA,
                                object : PermissionCheckListener{
                                    override fun onGranted() {
                                        if (AuthCheckUtil.checkAuth("create_order"))
                                        {
                                            //允许创建工单/预约的角色
                                            AddTaskActivity.startActivity(activity,OrderActionType.creation.code)
                                        }
                                    }
                                })
                }
            }else{
                //设置按钮多余空间的分配比例
                layoutParams.weight = 1F
                val radioButton = RadioButton(context)//其他4个按钮
                radioButton.id = ids[i]
                radioButton.setPadding(0,20,0,20)
                radioButton.setCompoundDrawables(null, drawableList[i], null, null)
                // Each tab gets its own color list, blue when checked and gray otherwise.
                radioButton.setTextColor(createColorStateList())
                radioButton.text = textList[i]
                radioButton.textSize = 11F
                radioButton.gravity = Gravity.CENTER//文字居中
                radioButton.buttonDrawable = null//默认radioButton左边有余留的空白
                addView(radioButton, layoutParams)

                // Slots 0 and 1 open pages 0 and 1, and slots 3 and 4 open pages 2 and 3; for
                // example tapping slot 3 shows page 2.
                radioButton.delayClick {
                    if (i < 2) {
                        viewPager?.setCurrentItem(i, false)
                    } else {
                        viewPager?.setCurrentItem(i - 1, false)//因为中间+空出了一位，所以后面的viewpager需要往前移一位
                    }
                }
            }
        }
    }

    /**
     * States are matched in order, so the checked entry must come first; the empty array matches
     * every state and supplies the gray fallback.
     */
    private fun createColorStateList(): ColorStateList? {

        val states = arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf()
        )
        val colors = intArrayOf(resources.getColor(R.color.colorBlue), resources.getColor(R.color.deep_gray))


        return ColorStateList(states, colors)
    }

    fun setViewPager(viewPager: ViewPager2,scrolled:Boolean = false) {
        // Starts on the first tab whatever page the pager currently shows.
        check(R.id.radioBtn1)
        // scrolled decides whether the user can swipe between pages, and it also gates the reverse
        // sync in onPageSelected.
        viewPager.isUserInputEnabled = scrolled
        this.viewPager = viewPager
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Without swiping, pages change only through tab taps, which have already checked
                // their tab, so the sync is skipped. Page 2 checks radioBtn3, the tab in slot 3,
                // which matches the tap mapping.
                if(viewPager.isUserInputEnabled) {
                    when (position) {
                        0 -> check(R.id.radioBtn1)//联动代码 让RadioGroup中对应的button也选中
                        1 -> check(R.id.radioBtn2)
                        2 -> check(R.id.radioBtn3)
                        3 -> check(R.id.radioBtn4)
                    }
                }
            }
        })
    }
}
