/*
 * A Runnable that shows the given text as a short toast in the given activity when run.
 */
package com.prilevio.car.fragment

import android.app.Activity
import android.widget.Toast

internal class ToastRunnable(private val activity: Activity?, private val text: String) : Runnable {

    override fun run() {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }
}
