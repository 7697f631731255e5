package com.bralarix.android;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.StubServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralarix.android.ui.activity.MainActivity;
import com.bralarix.android.ui.activity.UserSignInOrUpActivity;
import com.bralarix.android.util.LocationUtil;
import com.fentaren.android.R;
import com.lidroid.xutils.http.cookie.DbCookieStore;
import com.muzhi.camerasdk.PhotoPickActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        // the cookie a WeChat sign-in keeps lives in the xUtils database, which outlasts a test
        DbCookieStore.INSTANCE.removeAll();
        // LocationUtil is a singleton that outlives each test's main looper
        LocationUtil.INSTANCE.stop();
    }

    /** Password sign-in on the sign-in screen, as a person does it. */
    public static UserSignInOrUpActivity signIn(String mobile, String password) {
        UserSignInOrUpActivity activity = Robolectric.buildActivity(UserSignInOrUpActivity.class).setup().get();
        type(activity, R.id.mobile, mobile);
        type(activity, R.id.password, password);
        click(activity.findViewById(R.id.btn_sign_in));
        return activity;
    }

    /** Signed in with a seeded account; the sign-in screen has opened MainActivity, which is returned. */
    public static MainActivity signedIn(String mobile) {
        return opensMain(signIn(mobile, PASSWORD));
    }

    /** The sign-in screen closed and opened MainActivity, which is returned. */
    public static MainActivity opensMain(UserSignInOrUpActivity activity) {
        waitFor(activity::isFinishing);
        return next(MainActivity.class);
    }

    /** The sign-in screen closed and opened MainActivity (left unopened). */
    public static void signsIn(UserSignInOrUpActivity activity) {
        waitFor(activity::isFinishing);
        Intent main = app().getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    public static void openMeTab(MainActivity main) {
        click(((ViewGroup) main.findViewById(R.id.fade_tab_indicator)).getChildAt(2));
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

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The latest dialog asks this; its positive button is tapped. */
    public static void confirm(String message) {
        assertEquals(message, ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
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

    /** Taps the text where a person would: on the view around it that takes the tap. */
    public static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The visible TextView showing exactly this text, or null (also when root is not on screen). */
    public static TextView find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The list row holding this view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** The activity the app started last, created and resumed as the system would. */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent intent = app().getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity the app starts once an HTTP answer has come. */
    public static <T extends Activity> T await(Class<T> cls) {
        waitFor(() -> {
            Intent started = app().peekNextStartedActivity();
            return started != null && started.getComponent() != null && started.getComponent().getClassName().equals(cls.getName());
        });
        return next(cls);
    }

    /** Whether the view shows the image the app loaded from this address. */
    public static boolean shows(ImageView view, String url) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).contains(shown);
    }

    /** A small real image of one colour, written as a camera or crop app writes it. */
    public static void image(File file, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(250, 250, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 250 * 250; i++) {
            image.setRGB(i % 250, i / 250, rgb);
        }
        String name = file.getName();
        ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1), file);
    }

    /** A green photo on the device, in the Pictures folder the photo picker takes from. */
    public static File picture(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        image(file, 0x00ff00);
        return file;
    }

    /** Runs the photo picker the activity started over the device's Pictures and hands its result back. */
    public static void pickPhotos(Activity from) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(PhotoPickActivity.class.getName(), request.intent.getComponent().getClassName());
        PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class, request.intent).create().get();
        shadowOf(from).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private String token;

    /** A call to the server as the store (STORE_MOBILE) signed in apart from the app; the answer's envelope, status 0. */
    public JSONObject api(String method, String path, String body) {
        if (token == null) {
            token = "Bearer " + call("", "POST", "authentication/username/signin", "{\"mobile\":\"" + STORE_MOBILE
                    + "\",\"password\":\"" + PASSWORD + "\"}").getJSONObject("data").getJSONObject("token").getString("access_token");
        }
        return call(token, method, path, body);
    }

    /** A call to the server with this Authorization header; the answer's envelope, status 0. */
    public static JSONObject call(String authorization, String method, String path, String body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path).openConnection();
            http.setRequestMethod(method);
            http.setRequestProperty("Authorization", authorization);
            if (body != null) {
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/json");
                http.getOutputStream().write(body.getBytes(UTF_8));
            }
            JSONObject answer = JSON.parseObject(new String(http.getInputStream().readAllBytes(), UTF_8));
            assertEquals(answer.toJSONString(), 0, answer.getIntValue("status"));
            return answer;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The server holds one of the green photos at this URL (the app uploads them re-encoded: colour, not bytes). */
    public static void holdsPhoto(String url) throws Exception {
        BufferedImage image = ImageIO.read(new URL(url));
        java.awt.Color pixel = new java.awt.Color(image.getRGB(image.getWidth() / 2, image.getHeight() / 2));
        assertTrue(url, pixel.getGreen() > 240 && pixel.getRed() < 16 && pixel.getBlue() < 16);
    }
}
