/*
 * Renders the theme dialog and a 720 by 1280 wallpaper frame with Robolectric's native graphics
 * and saves both as PNG files, so the app's look can be inspected without a device. The dialog is
 * found the same way the tests find it: click Theme, idle the looper, then search the activity's
 * fragments for a ClockDialog. The wallpaper goes through the same engine calls as
 * ClockWallpaperServiceTest, using a larger BitmapSurfaceHolder.
 */
package com.dradazo.romanclocklivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import com.dradazo.romanclocklivewallpaper.util.ClockDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Not a test: the app's start under Robolectric, its host. It opens the screen, presses Theme and
 * starts the wallpaper, writing what each shows to target/screens/.
 * Run: mvn -q test -Dtest=ScreensExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensExample {

    @Test
    public void run() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.theme).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof ClockDialog) {
                // The decor view covers the whole dialog window, title and buttons included, and
                // its laid-out size sets the picture size.
                View dialog = ((ClockDialog) fragment).getDialog().getWindow().getDecorView();
                Bitmap picture = Bitmap.createBitmap(dialog.getWidth(), dialog.getHeight(), Bitmap.Config.ARGB_8888);
                dialog.draw(new Canvas(picture));
                write(picture, "theme-dialog.png");
            }
        }

        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(720, 1280);
        WallpaperService.Engine engine = Robolectric.setupService(ClockWallpaperService.class).onCreateEngine();
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 720, 1280);
        // Becoming visible draws the first frame synchronously, so the bitmap is complete as soon
        // as this call returns.
        engine.onVisibilityChanged(true);
        write(holder.bitmap, "wallpaper.png");
    }

    private static void write(Bitmap bitmap, String name) throws IOException {
        // A relative path, so the files land under the test run's working directory; mkdirs
        // creates the folder on first use.
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Printing the absolute path shows where each file went.
        System.out.println(file.getAbsolutePath());
    }
}
