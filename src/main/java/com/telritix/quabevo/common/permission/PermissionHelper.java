/*
 * Lets any Activity ask for runtime permissions and get one Boolean answer. When the permissions
 * are already held, it answers at once. Otherwise it adds a view-less proxy fragment that makes
 * the request and relays the result. The fragment is added with commitAllowingStateLoss, so adding
 * it after the state was saved does not throw.
 */
package com.telritix.quabevo.common.permission;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Asks for runtime permissions from any screen and answers whether all were granted.
 */
public class PermissionHelper {

    private static final int REQUEST_CODE = 0x3f3;

    /** Answers at once when the permissions are held; else asks through a {@link XYPermissionProxyFragment}. */
    public static void request(Activity activity, String[] permissions, final Function1<Boolean, Unit> callback) {
        if (EasyPermissions.hasPermissions(activity, permissions)) {
            callback.invoke(true);
            return;
        }
        // The proxy needs a support FragmentManager, so a plain Activity is answered false without
        // asking.
        if (!(activity instanceof FragmentActivity)) {
            callback.invoke(false);
            return;
        }
        // The same constant serves as both the request code and the settings request code.
        XYPermissionProxyFragment fragment = XYPermissionProxyFragment.newInstance(
                new PermissionRequest(permissions, REQUEST_CODE, "permission", REQUEST_CODE),
                new XYPermissionProxyFragment.PermissionResultListener() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        // The proxy calls this only when every requested permission was granted.
                        callback.invoke(true);
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        // Reached after any denial, including a mixed answer where some
                        // permissions were granted.
                        callback.invoke(false);
                    }
                });
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "permission_proxy").commitAllowingStateLoss();
    }
}
