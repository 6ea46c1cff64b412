/*
 * Holds an optional LoadingDialog reference; nothing here sets or shows it.
 */
package com.prilevio.car.utils

import com.prilevio.car.dialog.LoadingDialog

class LoadingUtils {
    private var dialog: LoadingDialog? = null
}
