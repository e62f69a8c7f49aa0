/*
 * Asks for permissions from a fragment so the result returns to the fragment rather than to the
 * Activity. onCreate checks the held permissions and either reports at once or requests them.
 * EasyPermissions sorts the system answer into the granted and denied callbacks. Each outcome
 * reports to the listener, after which the fragment removes itself.
 */
package com.telritix.quabevo.common.permission;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * A view-less fragment that asks for the permissions of a {@link PermissionRequest} once it is
 * added, tells the listener the answer and removes itself.
 */
public class XYPermissionProxyFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

    public interface PermissionResultListener {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * These are set only by newInstance and not kept in the arguments Bundle, so they are null
     * after the fragment is recreated.
     */
    private PermissionRequest request;
    private PermissionResultListener listener;

    public static XYPermissionProxyFragment newInstance(PermissionRequest request, PermissionResultListener listener) {
        XYPermissionProxyFragment fragment = new XYPermissionProxyFragment();
        fragment.request = request;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment has no request to answer, so it removes itself without calling the
        // listener.
        if (request == null) {
            remove();
            return;
        }
        if (EasyPermissions.hasPermissions(requireContext(), request.permissions)) {
            List<String> granted = new ArrayList<>();
            for (String permission : request.permissions) {
                granted.add(permission);
            }
            // Passing the full list keeps the size check in onPermissionsGranted satisfied.
            onPermissionsGranted(request.requestCode, granted);
            return;
        }
        requestPermissions(request.permissions, request.requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions splits the answer into granted and denied lists and calls the matching
        // callbacks below, each only when its list is not empty.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only a grant of every permission counts. For example, with two requested and one
        // granted, the size 1 differs from 2, so this is ignored and the denial path reports
        // instead.
        if (request != null && perms.size() == request.permissions.length) {
            if (listener != null) {
                listener.onPermissionsGranted(requestCode, perms);
            }
            remove();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (listener != null) {
            listener.onPermissionsDenied(requestCode, perms);
        }
        remove();
    }

    private void remove() {
        // getParentFragmentManager throws when the fragment is not attached, hence the check.
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
