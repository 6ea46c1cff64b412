/*
 * Shows a full-screen Compose detail page, either a lead flow or a reservation detail, picked by
 * the two extras that start puts on the intent. initView checks those extras first and closes the
 * activity at once if they are unusable. Changes made on the detail page are passed back to list
 * view models owned by a live MainActivity, found through AppManager. If no MainActivity is found,
 * the change is simply not forwarded.
 */
package com.cyterio.inspectionkit.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogHost
import com.cyterio.inspectionkit.composeUI.feed.ui.LeadFlowHost
import com.cyterio.inspectionkit.composeUI.feed.ui.ReservationDetailScreen
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadListViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationListViewModel
import com.cyterio.inspectionkit.utils.AppManager

class AiDetailActivity : BaseActivity() {

    companion object {
        /**
         * page must be "lead_detail" or "reservation_detail" and id must be non-blank, or the
         * activity finishes as soon as it starts.
         */
        fun start(activity: AppCompatActivity, page: String, id: String) {
            activity.startActivity(
                Intent(activity, AiDetailActivity::class.java)
                    .putExtra("page", page)
                    .putExtra("id", id)
            )
        }
    }

    // The content is Compose (setContent), so there is no layout to inflate.
    override fun getLayoutId() = -1

    override fun initView(onSaveInstance: Bundle?) {
        val page = intent.getStringExtra("page")
        // A blank id becomes null here, so a missing extra and "  " fail the same check below.
        val id = intent.getStringExtra("id")?.takeIf { it.isNotBlank() }
        if (id.isNullOrBlank() || page !in setOf("lead_detail", "reservation_detail")) {
            finish()
            return
        }

        setContent {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // The guard above leaves only two page values, so else means "reservation_detail".
                // ViewModelProvider on MainActivity returns the view model that activity already
                // holds, so its list updates in place.
                when (page) {
                    "lead_detail" -> LeadFlowHost(
                        leadId = id,
                        onExit = { finish() },
                        onOpenServiceRecord = { record -> ServiceRecordActivity.startActivity(this@AiDetailActivity, record) },
                        onLeadUpdated = { detail ->
                            AppManager.get().getActivity(MainActivity::class.java)
                                ?.let { ViewModelProvider(it)[LeadListViewModel::class.java] }
                                ?.updateLead(detail)
                        },
                    )
                    else -> ReservationDetailScreen(
                        reservationId = id,
                        onBack = { finish() },
                        onStatusChanged = {
                            AppManager.get().getActivity(MainActivity::class.java)
                                ?.let { ViewModelProvider(it)[ReservationListViewModel::class.java] }
                                ?.refresh()
                        },
                    )
                }
                // It is composed after the page in the same Box, so its dialogs draw on top of
                // either screen.
                GlobalDialogHost()
            }
        }
    }
}
