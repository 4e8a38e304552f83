// Replacement for an unserved permission-request helper library: only the members this app calls.
package lib.permissions.request;

import android.app.Activity;

import pub.devrel.easypermissions.EasyPermissions;

/** Requests runtime permissions for an activity, explaining why when the system advises it. */
public class PermissionUtils {

    public static void requestPermissions(Activity activity, String rationale, int requestCode, String[] perms) {
        EasyPermissions.requestPermissions(activity, rationale, requestCode, perms);
    }
}
