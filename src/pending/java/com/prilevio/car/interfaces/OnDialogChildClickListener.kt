package com.prilevio.car.interfaces

import android.view.View

interface OnDialogChildClickListener {
    /**
     * The clicked child view may arrive as null; check it before use.
     */
    fun onChildClick(v: View?)
}
