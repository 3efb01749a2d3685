/*
 * Opens the theme dialog through the real button in the @Before method and finds the ClockDialog
 * among the activity's framework fragments. The tests then check the dialog's title and button
 * labels. They also check that the pager shows the palette page first and the rgb page after
 * switching.
 */
package com.dradazo.romanclocklivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dradazo.romanclocklivewallpaper.util.ClockDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Dialog dialog;

    @Before
    public void openThemeDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.theme).performClick();
        // The dialog fragment appears only after the main looper runs, so it is idled before the
        // fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof ClockDialog) {
                // If no ClockDialog is found, dialog stays null and every test fails on its first
                // use.
                dialog = ((ClockDialog) fragment).getDialog();
            }
        }
    }

    @Test
    public void themeButtonOpensTheThemeDialog() {
        assertTrue(dialog.isShowing());
        assertEquals("Theme", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("OK", ((TextView) dialog.findViewById(R.id.buttonPositive)).getText().toString());
        assertEquals("Cancel", ((TextView) dialog.findViewById(R.id.buttonNegative)).getText().toString());
    }

    @Test
    public void pagerShowsPaletteThenRgb() {
        ViewPager pager = dialog.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(pager.getHeight() > 0);
        // A page is on screen when the pager has scrolled to that page's left edge, so comparing
        // scrollX with each page's left tells which page shows.
        assertEquals(pager.getScrollX(), dialog.findViewById(R.id.palette).getLeft());
        assertNotEquals(pager.getScrollX(), dialog.findViewById(R.id.rgb).getLeft());

        // Passing false skips the smooth scroll, so scrollX is final right after the call.
        pager.setCurrentItem(1, false);

        assertEquals(pager.getScrollX(), dialog.findViewById(R.id.rgb).getLeft());
    }
}
