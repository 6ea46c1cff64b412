package com.cyterio.inspectionkit.interfaces

import android.view.View

interface OnDialogChildClickListener {
    /**
     * The clicked child view.
     */
    fun onChildClick(v: View)
}
