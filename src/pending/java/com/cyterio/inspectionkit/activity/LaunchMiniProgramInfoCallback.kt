/*
 * Handles a mini program launch response by passing its payload to WXShare to launch the mini
 * program.
 */
package com.cyterio.inspectionkit.activity

import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.model.LaunchMiniProgram
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.wxapi.WXShare

class LaunchMiniProgramInfoCallback: JsonCallback<Base<LaunchMiniProgram>>(false) {

    override fun onSuccess(response: Response<Base<LaunchMiniProgram>>) {
        // A null body or null response payload means nothing is launched.
        response.body()?.let {
            it.response?.let { launchMiniProgram ->
                WXShare.getInstance().launchMiniProgram(launchMiniProgram)
            }
        }
    }
}
