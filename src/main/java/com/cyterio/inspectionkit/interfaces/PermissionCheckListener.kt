package com.cyterio.inspectionkit.interfaces

/**
 * Told when the permission group asked for through PermissionUtil is granted.
 */
interface PermissionCheckListener {
    fun onGranted()
}
