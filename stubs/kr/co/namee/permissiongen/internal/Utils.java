// Stand-in for the permission-request library (working replacement): lists which of the given permissions
// the app does not hold yet.
package kr.co.namee.permissiongen.internal;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    public static List<String> findDeniedPermissions(Activity activity, String... permissions) {
        List<String> denied = new ArrayList<String>();
        if (permissions == null) {
            return denied;
        }
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
