/*
 * Walks the app's own start flow from WelcomeActivity, following each activity it starts and
 * recording every screen it reaches. After each screen, looper time advances in half-second steps.
 * A newly started activity is built from its intent and shown. The run ends after twenty steps,
 * about ten seconds of looper time, with no new start. show prints the visible texts of a screen
 * and draws its window into a PNG.
 */
package com.bralarix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralarix.android.ui.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the app from its launcher, on the replacement backend, letting its own flow
 * run; prints each screen it reaches and saves a PNG of it under target/screens.
 * Run with: mvn -B -ntp test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
    /**
     * Counts the screens shown so far. It numbers both the printed headings and the PNG file
     * names.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        System.out.println("backend: " + server.url());
        Activity current = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(current);
        // quiet counts steps since the last new screen and is reset to 0 when one appears. So a
        // chain of screens runs as long as each one starts within about 10 s of the last.
        for (int quiet = 0; quiet < 20; quiet++) {
            idle(500);
            Intent intent = app().getNextStartedActivity();
            // Intents with no component, that is implicit ones, are skipped.
            if (intent != null && intent.getComponent() != null) {
                // asSubclass throws ClassCastException when the named class is not an Activity.
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // Built with the intent, so the new screen receives its extras.
                current = Robolectric.buildActivity(cls, intent).setup().get();
                show(current);
                quiet = 0;
            }
        }
    }

    private void show(Activity activity) throws Exception {
        // Runs pending layout and posted work before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== screen " + (++screens) + ": " + activity.getClass().getSimpleName()
                + " (" + activity.getTitle() + ")" + texts);
        // createBitmap rejects a size of 0, so a window that was never laid out still yields a 1×1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, a second screen of FlashActivity would be saved as
        // target/screens/2-FlashActivity.png.
        File file = new File("target/screens/" + screens + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    private static void collect(View view, StringBuilder texts) {
        // Hidden or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is a TextView, so typed text is listed too. Each text goes on its own indented
        // line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
