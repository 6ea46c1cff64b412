/*
 * Shows one of two info lists, picked by the "viewType" extra. TYPE_PERSON uses the layout's own
 * fragment host, and any other value shows SDKInfoFragment instead.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.fragment.SDKInfoFragment

class PrivateInfoActivity : BaseActivity() {

    companion object {
        const val TYPE_PERSON = 1
        const val TYPE_SDK = 2
        private const val VIEW_TYPE = "viewType"

        fun startActivity(context: Context, type: Int) {
            val intent = Intent(context, PrivateInfoActivity::class.java)
            intent.putExtra(VIEW_TYPE, type)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_pravite_info
    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        // A missing extra falls back to TYPE_PERSON.
        val type = intent.getIntExtra(VIEW_TYPE, TYPE_PERSON)
        if(type == TYPE_PERSON){
            title = "个人信息收集清单"
        } else {
            //隐藏自带FragmentHost
            findViewById<View>(R.id.person_host_fragment).visibility = View.GONE
            title = "第三方SDK清单"
            // The fragment is added only on first creation, because after recreation the fragment
            // manager restores it and adding it again would duplicate it. It is added under an
            // empty tag.
            if (onSaveInstance == null) supportFragmentManager.beginTransaction().add(R.id.container, SDKInfoFragment(),"").commit()
        }
    }
}
