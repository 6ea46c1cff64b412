/*
 * Dials the stored number once a permission check reports a grant.
 */
package com.cyterio.inspectionkit.fragment

import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.utils.CommUtil

internal class CallPhoneListener(
    private val phone: String,
    private val fragment: TaskDetailFragment
) : PermissionCheckListener {

    override fun onGranted() {
        // requireContext throws if the fragment is detached by then.
        CommUtil.callPhone(phone, fragment.requireContext())
    }
}
