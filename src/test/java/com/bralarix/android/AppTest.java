package com.bralarix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import backend.StubServer;

import com.bralarix.android.ui.activity.MainActivity;
import com.bralarix.android.ui.activity.UserSignInOrUpActivity;
import com.bralarix.android.util.LocationUtil;
import com.fentaren.android.R;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app as its manifest declares it (CAppContext) against the replacement backend, started
 * once in this process; location fixes come from the amap.location setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Seeded accounts: one without a store, one whose store is in place. */
    public static final String MOBILE = "13800000000";
    public static final String STORE_MOBILE = "13900000000";
    public static final String PASSWORD = "123456";
    public static StubServer server;

    static {
        try {
            server = StubServer.start(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.setProperty("api.url", server.url());
        System.setProperty("amap.location", "30.2741,120.1551");
    }

    @Before
    public void resetBackendAndLocation() {
        server.reset();
        // LocationUtil is a singleton that outlives each test's main looper
        LocationUtil.INSTANCE.stop();
    }

    /** Password sign-in on the sign-in screen, as a person does it. */
    public static UserSignInOrUpActivity signIn(String mobile, String password) {
        UserSignInOrUpActivity activity = Robolectric.buildActivity(UserSignInOrUpActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        click(activity.findViewById(R.id.btn_sign_in));
        return activity;
    }

    /** Signed in with a seeded account; the sign-in screen has opened MainActivity, which is returned. */
    public static MainActivity signedIn(String mobile) {
        UserSignInOrUpActivity activity = signIn(mobile, PASSWORD);
        waitFor(activity::isFinishing);
        return next(MainActivity.class);
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** A tap as a person makes it: xUtils drops a click within 300 ms of the one before. */
    public static void click(View view) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        view.performClick();
    }

    /** The next activity the app started, created and resumed as the system would. */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
