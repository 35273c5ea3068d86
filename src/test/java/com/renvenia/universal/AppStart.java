/*
 * Starts the app's launcher activity the way Android would, against a backend given by the server
 * system property, then prints the visible texts of the first screen and draws it into
 * target/screen.png. It runs as a single JUnit method under the Robolectric runner with native
 * graphics, so drawing produces real pixels. The screen qualifiers set 360 by 640 dp at xhdpi,
 * which is why the view is measured and drawn at 720 by 1280 pixels.
 */
package com.renvenia.universal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenia.universal.Utils.APIClient;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not a test: starts the app as Android would, from the manifest's launcher activity, against a
 * running backend (-Dserver=http://localhost:8080/), prints the first screen's texts and writes
 * it to target/screen.png. Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // With no server property the existing base URL is kept.
        APIClient.BASE_URL = System.getProperty("server", APIClient.BASE_URL);
        // Android creates the manifest's providers when the app starts; Robolectric does not
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The launch intent comes from the package manager, so the first screen is whatever the
        // manifest marks as launcher rather than a class named here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Fifty rounds of idling the main looper with a 20 ms sleep give background replies about
        // a second to arrive and post their results to the UI.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // 720 by 1280 pixels equals 360 by 640 dp at the xhdpi density factor of 2 set in @Config.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
    }

    /**
     * Walks the view tree depth first and prints each shown TextView with text; buttons print too,
     * as they are TextViews, while hidden or empty ones are skipped.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
