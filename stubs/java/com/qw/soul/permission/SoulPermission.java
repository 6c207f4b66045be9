// Stand-in for SoulPermission (not served): requests permissions from the current (last resumed) activity.
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.List;

public final class SoulPermission {
    private static final SoulPermission INSTANCE = new SoulPermission();
    private Activity current;

    public static SoulPermission getInstance() {
        return INSTANCE;
    }

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                INSTANCE.current = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (INSTANCE.current == activity) {
                    INSTANCE.current = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Asks XXPermissions from the activity last resumed, which stays set until destroyed, whereas
     * SoulPermission requests through a fragment it adds itself.
     */
    public void checkAndRequestPermissions(Permissions permissions, final CheckRequestPermissionsListener listener) {
        XXPermissions.with(current).permission(permissions.names).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                if (isAll) {
                    listener.onAllPermissionOk(toArray(granted));
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                listener.onPermissionDenied(toArray(denied));
            }
        });
    }

    private static Permission[] toArray(List<String> names) {
        Permission[] result = new Permission[names.size()];
        for (int i = 0; i < names.size(); i++) {
            result[i] = new Permission(names.get(i));
        }
        return result;
    }
}
