/*
 * Backs a list-style alert dialog whose rows are plain strings, in single-select or multi-select
 * mode. In multi mode the caller's destructive list seeds the selection: its entries move into
 * selectPos at construction, and selectPos(String) toggles them and rebinds the rows. Each row's
 * Holder is cached in the view tag and reads selectPos and mDestructive on every bind to choose
 * the check icon and the text color.
 */
package com.cyterio.inspectionkit.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import android.content.Context
import com.cyterio.inspectionkit.R

class AlertViewAdapter @JvmOverloads constructor(private val mData: List<String>,
                       private val mDestructive: ArrayList<String>?,
                       private val isMulti: Boolean = false) : BaseAdapter() {

    /**
     * Holds selected rows by label, not index, so duplicate strings in mData share one selection
     * state.
     */
    var selectPos: ArrayList<String> = arrayListOf()

    init {
        if (isMulti) {
            // Runs only in multi mode; in single mode mDestructive stays intact and is used only
            // to color text.
            mData.forEach { s ->
                if (mDestructive?.contains(s) == true) {
                    selectPos.add(s)
                    mDestructive.remove(s)
                }
            }
        }
    }

    override fun getCount(): Int {
        return mData.size
    }

    /**
     * Toggles a label: calling it twice with "A" adds it and then removes it. notifyDataSetChanged
     * makes every visible row rebind and refresh its icon.
     */
    fun selectPos(pos: String) {
        if (selectPos.contains(pos)) {
            selectPos.remove(pos)
        } else {
            selectPos.add(pos)
        }
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Any {
        return mData[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: Holder
        val s = mData[position]
        if (convertView == null) {
            if (isMulti) {
                // Multi mode uses a different row layout; both layouts must contain the line,
                // tvAlert and icon ids, or Holder construction throws.
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_multi_alertview, null)
            }else {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_alertview, null)
            }
            holder = createHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as Holder
        }
        holder.updateUI(parent.context, s, position)
        return view
    }

    private fun createHolder(view: View): Holder {
        return Holder(view)
    }

    inner class Holder(view: View) {
        private var line: View = view.findViewById(R.id.line)
        private val tvAlert: TextView = view.findViewById(R.id.tvAlert)
        private var icon: ImageView = view.findViewById(R.id.icon)

        init {
            // The tint is set once per inflated row, so recycled rows keep it.
            icon.setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
        }


        fun updateUI(context: Context, data: String, position: Int) {
            tvAlert.text = data
            if (position == 0)
                line.visibility = View.GONE
            else
                line.visibility = View.VISIBLE

            // In multi mode the destructive list only seeds the starting selection. Each entry
            // moves into selectPos when the adapter is created. It is then removed from the
            // caller's list, so a later rebind cannot re-select a row the user cleared.
            if (isMulti && mDestructive?.contains(data) == true) {
                selectPos.add(data)
                mDestructive?.remove(data)
            }

            if (selectPos.contains(data)) {
                icon.visibility = View.VISIBLE
            } else {
                icon.visibility = View.GONE
            }

            // The destructive color applies only in single mode; multi mode always uses the
            // regular color.
            if (isMulti || mDestructive == null || !mDestructive.contains(data))
                tvAlert.setTextColor(context.resources
                        .getColor(R.color.textColor_alert_button_others))
            else
                tvAlert.setTextColor(context.resources
                        .getColor(R.color.textColor_alert_button_destructive))
        }
    }
}
