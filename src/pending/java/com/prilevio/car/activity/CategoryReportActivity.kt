/*
 * Shows the category report layout under a toolbar titled for report preview, with no other setup.
 */
package com.prilevio.car.activity

import android.os.Bundle
import com.prilevio.car.R

class CategoryReportActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_category_report
    }

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("预览报告")
    }

}
