package com.garrivio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.garrivio.app.activities.LoginActivity;
import com.garrivio.backend.Account;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start (README): the backend stand-in on loopback, then the manifest's launcher under
 * Robolectric, following the screens the app opens on its own. Each screen reached is printed and
 * drawn to target/screens/.
 */
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Walk.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("Stopped: " + failure.getMessage());
            failure.getException().printStackTrace(System.out);
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Walk {
        @Rule
        public BackendRule backend = new BackendRule();

        private static final String DEMO_PHONE = "13800138000";
        private static final String DEMO_PASSWORD = "123456";

        private int mScreens;

        @Test
        public void walk() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // The user grants what the app asks for.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity previous = null;
            while (next != null && mScreens < 10) {
                Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                backend.settle();
                show(activity);
                if (activity instanceof LoginActivity && previous != null) {
                    logIn(activity);
                    // The login answers the screen that asked for it, which then shows itself again.
                    shadowOf(previous).receiveResult(next, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    backend.settle();
                    activity = previous;
                    show(activity);
                }
                previous = activity;
                next = nextStarted(activity);
            }
            System.out.println(next == null ? "No further screen opens by itself." : "Stopped after 10 screens.");
        }

        /** The start's own user: a demo account in the backend stand-in, typed into the login form. */
        private void logIn(Activity login) {
            Account.addUser(backend.backend.store(), DEMO_PHONE, DEMO_PASSWORD, "演示用户");
            System.out.println("Logging in as " + DEMO_PHONE + " / " + DEMO_PASSWORD);
            ((EditText) login.findViewById(R.id.login_username)).setText(DEMO_PHONE);
            ((EditText) login.findViewById(R.id.login_password)).setText(DEMO_PASSWORD);
            login.findViewById(R.id.login_button).performClick();
            backend.settle();
            if (!login.isFinishing()) {
                throw new AssertionError("the login did not go through");
            }
        }

        private Intent nextStarted(Activity activity) {
            for (int i = 0; i < 50; i++) {
                Intent intent = shadowOf(activity).getNextStartedActivity();
                if (intent != null) {
                    return intent;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            return null;
        }

        private void show(Activity activity) throws Exception {
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens", ++mScreens + "-" + activity.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen " + mScreens + ": " + activity.getClass().getName() + " -> " + file);
        }
    }
}
