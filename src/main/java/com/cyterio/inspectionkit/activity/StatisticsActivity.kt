/*
 * Hosts a StatisticFragment under a blue status bar with a fixed title; callers open it through
 * the companion startActivity, which passes no extras.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.fragment.StatisticFragment

class StatisticsActivity : BaseActivity() {
    private val TAG = "StatisticsActivity"

    override fun getLayoutId() = R.layout.activity_statistics

    override fun initView(onSaveInstance: Bundle?) {
        setStatusColor(mActivity.getColor(R.color.colorBlue))
        initToolBar()
        setTitle("车辆统计")
        // Adding only when there is no saved state stops a second fragment from being stacked on
        // the one the fragment manager restores after recreation.
        if (onSaveInstance == null) supportFragmentManager.beginTransaction().add(R.id.container, StatisticFragment.newInstance(),"").commit();
    }

    companion object{
        fun startActivity(activity: Context){
            activity.startActivity(Intent(activity, StatisticsActivity::class.java))
        }
    }
}
