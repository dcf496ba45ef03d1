// Stand-in for the permission-request library (working replacement): a screen without a layout that asks
// the user for the permissions of extra PARAM_PERMISSION_NAME_LIST that are not held yet, calls the static
// mGrantedListener when all of them are granted, and then finishes.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.List;

import kr.co.namee.permissiongen.internal.Utils;

public class GrantPermissionActivity extends Activity {

    public static final String PARAM_PERMISSION_NAME_LIST = "PARAM_PERMISSION_NAME_LIST";
    private static final int REQUEST_CODE = 1;

    /** Told when every requested permission is granted. */
    public interface OnGrantedListener {
        void onGrantSuccess();
    }

    public static OnGrantedListener mGrantedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // the request is still open
        }
        String[] permissions = getIntent().getStringArrayExtra(PARAM_PERMISSION_NAME_LIST);
        if (permissions == null || permissions.length == 0) {
            finish();
            return;
        }
        List<String> denied = Utils.findDeniedPermissions(this, permissions);
        if (denied.isEmpty()) {
            granted();
        } else {
            requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean all = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                all = false;
            }
        }
        if (all) {
            granted();
        } else {
            finish();
        }
    }

    private void granted() {
        if (mGrantedListener != null) {
            mGrantedListener.onGrantSuccess();
        }
        finish();
    }
}
