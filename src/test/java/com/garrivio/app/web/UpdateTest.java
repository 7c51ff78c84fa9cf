package com.garrivio.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.garrivio.app.Accounts;
import com.garrivio.app.BackendRule;
import com.garrivio.app.activities.MainActivity;
import com.garrivio.app.base.DownloadService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        Accounts.signIn(backend, "13800000011");
    }

    private static void startMain() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void olderAppIsOfferedTheUpdateAndItsPackageIsDownloaded() throws Exception {
        // The system's part: it creates the service, starts it with the intent, hands its binder over.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(mApp).setComponentNameAndServiceForBindService(new ComponentName(mApp, DownloadService.class),
                service.onBind(new Intent()));

        startMain();
        backend.until(() -> updateDialog() != null);
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click itself (it starts and binds the service), then the start, then the binding.
        shadowOf(Looper.getMainLooper()).runOneTask();
        service.onStartCommand(shadowOf(mApp).getNextStartedService(), 0, 1);

        File apk = new File(mApp.getExternalFilesDir(null), "garrivio-1.2.0.apk");
        byte[] expected = "stand-in package of version 1.2.0".getBytes(StandardCharsets.UTF_8);
        backend.until(() -> apk.length() == expected.length);
        assertEquals(new String(expected, StandardCharsets.UTF_8),
                new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void sameVersionAsTheServersGetsNoDialog() throws Exception {
        backend.backend.store().table("app_version").get(0).put("version",
                mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), 0).versionName);

        startMain();
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(updateDialog());
    }

    private static AlertDialog updateDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && "发现新版本，是否更新？".equals(String.valueOf(shadowOf(dialog).getTitle())) ? dialog : null;
    }
}
