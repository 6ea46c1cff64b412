/*
 * Shows device and store details as fixed text: getRootView inflates the binding, and initView
 * sets up the toolbar and title and then fills every field through fillView.
 */
package com.cyterio.inspectionkit.activity

import android.os.Bundle
import android.view.View
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ActivityStoreDetailBinding

class StoreDetailActivity : VBaseActivity() {
    private lateinit var binding : ActivityStoreDetailBinding
    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("本机详情")
        fillView()
    }

    override fun getRootView(): View {
        binding = ActivityStoreDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun fillView() {
        // Each label and its value are one literal string, so none of these fields is read from
        // task or any other data.
        binding.storeName.text="店铺名称：星辰汽修行"
        binding.IDNumber.text="设备编号：238572385"
        binding.contactConvention.text="通讯公约："
        binding.secret.text="秘钥信息："
        binding.activeTime.text="激活时间：2020-2-27 16:30"
        binding.bindTime.text="绑定时间：2020-2-27 16:30"
    }

    override fun getLayoutId() = R.layout.activity_store_detail

}
