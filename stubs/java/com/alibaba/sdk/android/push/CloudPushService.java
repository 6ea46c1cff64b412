// Stand-in for Aliyun push's CloudPushService (com.alibaba.sdk.android.push): the app's handle on
// the push channel.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    String getDeviceId();

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);

    void setBadgeNum(Context context, int num);
}
