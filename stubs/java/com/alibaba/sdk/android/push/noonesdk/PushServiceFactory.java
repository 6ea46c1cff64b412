// Stand-in for Aliyun push's PushServiceFactory (com.alibaba.sdk.android.push.noonesdk), a vendor
// push service that is not reachable here. Its CloudPushService registers locally: the device id is
// a random id kept in the app's preferences, account binding is remembered there, and the badge
// number is stored (any time, also before registering). No pushes arrive by themselves; a
// MessageReceiver handles the broadcasts it is sent.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {

    private static final LocalPushService SERVICE = new LocalPushService();

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    static final class LocalPushService implements CloudPushService {
        private static final String PREFS = "cloud_push_stand_in";
        private Context context;
        private volatile String deviceId;

        private SharedPreferences prefs(Context c) {
            return c.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        @Override
        public void register(Context context, CommonCallback callback) {
            if (context == null) {
                if (callback != null) callback.onFailed("NO_CONTEXT", "context is null");
                return;
            }
            this.context = context.getApplicationContext();
            SharedPreferences p = prefs(context);
            String id = p.getString("deviceId", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                p.edit().putString("deviceId", id).apply();
            }
            deviceId = id;
            if (callback != null) callback.onSuccess("success");
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            if (deviceId == null || context == null) {
                if (callback != null) callback.onFailed("NOT_REGISTERED", "push service not registered");
                return;
            }
            prefs(context).edit().putString("account", account).apply();
            if (callback != null) callback.onSuccess("success");
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            if (deviceId == null || context == null) {
                if (callback != null) callback.onFailed("NOT_REGISTERED", "push service not registered");
                return;
            }
            prefs(context).edit().remove("account").apply();
            if (callback != null) callback.onSuccess("success");
        }

        @Override
        public void setBadgeNum(Context context, int num) {
            if (context == null) return;
            prefs(context).edit().putInt("badgeNum", Math.max(0, num)).apply();
        }
    }
}
