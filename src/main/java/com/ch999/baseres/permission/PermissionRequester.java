package com.ch999.baseres.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Asks for the permission a request code stands for (4097 the camera, 4099 the location) and
 * answers whether it is held.
 */
public class PermissionRequester {
    public interface Callback {
        void onResult(boolean granted);
    }

    private final Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public void request(int requestCode, Callback callback) {
        String permission = requestCode == 4097 ? Manifest.permission.CAMERA : Manifest.permission.ACCESS_FINE_LOCATION;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true);
            return;
        }
        RequestFragment fragment = new RequestFragment(permission, requestCode, callback);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "permission" + requestCode).commitNow();
    }

    public static class RequestFragment extends Fragment {
        private final String permission;
        private final int requestCode;
        private final Callback callback;

        public RequestFragment(String permission, int requestCode, Callback callback) {
            this.permission = permission;
            this.requestCode = requestCode;
            this.callback = callback;
        }

        @Override
        public void onStart() {
            super.onStart();
            requestPermissions(new String[]{permission}, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] grantResults) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callback.onResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
