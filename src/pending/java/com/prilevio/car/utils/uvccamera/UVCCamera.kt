/*
 * Fluent entry point to the camera screen. The setters store the callback and task number in
 * UVCConfig's shared static fields and return this, so they must run before startActivity launches
 * UVCCameraActivity.
 */
package com.prilevio.car.utils.uvccamera

import android.app.Activity
import android.content.Intent
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.prilevio.car.activity.UVCCameraActivity

class UVCCamera {

    object SingletonHolder {
        val holder = UVCCamera()
    }

    companion object {
        val instance = SingletonHolder.holder
    }

    fun setCallBack(callback: OnResultCallbackListener): UVCCamera {
        UVCConfig.callback = callback
        return this
    }

    fun setTaskNo(taskNo: String?): UVCCamera {
        UVCConfig.taskNo = taskNo
        return this
    }

    fun startActivity(activity: Activity) {
        activity.startActivity(Intent(activity, UVCCameraActivity::class.java))
    }


}
