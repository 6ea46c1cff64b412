/*
 * Shows rework records for a list of DeliveryItem objects: startActivity stores the list in the
 * intent under kParam, and initView reads it back and passes it to a ReworkRecordFragment added to
 * the container.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.fragment.ReworkRecordFragment
import com.cyterio.inspectionkit.model.DeliveryItem
import java.util.ArrayList

class ReworkRecordActivity : BaseActivity() {

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        title = "内返记录"
        // A missing extra yields an empty list, so the fragment is still created.
        val param = intent.getParcelableArrayListExtra<DeliveryItem>(kParam) ?: arrayListOf()
        supportFragmentManager.beginTransaction().apply {
            add(R.id.container, ReworkRecordFragment.newInstance(param), "rework")
        }.commit()
    }

    override fun getLayoutId() = R.layout.activity_rework_record

    companion object {
        const val kParam = "param"
        /**
         * The list is stored under kParam as a parcelable list extra, and initView reads the same
         * key.
         */
        fun startActivity(context: Context, data: ArrayList<DeliveryItem>) {
            val intent = Intent(context, ReworkRecordActivity::class.java)
            // The list must be an ArrayList because putParcelableArrayListExtra accepts only that
            // type.
            intent.putParcelableArrayListExtra(kParam, data)
            context.startActivity(intent)
        }
    }
}
