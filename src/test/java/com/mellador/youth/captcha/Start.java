/*
 * Launches the app's launcher activity in an ActivityScenario on a fixed 360 by 640 dp screen and
 * lets the main looper run. Then, on the activity's thread, it walks the window's view tree to
 * print the visible texts and draws the decor view into a bitmap saved as a PNG. It asserts
 * nothing, so it fails only if launching, drawing or writing the file throws.
 */
package com.mellador.youth.captcha;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here: launches the activity that the manifest names
 * as launcher, prints the texts its screen shows and saves a screenshot to target/start.png.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Resolved from the manifest's launcher entry, so the test names no activity.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Closing the scenario at the end of the block tears the activity down.
        try (ActivityScenario<Activity> scenario = ActivityScenario.launch(launcher)) {
            // Runs posted work such as layout passes and callbacks, so the screen has its size and
            // content before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            scenario.onActivity(activity -> {
                View screen = activity.getWindow().getDecorView();
                System.out.println("Started " + activity.getClass().getName() + "; the screen shows:");
                printTexts(screen);
                // The bitmap is sized to the laid-out decor view, and createBitmap throws if
                // either size is zero.
                Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                screen.draw(new Canvas(bitmap));
                // The path is relative to the working directory. A failed write is rethrown
                // unchecked because the lambda cannot throw IOException, and that fails the test.
                try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                    // PNG is lossless, so the quality of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (java.io.IOException e) {
                    throw new RuntimeException(e);
                }
                System.out.println("Screenshot: target/start.png");
            });
        }
    }

    private static void printTexts(View view) {
        // Skipping a view that is not VISIBLE also skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button and EditText extend TextView, so their texts print too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in order, depth first, so the texts print in the tree's order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
