/*
 * Backs a row of license-plate cells in a RecyclerView, one character per cell, and edits them in
 * place. addNumber, setNumber, removeNumber, setAllNumber and clear change mData and trigger
 * rebinding, while inputPos marks the cell drawn with the blue outline. addNumber and setNumber
 * check each character against a set chosen by position: province characters for cell 0, letters
 * for cell 1, alphanumerics elsewhere, and for cell 6 alphanumerics plus the characters in
 * specialChar. getNumber joins the filled cells back into one string.
 */
package com.cyterio.inspectionkit.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil

class CarNumberAdapter(layoutResId: Int, data: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    val digst = "0123456789ABCDEFGHJKLMNPQRSTUVWXYZ"
    val digst1 = "京津沪渝桂蒙新藏宁港澳黑吉辽晋冀青豫苏皖浙闽赣湘鄂鲁粤琼甘陕贵云川使领警"

    val digst2 = "ABCDEFGHJKLMNPQRSTUVWXYZ"
    /**
     * The init block fills each array with one string per character of its matching set, so
     * contains compares whole strings rather than chars.
     */
    val array2: Array<String?> = Array(digst2.length) { "" }
    val array: Array<String?> = Array(digst.length) { "" }
    val array1: Array<String?> = Array(digst1.length) { "" }

    val specialChar = "警使领"

    private var type = TYPE_CREATE

    var imgUrl: String? = null

    init {
        var n = 0
        for (c in digst2) {
            array2[n++] = c.toString()
        }
        n = 0
        for (c in digst) {
            array[n++] = c.toString()
        }
        n = 0
        for (c in digst1) {
            array1[n++] = c.toString()
        }

    }

    /**
     * Cell width is the screen width minus a fixed dp margin (115dp in update mode, 100dp
     * otherwise), split into 8 columns. Height divides before it multiplies, so a 100px cell gets
     * 33*4 = 132px.
     */
    override fun convert(helper: BaseViewHolder, item: String) {
        val cellSize: Int
        if (TYPE_UPDATE == type) {
            cellSize = (CommUtil.getScreenInfo(mContext).widthPixels - DensityUtil.dp2px(115f)) / 8
        } else {
            cellSize =
                (CommUtil.getScreenInfo(mContext).widthPixels - DensityUtil.dp2px(100f)) / 8
        }

        val lp = helper.itemView.layoutParams as RecyclerView.LayoutParams
        lp.width = cellSize
        lp.height = cellSize / 3 * 4
        helper.setText(R.id.value, item)
        lp.rightMargin = DensityUtil.dp2px(if (TYPE_UPDATE == type) 4f else 5f)
        lp.leftMargin = if (TYPE_UPDATE == type) 0 else lp.rightMargin
        helper.itemView.layoutParams = lp

        // Only the eighth cell (position 7) shows the tips view.
        helper.setVisible(R.id.tips, helper.adapterPosition == 7)

        if (helper.adapterPosition != inputPos) {
            helper.setBackgroundRes(R.id.value, R.drawable.round_bg_f8f8f8_5dp)
        } else {
            helper.setBackgroundRes(R.id.value, R.drawable.round_line_blue)
        }
    }

    /**
     * Index of the cell drawn with the blue outline; a value outside the list, such as -1 from
     * indexOf, outlines no cell.
     */
    var inputPos = 0

    /**
     * Fills only the first blank cell. A character that fails that cell's check leaves it blank,
     * so indexOf("") then lands on the same cell and the outline stays put.
     */
    fun addNumber(str: String) {
        val itemCount = mData.size
        for (i in 0 until itemCount) {
            val data = mData[i]
            if (data.isNullOrBlank()) {
                // 第1位为省份简称，第2位为字母，第7位可为警/使/领
                when (i) {
                    0 -> {
                        if (array1.contains(str)) {
                            mData[i] = str
                        }
                    }
                    1 -> {
                        if (array2.contains(str)) {
                            mData[i] = str
                        }
                    }
                    6 -> {
                        if (array.contains(str) || specialChar.contains(str)) {
                            mData[i] = str
                        }
                    }
                    else -> {
                        if (array.contains(str)) {
                            mData[i] = str
                        }
                    }
                }
                notifyItemChanged(i)
                // When no cell equals the empty string, indexOf returns -1 and no cell is
                // outlined.
                setInputBg(mData.indexOf(""))
                break
            }
        }
    }

    /**
     * Overwrites cell pos whether or not it is filled, then moves the outline one cell forward,
     * stopping at the last cell; the full refresh in setInputBg also redraws the written cell.
     */
    fun setNumber(str: String, pos: Int) {
        when (pos) {
            0 -> {
                if (array1.contains(str)) {
                    mData[pos] = str
                }
            }
            1 -> {
                if (array2.contains(str)) {
                    mData[pos] = str
                }
            }
            6 -> {
                if (array.contains(str) || specialChar.contains(str)) {
                    mData[pos] = str
                }
            }
            else -> {
                if (array.contains(str)) {
                    mData[pos] = str
                }
            }
        }

        val newPos = pos + 1
        setInputBg(if (newPos >= mData.size) mData.size - 1 else newPos)
    }

    /**
     * Scanning backward, clears the nearest filled cell at or before position and outlines it; if
     * all of those cells are blank, nothing changes. Example: with cells 0 to 2 filled and the
     * rest blank, removeNumber(5) checks 5, 4 and 3, then clears cell 2.
     */
    fun removeNumber(position: Int) {
        var pos = position
        if (pos >= mData.size) pos = mData.size - 1

        // An empty list gives -1 after clamping, so the method returns here.
        if (pos < 0) return

        for (i in 0..pos) {
            val index = pos - i
            if (!mData[index].isBlank()) {
                mData[index] = ""
                notifyItemChanged(index)
                setInputBg(index)
                break
            }
        }
    }

    /**
     * Empty cells are skipped, so gaps collapse: cells 京, "", 1 give "京1".
     */
    fun getNumber(): String {
        val builder = StringBuilder()
        mData.forEach {
            if (it.isNotEmpty()) {
                builder.append(it)
            }
        }
        return builder.toString().trim()
    }

    /**
     * Writes characters by position without clearing the list first, so a rejected or missing
     * character leaves that cell's old value.
     */
    fun setAllNumber(str: String) {
        var position = 0
        for (index in str.indices) {
            val char = str[index]
            val pos = position
            position++
            if (pos == 0 && digst1.contains(char, true)) {
                mData[pos] = char.toString()
                continue
            }
            if (pos == 6) {
                if (digst.contains(char, true) || specialChar.contains(char)) {
                    mData[pos] = char.toString()
                }
            } else if (pos < mData.size) {
                if (digst.contains(char, true)) {
                    mData[pos] = char.toString()
                }
            }
        }
        notifyDataSetChanged()
    }

    fun clear() {
        for (index in data.indices) {
            mData[index] = ""
        }
        notifyDataSetChanged()
    }

    /**
     * A full refresh rebinds both the previously outlined cell and the new one.
     */
    fun setInputBg(pos: Int) {
        inputPos = pos
        notifyDataSetChanged()
    }

    /**
     * convert reads type for cell size and margins, so every row is rebound.
     */
    fun setType(type: String) {
        this.type = type
        notifyDataSetChanged()
    }

    companion object {
        val TYPE_UPDATE = "UPDATE"
        val TYPE_CREATE = "CREATE"
    }
}
