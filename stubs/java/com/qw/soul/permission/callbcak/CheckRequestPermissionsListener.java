// Stand-in for SoulPermission's CheckRequestPermissionsListener (com.qw.soul.permission.callbcak,
// sic): the outcome of requesting a group.
package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

public interface CheckRequestPermissionsListener {
    void onAllPermissionOk(Permission[] allPermissions);

    void onPermissionDenied(Permission[] refusedPermissions);
}
