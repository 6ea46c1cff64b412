/*
 * Drives a row of single-character input cells for a VIN-style code, kept as one string per cell
 * in the adapter's data list. Cell 3 is a separator that never shows a value, and addNumber and
 * removeNumber step over it. Input arrives from outside through addNumber, setNumber,
 * setAllNumber, removeNumber and clear, and each call redraws the cells it changed. After each
 * edit, setInputBg records the next cell to fill. getNumber joins the accepted characters back
 * into one string.
 */
package com.prilevio.car.adapter

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.R
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.ViewUtils

class CarVinAdapter(layoutResId: Int, data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    /**
     * Cell to be filled next; -1 until an edit sets it through setInputBg.
     */
    private var inputPos = -1
    var imgUrl: String? = null
    /**
     * The letters I, O and Q are absent, so addNumber and setNumber ignore those keys, and
     * getNumber drops them.
     */
    val digst = "0123456789ABCDEFGHJKLMNPRSTUVWXYZ"
    val digst2 = "0123456789"
    val array2 = Array(digst2.length) {
        ""
    }
    val array = Array(digst.length) {
        ""
    }

    /**
     * Splits digst2 and digst into one-character strings so that each list entry can be matched
     * with contains.
     */
    init {
        var j = 0
        for (i in digst2.indices) {
            array2[j++] = digst2[i].toString()
        }
        var j_ = 0
        for (i in digst.indices) {
            array[j_++] = digst[i].toString()
        }
        inputPos = -1
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        Log.e("TAG", item)
        // Nine cells share the screen width less 100dp; for example, with 100dp at 300px on a
        // 1080px-wide screen, each cell is (1080-300)/9 = 86px.
        val wid = (ViewUtils.getScreenInfo(mContext).widthPixels - DensityUtil.dp2px(100f)) / 9
        val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
        layoutParams.width = wid
        layoutParams.height = DensityUtil.dp2px(38f)
        layoutParams.bottomMargin = DensityUtil.dp2px(5f)
        helper.itemView.setPadding(0, 0, DensityUtil.dp2px(10f), 0)
        // position 3 is a separator slot without input
        if (helper.absoluteAdapterPosition == 3) {
            helper.setVisible(R.id.line, false)
            helper.setVisible(R.id.value, false)
        } else {
            helper.setVisible(R.id.line, true)
            helper.setVisible(R.id.value, true)
            helper.setText(R.id.value, item)
            // Clicks on the container reach the adapter's child-click listener.
            helper.addOnClickListener(R.id.container)
        }
    }

    /**
     * Fills the first blank cell other than cell 3. A character outside digst leaves the cell
     * blank, but the cell is still redrawn and the input position still moves on; if no cell is
     * blank, nothing happens.
     */
    fun addNumber(str: String): Unit {
        for (i in 0 until data.size) {
            if (i == 3)
                continue
            if (data[i] == null || data[i].isBlank()) {
                if (i > 11) {
                    if (array.contains(str)) {
                        data[i] = str
                    }
                } else {
                    if (array.contains(str)) {
                        data[i] = str
                    }
                }
                notifyItemChanged(i)
                if (i + 1 < data.size)
                    setInputBg(i + 1)
                break
            }
        }
    }

    /**
     * Unlike addNumber, this writes to the given cell even if it is cell 3 or already filled.
     */
    fun setNumber(str: String, pos: Int): Unit {
        if (pos > 11) {
            if (array.contains(str)) {
                data[pos] = str
            }
        } else {
            if (array.contains(str)) {
                data[pos] = str
            }
        }
        notifyItemChanged(pos)
        if (pos + 1 < data.size)
            setInputBg(pos + 1)
    }

    fun removeNumber(pos: Int): Unit {
        // A position past the end is clamped to the last cell. The scan then runs backwards,
        // clearing only the nearest non-blank cell and moving the input position to the cell
        // before it. With an empty list the range 0..-1 is empty.
        val startPos = if (pos >= data.size) data.size - 1 else pos
        for (i in 0..startPos) {
            val indexPos = startPos - i
            if (indexPos == 3)
                continue
            if (!data[indexPos].isBlank()) {
                data[indexPos] = ""
                notifyItemChanged(indexPos)
                if (indexPos > 0)
                    setInputBg(indexPos - 1)
                break
            }
        }
    }

    /**
     * Only entries that match one allowed character are joined, so blanks are left out.
     */
    fun getNumber(): String {
        val sb = StringBuilder()
        for (s in data) {
            if (array.contains(s))
                if (s.isNotEmpty())
                    sb.append(s)
        }
        return sb.toString().trim()
    }

    /**
     * Characters map to cells by index, including cell 3, with no alphabet check; characters
     * beyond the list's size are dropped.
     */
    fun setAllNumber(str: String) {
        var index = 0
        for (char in str) {
            if (index < data.size) {
                data[index] = char.toString()
            }
            index++
        }
        notifyDataSetChanged()
    }

    fun clear() {
        for (i in data.indices)
            data[i] = ""
        notifyDataSetChanged()
    }

    fun setInputBg(pos: Int): Unit {
        inputPos = pos
        notifyDataSetChanged()
    }
}
