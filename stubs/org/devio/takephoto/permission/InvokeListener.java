// Stand-in for the TakePhoto library (org.devio.takephoto.permission.InvokeListener), not served here.
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
