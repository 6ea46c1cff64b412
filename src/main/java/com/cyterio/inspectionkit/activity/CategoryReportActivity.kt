/*
 * Opens a screen with a toolbar and a fixed title over its layout, with no further logic.
 */
package com.cyterio.inspectionkit.activity

import android.os.Bundle

import com.cyterio.inspectionkit.R

class CategoryReportActivity : BaseActivity() {
    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("预览报告")

    }

    override fun getLayoutId(): Int {

        return R.layout.activity_category_report
    }
}
