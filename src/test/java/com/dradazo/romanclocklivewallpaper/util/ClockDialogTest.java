/*
 * Checks ClockDialog's builder with MainActivity as host. It checks which panels of the alert
 * layout are visible for a given mix of title, message, custom view and buttons, and how a custom
 * view is wrapped. It also checks that button clicks run their listener and dismiss, and that
 * pausing the host dismisses the dialog. Every dialog goes through show, which idles the main
 * looper and takes the Dialog from the fragment.
 */
package com.dradazo.romanclocklivewallpaper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradazo.romanclocklivewallpaper.MainActivity;
import com.dradazo.romanclocklivewallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ClockDialogTest {

    private ActivityController<MainActivity> controller;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume, so dialogs can be shown and
        // the later pause is a real transition.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void showsOnlyTheFlaggedSections() {
        TextView custom = new TextView(activity);
        // A title, a custom view and two buttons, with no message and no neutral button.
        Dialog dialog = show(new ClockDialog().setContext(activity).setTitle("Title").setCustomView(custom)
                .setPositiveButton("Yes", null).setNegativeButton("No", null));

        assertShown(dialog, R.id.contentPanel, R.id.alertTitle, R.id.customPanel, R.id.buttonPanel,
                R.id.buttonPositive, R.id.buttonNegative);
        assertGone(dialog, R.id.message, R.id.buttonNeutral);
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("No", ((TextView) dialog.findViewById(R.id.buttonNegative)).getText().toString());
        // Anything but a list is wrapped in a ScrollView.
        assertTrue(custom.getParent() instanceof ScrollView);
        // Two levels up: custom sits in the ScrollView, which sits in customPanel.
        assertSame(dialog.findViewById(R.id.customPanel), custom.getParent().getParent());

        ListView list = new ListView(activity);
        // A message and a list, with no title and no buttons.
        dialog = show(new ClockDialog().setContext(activity).setMessage("Message").setCustomView(list));

        assertShown(dialog, R.id.contentPanel, R.id.message, R.id.customPanel);
        // With no title and no button at all, both of those sections are hidden.
        assertGone(dialog, R.id.alertTitle, R.id.buttonPanel);
        assertEquals("Message", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // A ListView is added to customPanel directly, with no ScrollView between them.
        assertSame(dialog.findViewById(R.id.customPanel), list.getParent());
    }

    @Test
    public void buttonsRunTheirListenerThenDismiss() {
        // A one-element array lets the anonymous listener set a flag that the test reads
        // afterwards.
        final boolean[] clicked = new boolean[1];
        Dialog dialog = show(new ClockDialog().setContext(activity).setPositiveButton("Yes", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = true;
            }
        }));
        dialog.findViewById(R.id.buttonPositive).performClick();
        // Idling runs anything the click posted before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clicked[0]);
        assertFalse(dialog.isShowing());

        // A null listener still dismisses the dialog.
        dialog = show(new ClockDialog().setContext(activity).setNegativeButton("No", null));
        dialog.findViewById(R.id.buttonNegative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dismissedWhenTheHostPauses() {
        Dialog dialog = show(new ClockDialog().setContext(activity).setTitle("Title"));

        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
    }

    /**
     * Shows the dialog, idles the looper so the fragment creates its Dialog, asserts that it is
     * showing and returns it.
     */
    private static Dialog show(ClockDialog clockDialog) {
        clockDialog.showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clockDialog.getDialog().isShowing());
        return clockDialog.getDialog();
    }

    private static void assertShown(Dialog dialog, int... ids) {
        for (int id : ids) {
            assertEquals(View.VISIBLE, dialog.findViewById(id).getVisibility());
        }
    }

    /**
     * GONE, not INVISIBLE, so hidden sections take no space.
     */
    private static void assertGone(Dialog dialog, int... ids) {
        for (int id : ids) {
            assertEquals(View.GONE, dialog.findViewById(id).getVisibility());
        }
    }
}
