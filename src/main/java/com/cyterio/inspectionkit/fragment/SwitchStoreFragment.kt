/*
 * Hosts the Compose store-switching screen and restarts MainActivity through the lambda passed to
 * that screen. The screen gets a StoreViewModel scoped to this fragment and an app id read once
 * from SPUtil, which is empty if none is saved. The lambda first closes the running MainActivity
 * and then schedules a fresh one.
 */
package com.cyterio.inspectionkit.fragment

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.composeUI.screen.SwitchStoreScreen
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.view_model.StoreViewModel

class SwitchStoreFragment : BaseComposeFragment() {

    private val storeVM: StoreViewModel by lazy {
        ViewModelProvider(this).get(StoreViewModel::class.java)
    }

    private val currentAppId: String by lazy {
        SPUtil.getObject(SPUtil.kAppId, "")
    }

    override fun finishCreateView(savedInstanceState: Bundle?) {
        composeView.setContent {
            SwitchStoreScreen(storeVM, currentAppId) {
                AppManager.get().finishActivity(MainActivity::class.java)
                // The restart is posted to the compose view's queue. The isAdded check skips it
                // once the fragment is detached, because requireContext and requireActivity throw
                // in that state.
                composeView.post {
                    if (!isAdded) {
                        return@post
                    }
                    startActivity(
                        Intent(requireContext(), MainActivity::class.java)
                    )
                    requireActivity().finish()
                }
            }
        }
    }
}
