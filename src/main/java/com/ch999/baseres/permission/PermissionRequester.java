/*
 * Checks the one runtime permission that a group code maps to and reports the answer through a
 * Callback. If the permission is already granted, the callback runs at once. Otherwise a headless
 * RequestFragment carries the permission in its arguments and is added with commitNow. In onCreate
 * it asks the system, and when the answer arrives it passes the outcome to the callback and
 * removes itself.
 */
package com.ch999.baseres.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Asks for a group of permissions, named by its code, and tells the callback whether all were
 * granted; the answer comes back to a small fragment it adds to the screen.
 */
public class PermissionRequester {
    public static final int CONTACTS = 4098;

    public interface Callback {
        void onResult(boolean granted);
    }

    private final Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    /** Asks for the camera (code 4097), the contacts (4098) or the location (4099). */
    public void requestPermission(int code, Callback callback) {
        // Any code other than CONTACTS or 4097 falls through to fine location, so the array always
        // holds exactly one permission.
        String[] permissions = {code == CONTACTS ? Manifest.permission.READ_CONTACTS
                : code == 4097 ? Manifest.permission.CAMERA : Manifest.permission.ACCESS_FINE_LOCATION};
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onResult(true);
            return;
        }
        // The activity must be a FragmentActivity, or the cast in the transaction below throws
        // ClassCastException.
        RequestFragment fragment = new RequestFragment();
        // The callback lives only in this field and not in the arguments, so a fragment recreated
        // by the system has none.
        fragment.callback = callback;
        Bundle args = new Bundle();
        args.putStringArray("permissions", permissions);
        fragment.setArguments(args);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
    }

    public static class RequestFragment extends Fragment {
        private Callback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(requireArguments().getStringArray("permissions"), CONTACTS);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
            // An empty result array, as when the request is interrupted, counts as denied.
            boolean granted = results.length > 0;
            for (int result : results) granted &= result == PackageManager.PERMISSION_GRANTED;
            if (callback != null) callback.onResult(granted);
            // Removal allows state loss so the fragment still goes away when the result arrives
            // after the activity has saved its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
