/*
 * Shows the device management screen with a Bluetooth entry and three update buttons. The binding
 * gets this activity, and onClick ignores rapid repeat clicks. It opens DeviceListActivity for
 * Bluetooth, or maps each update button to a mode string for OBDUtil.goToOBD.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ActivityObdManagerBinding
import com.cyterio.inspectionkit.utils.OBDUtil

class OBDManagerActivity : VBaseActivity(), View.OnClickListener {
    override fun getRootView(): View {
        val actBinding = ActivityObdManagerBinding.inflate(layoutInflater)
        // Clicks reach onClick only through the layout binding, because no click listener is set
        // in this class.
        actBinding.setActivity(this)
        return actBinding.root
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, OBDManagerActivity::class.java))
        }
    }

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("设备管理")
    }


    override fun onClick(v: View) {
        if (isFastClick(v)) return
        when (v.id) {
            R.id.blueTooth -> startActivity(Intent(mActivity, DeviceListActivity::class.java))

            // All three update buttons share one call and differ only in the mode string; for
            // example, updateVehicle passes Mode_UpdateCar.
            R.id.updateApp, R.id.updateVehicle, R.id.updateWeiJi -> {
                val updateFlag = when (v.id) {
                    R.id.updateApp -> "Mode_UpdateApp"
                    R.id.updateVehicle -> "Mode_UpdateCar"
                    R.id.updateWeiJi -> "Mode_UpdateVci"
                    else -> null
                }
                OBDUtil.goToOBD(null, updateFlag, mActivity)
            }

            else -> {}
        }
    }

}
