/*
 * Checks each requested permission against the current grant state and runs the action at once
 * when none is missing; otherwise it asks only for the missing ones under one fixed request code.
 * requestPermission stores the permissions, reasons and action for the result handler, so it must
 * be called before onRequestPermissionsResult. On any refusal a toast shows the matching reason;
 * when all are granted the action runs once.
 */
package bc.juhao2020.com.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs an action once its runtime permissions are granted, asking for the missing ones first.
 * The screen forwards its onRequestPermissionsResult here.
 */
public class PermissionUtils {

    private static final int REQUEST_CODE = 0x3A1;

    private final Activity activity;
    /**
     * The constructor sets exactly one of activity and fragment. The fragment path asks through
     * the fragment, so the result arrives at that fragment's onRequestPermissionsResult.
     */
    private final Fragment fragment;

    private String[] permissions;
    private String[] reasons;
    private Runnable onGranted;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public PermissionUtils(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private Activity getActivity() {
        // For a fragment this is its current host, which is null while the fragment is detached.
        return activity != null ? activity : fragment.getActivity();
    }

    /**
     * @param permissions the permissions the action needs
     * @param reasons     what each permission is used for, shown when it is refused
     * @param onGranted   the action
     */
    public void requestPermission(String[] permissions, String[] reasons, Runnable onGranted) {
        this.permissions = permissions;
        this.reasons = reasons;
        this.onGranted = onGranted;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onGranted.run();
            return;
        }
        String[] ask = missing.toArray(new String[0]);
        if (fragment != null) {
            fragment.requestPermissions(ask, REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, ask, REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || onGranted == null) {
            return;
        }
        // Any refused permission stops here. For example, grantResults {GRANTED, DENIED} shows the
        // reason for permissions[1] and the action does not run.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                MyToast.show(getActivity(), reasonOf(permissions[i]));
                return;
            }
        }
        // An empty result array, as for an interrupted request, runs nothing. The action is
        // cleared before it runs, so a repeated result cannot run it twice.
        if (grantResults.length > 0) {
            Runnable action = onGranted;
            onGranted = null;
            action.run();
        }
    }

    /**
     * Returns the reason at the same index as the permission in the array given to
     * requestPermission. When nothing matches or reasons is too short, it falls back to the first
     * reason, then to an empty text.
     */
    private String reasonOf(String permission) {
        for (int i = 0; i < this.permissions.length; i++) {
            if (this.permissions[i].equals(permission) && reasons != null && i < reasons.length) {
                return reasons[i];
            }
        }
        return reasons != null && reasons.length > 0 ? reasons[0] : "";
    }
}
