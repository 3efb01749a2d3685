/*
 * Pins ClockRenderer's drawing by sampling pixels of 300 by 300 faces, drawn in native graphics
 * mode with the clock colour set to red. Positions are given as an angle and a fraction of the
 * radius around the centre. Most checks compare two faces drawn after different preference edits,
 * counting changed pixels inside and outside the area a setting should affect. The hands follow
 * the wall clock, so faces meant for comparison are redrawn as a set until no set straddles a
 * minute change.
 */
package com.dradazo.romanclocklivewallpaper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.dradazo.romanclocklivewallpaper.AppRomanClockWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockRendererTest {

    private static final int SIZE = 300;
    private static final int CENTER = SIZE / 2;
    /**
     * Integer division, then widening: 300 / 2 gives 150.0.
     */
    private static final float RADIUS = SIZE / 2;
    /**
     * A 24 by 28 box centred on the 12 o'clock position, 30 to 58 px from the top, where the XII
     * numeral is looked for.
     */
    private static final Rect NUMERAL_XII = new Rect(CENTER - 12, 30, CENTER + 12, 58);

    private AppRomanClockWidget app;
    private SharedPreferences preferences;
    private Calendar drawn;

    @Before
    public void setUp() {
        app = AppRomanClockWidget.getInstance();
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // Red lets clock-coloured pixels be told apart from the face's white and dark by the
        // channel thresholds in isRed.
        preferences.edit().putInt("clockColor", Color.RED).commit();
    }

    @Test
    public void drawsTheFaceForTheCurrentMinute() {
        Bitmap face = faces(() -> { })[0];

        // At -45 degrees and 0.975 of the radius, pixel samples (47, 47), on the upper-left rim.
        assertRed(pixel(face, -45, 0.975F));
        assertEquals(Color.WHITE, pixel(face, 15, 0.8F));
        assertTrue("numeral XII", darkPixels(face, NUMERAL_XII) > 20);

        // The coloured stripes of the hands: the minute hand's reaches past the hour hand.
        float minuteAngle = drawn.get(Calendar.MINUTE) * 6;
        assertRed(pixel(face, minuteAngle, 0.6F));
        // Includes the minute's share, so 3:30 gives (3 + 0.5) * 30 = 105 degrees.
        float hourAngle = (drawn.get(Calendar.HOUR_OF_DAY) % 12 + drawn.get(Calendar.MINUTE) / 60F) * 30;
        // Folds the difference into -180 to 180 degrees. Within 10 degrees the minute hand may
        // cover the hour stripe, so that check is skipped.
        if (Math.abs(((hourAngle - minuteAngle) % 360 + 540) % 360 - 180) > 10) {
            assertRed(pixel(face, hourAngle, 0.45F));
        }
    }

    @Test
    public void settingsChooseWhatIsDrawn() {
        Bitmap[] typefaces = faces(() -> preferences.edit().putInt("typeface", 0).commit(),
                () -> preferences.edit().putInt("typeface", 3).commit());
        // Index 3 must change pixels inside the XII box compared with index 0.
        assertTrue(changed(typefaces[0], typefaces[1], NUMERAL_XII)[0] > 0);

        Bitmap[] labels = faces(() -> { }, () -> preferences.edit().putString("label", "ROMA").commit());
        // A band 40 to 65 px below the centre; label[1] being 0 shows the label changes nothing
        // elsewhere.
        int[] label = changed(labels[0], labels[1], new Rect(0, CENTER + 40, SIZE, CENTER + 65));
        assertTrue(label[0] > 0);
        assertEquals(0, label[1]);

        // Day, weekday and month panels lie in one band across the centre.
        Bitmap[] dates = faces(() -> preferences.edit().putBoolean("date", false).commit(),
                () -> preferences.edit().putBoolean("date", true).commit());
        // From 0.1 of the radius above the centre to 0.12 below it, which is rows 135 to 168 on
        // this face.
        Rect panels = new Rect(0, (int) (CENTER - 0.1F * RADIUS), SIZE, (int) (CENTER + 0.12F * RADIUS));
        // Both halves of the band change, so the date panels sit on both sides of the centre, and
        // no pixel outside the band moves.
        assertTrue(changed(dates[0], dates[1], new Rect(0, panels.top, CENTER, panels.bottom))[0] > 0);
        int[] date = changed(dates[0], dates[1], new Rect(CENTER, panels.top, SIZE, panels.bottom));
        assertTrue(date[0] > 0);
        assertEquals(0, changed(dates[0], dates[1], panels)[1]);

        Bitmap[] times = faces(() -> preferences.edit().putBoolean("time", false).commit(),
                () -> preferences.edit().putBoolean("time", true).commit());
        // The band 44 to 70 px above the centre; turning the time on must change pixels only
        // there.
        int[] time = changed(times[0], times[1], new Rect(0, CENTER - 70, SIZE, CENTER - 44));
        assertTrue(time[0] > 0);
        assertEquals(0, time[1]);
    }

    @Test
    public void aTwelveHourClockAddsItsMarkerRightOfTheTime() {
        // The two faces differ only in the system's 12/24-hour setting.
        Bitmap[] clocks = faces(
                () -> Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24"),
                () -> Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12"));

        // A box 25 to 50 px right of the centre, on the rows of the time band.
        assertTrue(changed(clocks[0], clocks[1], new Rect(CENTER + 25, CENTER - 70, CENTER + 50, CENTER - 44))[0] > 0);
    }

    @Test
    public void secondHandIsDrawnAtTheCanvasCentre() {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);

        // Size 200 on a 400 by 300 canvas, so the hand must sit at the canvas centre (200, 150)
        // whatever the canvas's own proportions.
        ClockRenderer.drawSecondHand(new Canvas(bitmap), 200);

        assertRed(bitmap.getPixel(200, 150));
        int hand = 0;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                double distance = Math.hypot(x - 200, y - 150);
                // Nothing may be drawn beyond 90 px, and red pixels between 55 and 65 px out show
                // that the hand reaches that ring.
                if (distance > 90) {
                    assertEquals(0, Color.alpha(bitmap.getPixel(x, y)));
                } else if (distance > 55 && distance < 65 && isRed(bitmap.getPixel(x, y))) {
                    hand++;
                }
            }
        }
        assertTrue(hand > 0);
    }

    @Test
    public void drawCenteredCopiesTheTopLeftSquareToTheMiddle() {
        // A 150 by 100 face, green in its left 100 columns and blue in its right 50.
        Bitmap face = Bitmap.createBitmap(150, 100, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.GREEN);
        Canvas right = new Canvas(face);
        right.clipRect(100, 0, 150, 100);
        right.drawColor(Color.BLUE);
        Bitmap screen = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);

        ClockRenderer.drawCentered(new Canvas(screen), face);

        // On 300 by 200 the 100-pixel square lands at x 100 to 199 and y 50 to 149; (99, 100) and
        // (200, 100) lie just outside it, and the blue part never appears at (220, 100).
        assertEquals(Color.GREEN, screen.getPixel(100, 50));
        assertEquals(Color.GREEN, screen.getPixel(199, 149));
        assertEquals(0, screen.getPixel(99, 100));
        assertEquals(0, screen.getPixel(200, 100));
        assertEquals(0, screen.getPixel(220, 100));
    }

    @Test
    public void typefaceIndexPicksABundledFontOrSansSerif() {
        // Indexes 0 to 4 map to the bundled fonts; any other index, negative ones included, gives
        // sans serif.
        assertSame(app.getLoveLettersTypeface(), ClockRenderer.getTypeface(0));
        assertSame(app.getCandaraTypeface(), ClockRenderer.getTypeface(1));
        assertSame(app.getDigitalDreamTypeface(), ClockRenderer.getTypeface(2));
        assertSame(app.getMonumentTypeface(), ClockRenderer.getTypeface(3));
        assertSame(app.getLittleLordTypeface(), ClockRenderer.getTypeface(4));
        assertSame(Typeface.SANS_SERIF, ClockRenderer.getTypeface(5));
        assertSame(Typeface.SANS_SERIF, ClockRenderer.getTypeface(-1));
    }

    /** Draws one face after each change to the settings, all again if the minute turns meanwhile. */
    private Bitmap[] faces(Runnable... changes) {
        // Retries until the minute when drawing ends equals the minute at the start, so every face
        // and drawn share the same hand positions.
        while (true) {
            drawn = Calendar.getInstance();
            Bitmap[] faces = new Bitmap[changes.length];
            for (int i = 0; i < changes.length; i++) {
                // A change stays in effect for the faces after it, so a later runnable must reset
                // anything it needs.
                changes[i].run();
                faces[i] = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
                ClockRenderer.drawClockFace(app, faces[i], SIZE);
            }
            if (Calendar.getInstance().get(Calendar.MINUTE) == drawn.get(Calendar.MINUTE)) {
                return faces;
            }
        }
    }

    /** The face's pixel at degrees clockwise from 12 o'clock and a fraction of the radius out. */
    private static int pixel(Bitmap face, float degrees, float radius) {
        double angle = Math.toRadians(degrees);
        // Sine for x and minus cosine for y turn clockwise-from-12 angles into screen coordinates,
        // where y grows downward; 90 degrees at 0.5 gives (225, 150).
        return face.getPixel(Math.round(CENTER + (float) Math.sin(angle) * radius * RADIUS),
                Math.round(CENTER - (float) Math.cos(angle) * radius * RADIUS));
    }

    /** How many pixels differ between a and b inside area, and how many outside it. */
    private static int[] changed(Bitmap a, Bitmap b, Rect area) {
        int[] counts = new int[2];
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    // Index 0 counts differences inside area, index 1 those outside it.
                    counts[area.contains(x, y) ? 0 : 1]++;
                }
            }
        }
        return counts;
    }

    private static int darkPixels(Bitmap bitmap, Rect area) {
        int count = 0;
        for (int x = area.left; x < area.right; x++) {
            for (int y = area.top; y < area.bottom; y++) {
                // Only the red channel is tested, so clock-red pixels never count as dark,
                // whatever their other channels hold.
                count += Color.red(bitmap.getPixel(x, y)) < 64 ? 1 : 0;
            }
        }
        return count;
    }

    private static boolean isRed(int pixel) {
        // The thresholds leave room for antialiased edges around pure red.
        return Color.red(pixel) > 180 && Color.green(pixel) < 70 && Color.blue(pixel) < 70;
    }

    private static void assertRed(int pixel) {
        assertTrue(Integer.toHexString(pixel), isRed(pixel));
    }
}
