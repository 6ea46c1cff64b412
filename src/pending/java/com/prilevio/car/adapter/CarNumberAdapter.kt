/*
 * Manages a row of single-character cells for entering a plate number, held in mData as one string
 * per cell. addNumber fills the first blank cell, setNumber overwrites one cell, removeNumber
 * clears backwards, setAllNumber spreads a whole string over the cells, and getNumber joins them
 * back. Each write checks the character against the set allowed for that cell: province characters
 * first, letters second, and digits or letters after that, with three extra characters also
 * allowed in the seventh cell. setType switches between white and black text layouts.
 */
package com.prilevio.car.adapter

import android.graphics.Color
import android.util.Log

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.R
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.ViewUtils

class CarNumberAdapter(layoutResId: Int, data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    val digst = "0123456789ABCDEFGHJKLMNPQRSTUVWXYZ"
    val digst1 = "京津沪渝桂蒙新藏宁港澳黑吉辽晋冀青豫苏皖浙闽赣湘鄂鲁粤琼甘陕贵云川使领警"
    val digst2 = "ABCDEFGHJKLMNPQRSTUVWXYZ"
    val array2 = arrayOfNulls<String>(digst2.length)
    val array = arrayOfNulls<String>(digst.length)
    val array1 = arrayOfNulls<String>(digst1.length)
    var imgUrl: String? = null
    /**
     * Characters accepted only in the seventh cell, in addition to those in digst.
     */
    val specialChar = "警使领"

    /**
     * "CREATE" gives white text and wider cells; any other value gives black text and a 155 dp
     * margin.
     */
    private var type = "CREATE"

    private var inputPos: Int

    override fun convert(helper: BaseViewHolder, item: String) {
        Log.e("TAG", item)
        val itemWidth : Int
        if (type == "CREATE") {//创建时车牌字体是白色的
            // Screen width minus a fixed margin, split into 8 cells. If dp2px(90f) returns 270, a
            // 1080 px screen gives (1080 - 270) / 8 = 101 px per cell.
            itemWidth =
                (ViewUtils.getScreenInfo(mContext).widthPixels - DensityUtil.dp2px(90f)) / 8
            helper.setTextColor(R.id.value, Color.WHITE)
        } else {
            itemWidth =
                (ViewUtils.getScreenInfo(mContext).widthPixels - DensityUtil.dp2px(155f)) / 8
            helper.setTextColor(R.id.value, Color.BLACK)
        }
        val lp = helper.itemView.layoutParams as RecyclerView.LayoutParams
        lp.width = itemWidth
        lp.height = DensityUtil.dp2px(38f)
        lp.rightMargin = DensityUtil.dp2px(10f)
        helper.setText(R.id.value, item)
        if (type == "CREATE") {
            helper.setTextColor(R.id.value, Color.WHITE)
        } else {
            helper.setTextColor(R.id.value, Color.BLACK)
        }
        helper.addOnClickListener(com.valnoro.jcamera.R.id.container)
    }

    /**
     * Splits each set into one-character strings so contains(str) matches a whole input string
     * rather than a substring; inputPos starts at -1.
     */
    init {
        // 将各字符集拆分为单字符数组
        digst2.forEachIndexed { index, c -> array2[index] = c.toString() }
        digst.forEachIndexed { index, c -> array[index] = c.toString() }
        digst1.forEachIndexed { index, c -> array1[index] = c.toString() }
        inputPos = -1
    }

    fun addNumber(str: String) {
        val size = mData.size
        // Only the first blank cell is considered. A character not allowed there is dropped rather
        // than tried in a later cell, and the loop stops either way.
        for (i in 0 until size) {
            if (mData[i].isNullOrBlank()) {
                if (i == 0) {//省份
                    if (array1.contains(str)) {
                        mData[i] = str
                    }
                } else if (i == 1) {//首位
                    if (array2.contains(str)) {
                        mData[i] = str
                    }
                } else if(i == 6){//第七位可为警、使、领
                    if (array.contains(str) || specialChar.contains(str)) {
                        mData[i] = str
                    }
                }else {
                    if (array.contains(str)) {
                        mData[i] = str
                    }
                }
                notifyItemChanged(i)

                // The next cell to highlight is the first empty one, or -1 when every cell is
                // filled.
                val pos = mData.indexOf("")
                setInputBg(pos)

                break
            }
        }

    }

    /**
     * pos must be a valid index. The cell is refreshed even when the character is rejected and the
     * cell stays unchanged.
     */
    fun setNumber(str: String, pos: Int) {
        if (pos == 0) {//省份
            if (array1.contains(str))
                mData[pos] = str
        } else if (pos == 1) {//首位
            if (array2.contains(str))
                mData[pos] = str
        }else if(pos == 6){//第七位可为警、使、领
            if (array.contains(str) || specialChar.contains(str))
                mData[pos] = str
        } else {
            if (array.contains(str))
                mData[pos] = str
        }
        notifyItemChanged(pos)
    }

    fun removeNumber(pos: Int) {
        // Clamps pos to the last index, then clears the nearest non-blank cell at or before it.
        // With three filled cells followed by blanks and pos 5, it scans cells 5, 4 and 3, clears
        // cell 2 and moves the highlight to cell 1.
        var i = pos
        if (i >= mData.size) {
            i = mData.size - 1 //防止数组下标越界
        }
        for (j in i downTo 0) {
            if (mData[j].isNotBlank()) {
                mData[j] = ""
                notifyItemChanged(j)
                if (j > 0) {
                    setInputBg(j - 1)
                }
                break
            }
        }

    }

    fun getNumber(): String {
        val builder = StringBuilder()
        mData.forEach {
            if (it.isNotEmpty()) {
                builder.append(it)
            }
        }
        // Empty cells are skipped, so any gaps close up in the result.
        return builder.toString().trim()
    }

    /**
     * Each character uses up one cell whether or not it is accepted, so a rejected one leaves that
     * cell unchanged and the rest still line up by position; str must be no longer than mData.
     */
    fun setAllNumber(str: String) {
        val len = str.length - 1
        var position = 0
        for (i in 0..len) {
            val ch = str[i]
            if (position == 0 && digst1.contains(ch, true)) {
                mData[position] = ch.toString()
            } else if (position == 6){//第七位可为警、使、领
                if (digst.contains(ch, true)) {
                    mData[position] = ch.toString()
                } else if(specialChar.contains(ch)){
                    mData[position] = ch.toString()
                }
            } else if (digst.contains(ch, true)) {
                mData[position] = ch.toString()
            }

            position++
        }
        notifyDataSetChanged()
    }

    fun clear() {
        val size = data.size
        for (i in 0 until size) {
            // Blanks every cell in place, keeping the list size, then rebinds all rows.
            mData[i] = ""
        }
        notifyDataSetChanged()
    }

    /**
     * Records the position and rebinds every row, not only the affected ones.
     */
    fun setInputBg(pos: Int) {
        inputPos = pos
        notifyDataSetChanged()
    }

    fun setType(type: String) {
        this.type = type
        notifyDataSetChanged()
    }

}
