/*
 * Stateless singleton callback that starts remote sharing through the WXShare instance.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.wxapi.WXShare

internal object ShareRemoteAction : Function0<Unit> {
    override fun invoke() {
        WXShare.getInstance().startRemote()
    }
}
