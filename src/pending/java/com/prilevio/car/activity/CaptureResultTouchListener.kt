/*
 * Returns true, which consumes each touch event on the view it is set on.
 */
package com.prilevio.car.activity

import android.view.MotionEvent
import android.view.View

/**
 * 拍摄结果界面触摸事件，全部拦截
 */
object CaptureResultTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return true
    }

}
