/*
 * Pull-to-refresh layout that installs the library's classic header and footer from both
 * constructors, so every instance starts with them, whether it is created in code or inflated.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.util.AttributeSet

import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader

class CustomRefresh : SmartRefreshLayout {
    constructor(context: Context) : super(context) {
        setHeader()
        setFooter()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setHeader()
        setFooter()

    }

    /**
     * Passing null, or no argument, restores the classic header; setFooter follows the same rule.
     */
    fun setHeader(header: RefreshHeader? = null) {
        setRefreshHeader(header ?: ClassicsHeader(context))
    }


    fun setFooter(footer: RefreshFooter? = null) {
        setRefreshFooter(footer ?: ClassicsFooter(context))
    }

}
