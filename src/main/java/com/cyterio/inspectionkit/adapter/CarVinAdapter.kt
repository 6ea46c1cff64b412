/*
 * Backs a grid of VIN character cells in a RecyclerView, one character per cell, where cell 3 is a
 * hidden separator with no click listener. addNumber, setNumber and removeNumber edit mData one
 * cell at a time with alphanumeric checks and update inputPos after each edit. setAllNumber writes
 * a whole string without checks, and getNumber reads back only the valid characters.
 */
package com.cyterio.inspectionkit.adapter

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil

class CarVinAdapter(layoutResId: Int, data: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    var imgUrl: String? = null
    /**
     * Alphanumerics without I, O and Q; array holds them as one-character strings and is the set
     * used for every check.
     */
    val digst = "0123456789ABCDEFGHJKLMNPRSTUVWXYZ"

    val digst2 = "0123456789"

    val array2: Array<String?> = Array(digst2.length) { "" }
    val array: Array<String?> = Array(digst.length) { "" }

    init {
        var n = 0
        for (c in digst2) {
            array2[n++] = c.toString()
        }
        n = 0
        for (c in digst) {
            array[n++] = c.toString()
        }

    }

    /**
     * Cell width is the screen width minus 100dp, split into 9 columns. Height divides before it
     * multiplies, so a 60px cell gets 10*7 = 70px.
     */
    override fun convert(helper: BaseViewHolder, item: String) {
        Log.e("TAG", "$item")
        val cellSize =
            (CommUtil.getScreenInfo(mContext).widthPixels - DensityUtil.dp2px(100f)) / 9
        val lp = helper.itemView.layoutParams as RecyclerView.LayoutParams
        lp.width = cellSize
        lp.height = cellSize / 6 * 7
        lp.bottomMargin = DensityUtil.dp2px(5f)

        // 第4格为分隔位，不显示也不可点击
        if (helper.adapterPosition == 3) {
            helper.setVisible(R.id.value, false)
        } else {
            helper.setVisible(R.id.value, true)
            helper.setText(R.id.value, item)
            helper.addOnClickListener(R.id.container)
        }
    }

    /**
     * Fills only the first blank cell other than 3. A rejected character leaves that cell blank,
     * but inputPos still moves to the next index.
     */
    fun addNumber(str: String) {
        val itemCount = mData.size
        for (i in 0 until itemCount) {
            if (i == 3) continue
            val data = mData[i]
            if (data.isNullOrBlank()) {
                if (i > 11) {
                    if (array.contains(str)) {
                        mData[i] = str
                    }
                } else {
                    if (array.contains(str)) {
                        mData[i] = str
                    }
                }
                notifyItemChanged(i)
                if(i + 1 < mData.size) {
                    setInputBg(i + 1)
                }
                break
            }
        }
    }

    /**
     * Overwrites cell pos even if it is filled. The separator is not excluded here, so pos 3 is
     * written like any other cell.
     */
    fun setNumber(str: String, pos: Int) {
        if (pos > 11) {
            if (array.contains(str)) {
                mData[pos] = str
            }
        } else {
            if (array.contains(str)) {
                mData[pos] = str
            }
        }
        notifyItemChanged(pos)

        val newPos = pos + 1
        if (newPos < mData.size) {
            setInputBg(newPos)
        }
    }

    /**
     * Scans backward from position, clamped to the last index and skipping the separator, clears
     * the first filled cell and sets inputPos one before it. Example: with cells 0 to 2 filled and
     * cell 4 blank, removeNumber(4) skips 3, clears cell 2 and sets inputPos to 1.
     */
    fun removeNumber(position: Int) {
        var pos = position
        if (pos >= mData.size) pos = mData.size - 1
        if (pos < 0) return
        for (i in 0..pos) {
            val index = pos - i
            if (index == 3) continue
            if (!mData[index].isBlank()) {
                mData[index] = ""
                notifyItemChanged(index)
                if (index > 0) setInputBg(index - 1)
                break
            }
        }
    }

    /**
     * Keeps only strings found in array, so the separator's empty string and any lowercase or
     * other text are dropped.
     */
    fun getNumber(): String {
        val builder = StringBuilder()
        mData.forEach {
            if (array.contains(it)) {
                if (it != null && it.isNotEmpty()) {
                    builder.append(it)
                }
            }
        }
        return builder.toString().trim()
    }

    /**
     * Copies each character into the cell with the same index without validation, including cell
     * 3. Characters past the end of the list are skipped, and cells past the end of the string
     * keep their old values.
     */
    fun setAllNumber(str: String) {
        var position = 0
        for (index in str.indices) {
            val char = str[index]
            val pos = position
            position++
            if (pos < mData.size) {
                mData[pos] = char.toString()
                continue
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Empties every cell, including the separator.
     */
    fun clear() {
        for (index in data.indices) {
            mData[index] = ""
        }
        notifyDataSetChanged()
    }

    /**
     * Stores the index and rebinds all rows.
     */
    fun setInputBg(pos: Int) {
        inputPos = pos
        notifyDataSetChanged()
    }

    /**
     * Starts at -1 until the first edit sets it.
     */
    private var inputPos = -1

}
