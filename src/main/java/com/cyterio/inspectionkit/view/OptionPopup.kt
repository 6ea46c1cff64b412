/*
 * Shows a dropdown list of text options below an anchor view, passes the tapped option to onSelect
 * and then closes. Each call to show inflates a fresh layout and creates a new PopupWindow, which
 * replaces the stored one.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.cyterio.inspectionkit.R

class OptionPopup(
    private val context: Context,
    private val options: List<String>,
    private val onSelect: (String) -> Unit
) {

    /**
     * Assigned only after the item views are built; the item listeners read it at tap time, by
     * which point it is set.
     */
    private lateinit var popupWindow: PopupWindow

    fun show(anchor: View) {
        val inflater = LayoutInflater.from(context)
        val popupView = inflater.inflate(R.layout.popwindow_severity, null)

        val container = popupView.findViewById<LinearLayout>(R.id.popup_container)

        for ((index, option) in options.withIndex()) {
            val itemView = inflater.inflate(R.layout.item_severity_pop, container, false)

            val tvOption = itemView.findViewById<TextView>(R.id.tv_option)
            val divider = itemView.findViewById<View>(R.id.divider)

            tvOption.text = option
            tvOption.setOnClickListener {
                onSelect(option)
                popupWindow.dismiss()
            }

            // Hides the divider under the last item; an empty options list leaves the container
            // empty.
            if (index == options.lastIndex) {
                divider.visibility = View.GONE
            }

            container.addView(itemView)
        }

        popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            // The background and isOutsideTouchable let a tap outside the popup dismiss it, and
            // the true passed to the constructor makes the popup focusable.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
        }

        popupWindow.showAsDropDown(anchor, 0, 10)
    }
}
