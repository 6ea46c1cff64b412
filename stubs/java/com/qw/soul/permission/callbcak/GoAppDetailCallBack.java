// Stand-in for SoulPermission's GoAppDetailCallBack (com.qw.soul.permission.callbcak, sic): called
// when the user comes back from the app's settings screen.
package com.qw.soul.permission.callbcak;

import android.content.Intent;

public interface GoAppDetailCallBack {
    void onBackFromAppDetail(Intent data);
}
