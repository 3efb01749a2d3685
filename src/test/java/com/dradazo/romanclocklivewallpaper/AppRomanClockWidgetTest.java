/*
 * Checks under Robolectric that the application singleton is the running Application, and that its
 * settings and all five bundled typefaces are loaded before any test body runs.
 */
package com.dradazo.romanclocklivewallpaper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRomanClockWidgetTest {

    @Test
    public void startLoadsSettingsAndEveryTypeface() {
        AppRomanClockWidget app = AppRomanClockWidget.getInstance();

        // Same instance, so getInstance returns the running application object, not a separate
        // copy.
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertNotNull(app.getSettings());
        assertNotNull(app.getCandaraTypeface());
        assertNotNull(app.getDigitalDreamTypeface());
        assertNotNull(app.getLittleLordTypeface());
        assertNotNull(app.getLoveLettersTypeface());
        assertNotNull(app.getMonumentTypeface());
    }
}
