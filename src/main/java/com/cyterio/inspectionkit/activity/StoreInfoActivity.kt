/*
 * Hosts a StoreFragment in the container under a fixed title, and is opened through the companion
 * startActivity with a plain intent.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.fragment.StoreFragment

class StoreInfoActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_store_info

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("门店信息")
        // The null check lets a recreated activity keep the fragment restored from saved state
        // instead of adding another one.
        if (onSaveInstance == null) supportFragmentManager.beginTransaction().add(R.id.container, StoreFragment(), "").commit()
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, StoreInfoActivity::class.java))
        }
    }
}
