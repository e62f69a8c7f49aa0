package com.telritix.quabevo.common.permission;

import java.io.Serializable;

/**
 * A runtime permission request: the permissions, the request code, a tag naming the feature that
 * asks, and the request code of the system settings page opened after a permanent denial.
 */
public class PermissionRequest implements Serializable {
    public final String[] permissions;
    public final int requestCode;
    public final String tag;
    public final int settingsRequestCode;

    public PermissionRequest(String[] permissions, int requestCode, String tag, int settingsRequestCode) {
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.tag = tag;
        this.settingsRequestCode = settingsRequestCode;
    }
}
