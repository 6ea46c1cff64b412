/*
 * Shows a store/device detail screen: it sets the toolbar title, then fills six text views with
 * fixed text. No data is loaded.
 */
package com.prilevio.car.activity

import android.os.Bundle
import android.widget.TextView
import com.prilevio.car.R

/**
 * 本机详情activity
 */
class StoreDetailActivity : BaseActivity() {


    override fun getLayoutId(): Int = R.layout.activity_store_detail

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("本机详情")
        fillView()
    }

    /**
     * All values are string literals, so the screen looks the same every time.
     */
    private fun fillView() {
        findViewById<TextView>(R.id.storeName).text = "店铺名称：样板汽修店"
        findViewById<TextView>(R.id.IDNumber).text = "设备编号：238572385"
        findViewById<TextView>(R.id.contactConvention).text = "通讯公约："
        findViewById<TextView>(R.id.secret).text = "秘钥信息："
        findViewById<TextView>(R.id.activeTime).text = "激活时间：2020-2-27 16:30"
        findViewById<TextView>(R.id.bindTime).text = "绑定时间：2020-2-27 16:30"
    }
}
