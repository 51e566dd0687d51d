/*
 * A single smoke run with no assertions; its results are the console lines and the PNG file.
 */
package me.MelteNex.QiMen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as README says: launches main, prints the window title and the analysis text,
 * and writes the chart screen to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        // setup() creates, starts, resumes and shows the activity, so the window is laid out
        // before it is measured and drawn.
        main activity = Robolectric.buildActivity(main.class).setup().get();
        System.out.println("Title: " + activity.getTitle());
        System.out.println(main.m_txtShow.getText());
        View view = activity.getWindow().getDecorView();
        // At w360dp-h640dp and xxhdpi (3x), the decor view measures 1080 by 1920 pixels.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        // The path is relative to the working directory, so a target folder must exist there; the
        // stream is closed even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
