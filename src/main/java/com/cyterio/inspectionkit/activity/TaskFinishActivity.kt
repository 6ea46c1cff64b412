/*
 * Opens the task completion screen. The optional TimeoutInfo is wrapped in a bundle, and that
 * bundle becomes TaskFinishFragment's arguments.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.fragment.TaskFinishFragment
import com.cyterio.inspectionkit.model.TimeoutInfo

class TaskFinishActivity : BaseActivity() {


    companion object {
        const val kParam = "param"
        fun startActivity(context: Context,info:TimeoutInfo? = null ) {
            val intent = Intent(context, TaskFinishActivity::class.java)
            val bundle = Bundle()
            // kParam keys both the parcelable inside the bundle and the bundle extra itself.
            bundle.putParcelable(kParam, info)
            intent.putExtra(kParam, bundle)
            context.startActivity(intent)
        }
    }

    override fun initView(onSaveInstance: Bundle?) {
        // A missing extra gives an empty bundle, so the fragment still gets arguments.
        val param = intent.getBundleExtra(kParam) ?: Bundle()
        val detailFragment = TaskFinishFragment.newInstance(param)
        // Added only on first creation, because after recreation the fragment manager restores the
        // fragment and adding it again would duplicate it.
        if (onSaveInstance == null) supportFragmentManager
            .beginTransaction()
            .add(R.id.container, detailFragment, "")
            .commit()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task_finish_confim
    }

}
