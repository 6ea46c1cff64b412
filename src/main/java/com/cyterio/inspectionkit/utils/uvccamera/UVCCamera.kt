/*
 * Launches the UVC camera screen through one shared instance: callers chain setCallBack and
 * setTaskNo, then call startActivity. Both setters write static fields in UVCConfig, so the values
 * must be set before launching and carry over to later launches.
 */
package com.cyterio.inspectionkit.utils.uvccamera

import android.app.Activity
import android.content.Intent
import com.cyterio.inspectionkit.activity.UVCCameraActivity
import com.cyterio.inspectionkit.interfaces.OnMediaCallbackListener
import com.cyterio.inspectionkit.model.LocalMedia

class UVCCamera {

    companion object {
        val instance = SingletonHolder.holder
    }

    object SingletonHolder {
        val holder = UVCCamera()
    }

    fun setCallBack(callback: OnMediaCallbackListener<LocalMedia>): UVCCamera {
        UVCConfig.callback = callback
        return this
    }

    fun setTaskNo(taskNo:String?): UVCCamera {
        UVCConfig.taskNo = taskNo
        return this
    }

    /**
     * The intent carries no extras.
     */
    fun startActivity(activity: Activity) {
        val intent = Intent(activity, UVCCameraActivity::class.java)
        activity.startActivity(intent)
    }

}
