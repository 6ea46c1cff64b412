/*
 * After the 300 ms delay, this sets the activity itself as the preview's touch listener, so the
 * activity must implement View.OnTouchListener.
 */
package com.prilevio.car.activity

import android.view.View
import io.reactivex.functions.Consumer

class SessionTimerConsumer(private val callback: SessionStateCallback) : Consumer<Long> {

    override fun accept(t: Long?) {
        with(callback.activity) {
            binding.mTextureView.setOnTouchListener(this as View.OnTouchListener?)
        }
    }
}
