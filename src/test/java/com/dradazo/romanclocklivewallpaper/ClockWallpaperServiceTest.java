/*
 * Drives the wallpaper engine by hand through a bitmap-backed holder and checks the output pixel
 * by pixel. Nothing is drawn before the engine becomes visible. Once visible, the frame is black
 * at 400 by 600 with the 400-pixel face centred and a second hand inside the face. Frames then
 * come each second while visible and stop once hidden. idleFor advances the looper's clock, so
 * scheduled frames run without real waiting.
 */
package com.dradazo.romanclocklivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.dradazo.romanclocklivewallpaper.util.ClockRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockWallpaperServiceTest {

    @Test
    public void visibleEngineDrawsTheCentredClockEachSecondUntilHidden() {
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(400, 600);
        WallpaperService.Engine engine = Robolectric.setupService(ClockWallpaperService.class).onCreateEngine();
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 400, 600);
        // Visibility starts false, so sizing the surface alone draws nothing.
        assertEquals(0, holder.frames);

        engine.onVisibilityChanged(true);

        assertEquals(1, holder.frames);
        int clockColor = AppRomanClockWidget.getInstance().getSettings().getClockColor();
        // (5, 5) lies in the 100-pixel black band above the centred square, since (600 - 400) / 2
        // = 100.
        assertEquals(Color.BLACK, holder.bitmap.getPixel(5, 5));
        // (200, 300) is the centre of the 400 by 600 surface.
        assertEquals(clockColor, holder.bitmap.getPixel(200, 300));
        assertEquals(Color.WHITE, holder.bitmap.getPixel(247, 123));
        // (62, 162) is about 195 px from the centre, near the face's edge; antialiasing keeps it
        // only close to the clock colour, so blue and green are compared within 40.
        int rim = holder.bitmap.getPixel(62, 162);
        assertTrue(Integer.toHexString(rim), Math.abs(Color.blue(rim) - Color.blue(clockColor)) < 40
                && Math.abs(Color.green(rim) - Color.green(clockColor)) < 40);
        // The face alone, centred on black: the frame differs from it only by the second hand.
        Bitmap face = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        ClockRenderer.drawClockFace(AppRomanClockWidget.getInstance(), face, 400);
        Bitmap expected = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(expected);
        canvas.drawColor(Color.BLACK);
        ClockRenderer.drawCentered(canvas, face);
        int secondHand = 0;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 600; y++) {
                if (holder.bitmap.getPixel(x, y) != expected.getPixel(x, y)) {
                    // Every differing pixel must lie within 175 px of the centre, which keeps the
                    // second hand inside the face.
                    assertTrue(x + "," + y, Math.hypot(x - 200, y - 300) < 175);
                    secondHand++;
                }
            }
        }
        assertTrue(secondHand > 0);

        // Three seconds of looper time run each reposted frame; >= allows for the first delay
        // being under a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(holder.frames >= 3);

        engine.onVisibilityChanged(false);
        int frames = holder.frames;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Once hidden, drawFrame cancels and does not repost, so five more seconds add no frames.
        assertEquals(frames, holder.frames);
    }
}
