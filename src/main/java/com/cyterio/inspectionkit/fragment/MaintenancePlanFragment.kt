/*
 * Hosts the maintenance plan detail screen in a Compose view, driven by a view model scoped to
 * this fragment. A successful claim opens the returned lead through MainActivity, and refreshData
 * lets the owner re-fetch through the same view model.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogHost
import com.cyterio.inspectionkit.composeUI.screen.MaintenancePlanDetailScreen
import com.cyterio.inspectionkit.view_model.MaintenancePlanDetailViewModel

/** 保养计划 Compose 页，数据来自 [MaintenancePlanDetailViewModel] */
class MaintenancePlanFragment : BaseComposeFragment() {

    /**
     * Created on first use and scoped to this fragment, so the screen and refreshData share one
     * instance.
     */
    private val vm by lazy { ViewModelProvider(this)[MaintenancePlanDetailViewModel::class.java] }

    override fun finishCreateView(savedInstanceState: Bundle?) {
        composeView.setContent {
            MaintenancePlanDetailScreen(
                viewModel = vm,
                onClaimSuccess = { leadId -> MainActivity.openLead(requireContext(), leadId) },
            )
            GlobalDialogHost()
        }
    }

    fun refreshData() {
        vm.refresh()
    }
}
