/*
 * Hosts AddOrderFragment in update mode. initView sets up the toolbar, then adds a new fragment
 * whose PARAM1 argument is "update_order" to the container, tagged "update".
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.google.android.material.R
import com.cyterio.inspectionkit.fragment.AddOrderFragment

class UpdateOrderActivity : BaseActivity() {
    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("更新工单")
        val fragment = AddOrderFragment().apply { arguments = Bundle().apply { putString(AddOrderFragment.PARAM1, "update_order") } }
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // The imported R is the Material library's, so container is resolved from that class;
        // getLayoutId spells out the app's own R in full.
        transaction.add(R.id.container, fragment, "update")
        transaction.commit()
    }

    override fun getLayoutId(): Int {
        return com.cyterio.inspectionkit.R.layout.activity_update_order
    }

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, UpdateOrderActivity::class.java)
            context.startActivity(intent)
        }
    }
}
