/*
 * Shows the announce layout as a full-width panel pinned to the top of the screen, with a rounded
 * background and the top animation style; back and outside touches close it.
 */
package com.cyterio.inspectionkit.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.utils.ScreenUtil

class AnnounceDialog(context: Context) : Dialog(context) {

    init {
        setContentView(R.layout.dialog_announce)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The attributes are edited and then assigned back, so the window picks up the new width
        // and gravity.
        val layoutParams = window?.attributes
        layoutParams?.width = ScreenUtil.getScreenWidth(context)
        layoutParams?.gravity = Gravity.TOP
        window?.attributes = layoutParams
        window?.setBackgroundDrawableResource(R.drawable.round_bg_blue)

        window?.setWindowAnimations(R.style.dialogTopAnim)

        setCancelable(true)
        setCanceledOnTouchOutside(true)



    }
}
