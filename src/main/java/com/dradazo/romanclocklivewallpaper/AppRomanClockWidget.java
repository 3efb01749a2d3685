/*
 * Application object that, once created, holds the app-wide Settings and five font faces loaded
 * from assets. It publishes itself through a static field, so code without a Context, such as
 * ClockRenderer, can reach them via getInstance. Every getter here returns null until onCreate has
 * run.
 */
package com.dradazo.romanclocklivewallpaper;

import android.app.Application;
import android.graphics.Typeface;

import com.dradazo.romanclocklivewallpaper.prefs.Settings;

public class AppRomanClockWidget extends Application {

    /**
     * Assigned in onCreate and read through getInstance; it stays null before the Application is
     * created.
     */
    public static AppRomanClockWidget instance;
    Settings settings;

    Typeface candaraTypeface;
    Typeface digitalDreamTypeface;
    Typeface littleLordTypeface;
    Typeface loveLettersTypeface;
    Typeface monumentTypeface;

    public static synchronized AppRomanClockWidget getInstance() {
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }

    public Typeface getCandaraTypeface() {
        return candaraTypeface;
    }

    public Typeface getDigitalDreamTypeface() {
        return digitalDreamTypeface;
    }

    public Typeface getLittleLordTypeface() {
        return littleLordTypeface;
    }

    public Typeface getLoveLettersTypeface() {
        return loveLettersTypeface;
    }

    public Typeface getMonumentTypeface() {
        return monumentTypeface;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A single Settings object is built here and handed out by getSettings, so every reader
        // shares it.
        settings = new Settings(this);

        // Each asset path comes from a string resource, and the fonts are loaded here at startup
        // so drawing code can reuse the same Typeface objects.
        candaraTypeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.tfCandara));
        digitalDreamTypeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.tfDigitaldreamSkew));
        littleLordTypeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.tfLittleLordFontleroy));
        loveLettersTypeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.tfLoveLetters));
        monumentTypeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.tfMonumentA));
    }

}
