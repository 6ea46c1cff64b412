package com.cyterio.inspectionkit.composeUI.erp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.google.gson.Gson
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogHost
import com.cyterio.inspectionkit.composeUI.erp.model.ErpConnectionInfoList
import com.cyterio.inspectionkit.composeUI.erp.ui.ErpNavHost

/**
 * ERP integration: hosts [ErpNavHost]. The settings screen opens it with the connection list it
 * has already loaded (null before its first load), so the management page can show it at once.
 */
class ErpIntegrationActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val connections = intent.getStringExtra(EXTRA_CONNECTIONS)
            ?.let { Gson().fromJson(it, ErpConnectionInfoList::class.java) }
        setContent {
            ErpNavHost(initialConnections = connections, onFinish = ::finish)
            GlobalDialogHost()
        }
    }

    companion object {
        private const val EXTRA_CONNECTIONS = "erp_connections"

        @JvmStatic
        fun start(context: Context, connections: ErpConnectionInfoList?) {
            context.startActivity(
                Intent(context, ErpIntegrationActivity::class.java)
                    .putExtra(EXTRA_CONNECTIONS, connections?.let { Gson().toJson(it) })
            )
        }
    }
}
