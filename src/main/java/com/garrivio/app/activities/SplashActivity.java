/*
 * Shows the splash screen, requests whichever of twelve listed runtime permissions are missing,
 * starts location and then opens MainActivity. When nothing is missing, onCreate starts locating
 * and schedules launchApp two seconds later. Otherwise it requests the missing permissions with
 * request code 1, and onRequestPermissionsResult runs the same start-and-delay sequence. The
 * location listener writes the reading into the ThinkchatApp singleton, so latitude, longitude and
 * address are shared app-wide through that object.
 */
package com.garrivio.app.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.garrivio.app.R;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.ThinkchatApp;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    @InjectView(R.id.launch_image)
    public ImageView mLanchImage;
    /**
     * Each callback ends with stopLocate, whether or not the coordinates were stored.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Double's string form uses scientific notation with a negative exponent for
            // magnitudes below 0.001, so a reading such as 0.0005 ("5.0E-4") is skipped while 39.9
            // is stored; exactly 0.0 prints as "0.0" and passes. The address is stored only in the
            // same branch.
            if (!String.valueOf(bdLocation.getLatitude()).contains("E-") && !String.valueOf(bdLocation.getLongitude()).contains("E-")) {
                ThinkchatApp.getInstance().setLatitude(bdLocation.getLatitude());
                ThinkchatApp.getInstance().setLongitude(bdLocation.getLongitude());
                ThinkchatApp.getInstance().setAddress(bdLocation.getAddrStr());
            }
            stopLocate();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash, false, false);
        // 缺少的权限
        List<String> permissionList = new ArrayList<>();
        // Each check adds its permission only when it is not yet granted, so the list holds
        // exactly the missing ones, in this fixed order.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED ) {
            permissionList.add(Manifest.permission.RECEIVE_SMS);
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED ) {
            permissionList.add(Manifest.permission.SEND_SMS);
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ) {
            permissionList.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ) {
            permissionList.add(Manifest.permission.READ_CONTACTS);
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ) {
            permissionList.add(Manifest.permission.CALL_PHONE);
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED ) {
            permissionList.add(Manifest.permission.WRITE_CONTACTS);
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED ) {
            permissionList.add(Manifest.permission.GET_ACCOUNTS);
        }
        // 权限都已经有了
        if (permissionList.isEmpty()) {
            startLocation();

            // The launch is posted on the image view's handler with a 2000 ms delay, so
            // MainActivity opens two seconds later whether or not a location reading has arrived.
            mLanchImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    launchApp();
                }
            }, 2000);

        } else {//请求权限方法
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);//将List转为数组
            // Request code 1 must match the case handled in onRequestPermissionsResult, where the
            // answers arrive asynchronously.
            ActivityCompat.requestPermissions(this, permissions, 1);
        }

    }

    /**
     * Calling finish() after startActivity removes the splash, so Back from MainActivity does not
     * return here.
     */
    private void launchApp() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void startLocation() {
        startLocate(locationListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // The app proceeds as soon as any results come back, whichever permissions were
                // granted. An empty result array, as for an interrupted request, leaves the splash
                // on screen with nothing scheduled.
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                    }
                    startLocation();
                    // This is the same two-second delayed launch as the already-granted path in
                    // onCreate.
                    mLanchImage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            launchApp();
                        }
                    }, 2000);

                }
                break;
            default:
        }
    }
}
