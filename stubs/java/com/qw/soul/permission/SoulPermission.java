// Stand-in for SoulPermission (com.qw.soul.permission): checks runtime permissions with the
// platform API and requests them from the top activity through a headless fragment, which also
// opens settings screens and reports the return. It follows the activities of the app from its
// first use (the current one is found through ActivityThread).
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.bean.Special;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.qw.soul.permission.callbcak.GoAppDetailCallBack;
import com.qw.soul.permission.callbcak.SpecialPermissionListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SoulPermission {

    private static SoulPermission instance;

    private final Application application;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    private SoulPermission(Application application) {
        this.application = application;
        topActivity = new WeakReference<>(findResumedActivity());
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { topActivity = new WeakReference<>(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { topActivity = new WeakReference<>(a); }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                if (topActivity.get() == a) topActivity = new WeakReference<>(null);
            }
        });
    }

    public static synchronized SoulPermission getInstance() {
        if (instance == null) instance = new SoulPermission(currentApplication());
        return instance;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity findResumedActivity() {
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            Object thread = at.getMethod("currentActivityThread").invoke(null);
            Field f = at.getDeclaredField("mActivities");
            f.setAccessible(true);
            Activity last = null;
            for (Object record : ((Map<Object, Object>) f.get(thread)).values()) {
                Field af = record.getClass().getDeclaredField("activity");
                af.setAccessible(true);
                Field pf = record.getClass().getDeclaredField("paused");
                pf.setAccessible(true);
                Activity a = (Activity) af.get(record);
                if (a != null && !pf.getBoolean(record)) return a;
                if (a != null) last = a;
            }
            return last;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public Context getContext() {
        return application;
    }

    public Activity getTopActivity() {
        Activity a = topActivity.get();
        if (a == null || a.isFinishing()) {
            a = findResumedActivity();
            topActivity = new WeakReference<>(a);
        }
        return a;
    }

    public Permission[] checkPermissions(String... permissions) {
        Activity activity = topActivity.get();
        Permission[] result = new Permission[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            int grant = application.checkSelfPermission(permissions[i]);
            boolean rationale = activity != null && activity.shouldShowRequestPermissionRationale(permissions[i]);
            result[i] = new Permission(permissions[i], grant, rationale);
        }
        return result;
    }

    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        Permission[] checked = checkPermissions(permissions.getPermissionsString());
        List<String> missing = new ArrayList<>();
        for (Permission p : checked) if (!p.isGranted()) missing.add(p.permissionName);
        if (missing.isEmpty()) {
            listener.onAllPermissionOk(checked);
            return;
        }
        Activity activity = getTopActivity();
        if (activity == null) {
            listener.onPermissionDenied(refused(checked));
            return;
        }
        RequestFragment.of(activity).request(missing.toArray(new String[0]), () -> {
            Permission[] after = checkPermissions(permissions.getPermissionsString());
            Permission[] refused = refused(after);
            if (refused.length == 0) listener.onAllPermissionOk(after);
            else listener.onPermissionDenied(refused);
        });
    }

    private static Permission[] refused(Permission[] checked) {
        List<Permission> refused = new ArrayList<>();
        for (Permission p : checked) if (!p.isGranted()) refused.add(p);
        return refused.toArray(new Permission[0]);
    }

    private boolean isGranted(Special special) {
        if (special == Special.UNKNOWN_APP_SOURCES) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || application.getPackageManager().canRequestPackageInstalls();
        }
        return false;
    }

    /** Granted: onGranted. Else opens the permission's settings screen and reports on return. */
    public void checkAndRequestPermission(Special special, SpecialPermissionListener listener) {
        if (isGranted(special)) {
            listener.onGranted(special);
            return;
        }
        Activity activity = getTopActivity();
        if (activity == null) {
            listener.onDenied(special);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + application.getPackageName()));
        RequestFragment.of(activity).startForResult(intent, data -> {
            if (isGranted(special)) listener.onGranted(special);
            else listener.onDenied(special);
        });
    }

    /** Opens this app's details screen; the callback runs when the user comes back. */
    public void goApplicationSettings(GoAppDetailCallBack callBack) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + application.getPackageName()));
        Activity activity = getTopActivity();
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
            return;
        }
        RequestFragment.of(activity).startForResult(intent, data -> {
            if (callBack != null) callBack.onBackFromAppDetail(data);
        });
    }

    /** Headless fragment that receives the permission and activity results for its activity. */
    @SuppressWarnings("deprecation")
    public static class RequestFragment extends Fragment {
        private static final String TAG = "soul_permission_request";
        private static final int REQUEST_PERMISSIONS = 1101;
        private static final int REQUEST_SETTINGS = 1102;

        private Runnable onPermissionResult;
        private GoAppDetailCallBack onActivityResult;

        static RequestFragment of(Activity activity) {
            FragmentManager fm = activity.getFragmentManager();
            Fragment existing = fm.findFragmentByTag(TAG);
            if (existing instanceof RequestFragment) return (RequestFragment) existing;
            RequestFragment fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
            return fragment;
        }

        void request(String[] permissions, Runnable done) {
            onPermissionResult = done;
            requestPermissions(permissions, REQUEST_PERMISSIONS);
        }

        void startForResult(Intent intent, GoAppDetailCallBack done) {
            onActivityResult = done;
            startActivityForResult(intent, REQUEST_SETTINGS);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_PERMISSIONS || onPermissionResult == null) return;
            Runnable done = onPermissionResult;
            onPermissionResult = null;
            done.run();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_SETTINGS || onActivityResult == null) return;
            GoAppDetailCallBack done = onActivityResult;
            onActivityResult = null;
            done.onBackFromAppDetail(data);
        }
    }
}
