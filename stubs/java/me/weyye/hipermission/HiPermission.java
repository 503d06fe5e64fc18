// Stand-in for the HiPermission library (me.weyye.hipermission), which no registry serves: checks
// the given permissions with ContextCompat.checkSelfPermission and asks for the missing ones with
// Android's permission request (through a view-less support Fragment added to the context's
// FragmentActivity, which receives the answer), then reports to the PermissionCallback. When all
// are already granted it reports onFinish at once.
package me.weyye.hipermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class HiPermission {

    private static final String TAG = "me.weyye.hipermission.request";

    private final Context context;
    private List<PermissonItem> permissions = new ArrayList<>();

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission permissions(List<PermissonItem> permissions) {
        this.permissions = permissions;
        return this;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (PermissonItem item : permissions) {
            if (ContextCompat.checkSelfPermission(context, item.Permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(item.Permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.asked = permissions;
        fragment.missing = missing.toArray(new String[0]);
        ((FragmentActivity) context).getSupportFragmentManager()
                .beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Asks once it is attached, reports the answer and removes itself. */
    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 0x4850;

        PermissionCallback callback;
        List<PermissonItem> asked;
        String[] missing;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (missing == null) {
                // Re-created by the system without a caller: nothing to ask.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean allGranted = true;
            for (int i = 0; i < asked.size(); i++) {
                String permission = asked.get(i).Permission;
                if (ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                    callback.onGuarantee(permission, i);
                } else {
                    allGranted = false;
                    callback.onDeny(permission, i);
                }
            }
            if (allGranted) {
                callback.onFinish();
            } else {
                callback.onClose();
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
