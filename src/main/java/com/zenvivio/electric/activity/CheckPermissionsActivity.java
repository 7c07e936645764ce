package com.zenvivio.electric.activity;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zenvivio.electric.base.BaseActivity;
import com.zenvivio.electric.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the measuring screens: asks for the body sensor permission the heart rate sensor needs
 * and calls onCheckPermissionsSuccess() once it is granted. The check runs in onResume, after the
 * subclass has found its views, so the hook may be called on every resume; subclasses ignore
 * repeated calls while a test runs.
 */
public abstract class CheckPermissionsActivity extends BaseActivity {
    private static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * 需要申请的权限
     */
    private static final String[] NEED_PERMISSIONS = {android.Manifest.permission.BODY_SENSORS};
    /**
     * Set false once the user refused, so onResume does not ask again and again.
     */
    private boolean isNeedCheck = true;

    /**
     * 权限已获得
     */
    public abstract void onCheckPermissionsSuccess();

    @Override
    protected void onResume() {
        super.onResume();
        List<String> missing = findDeniedPermissions(NEED_PERMISSIONS);
        if (missing.isEmpty()) {
            onCheckPermissionsSuccess();
        } else if (isNeedCheck) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
            }
        }
        return denied;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            onCheckPermissionsSuccess();
        } else {
            isNeedCheck = false;
            ToastUtil.showToast(this, "未获得传感器权限，无法测量");
        }
    }
}
