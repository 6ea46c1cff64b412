/*
 * Passes a click on to onDelayClick at once when it is on a different view from the previous
 * click; a repeat click on the same view passes only if ViewUtils.isFastClick() returns false.
 */
package com.cyterio.inspectionkit.interfaces

import android.view.View
import com.cyterio.inspectionkit.utils.ViewUtils

// id of the view that was clicked last
var lastId: Int = 0

interface OnClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        if (lastId == view.id) {
            if (!ViewUtils.isFastClick()) {
                onDelayClick(view)
            }
        } else {
            lastId = view.id
            onDelayClick(view)
        }
    }

    fun onDelayClick(v: View)
}
