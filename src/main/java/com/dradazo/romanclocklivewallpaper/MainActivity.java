/*
 * Shows the app's single screen. When its theme button is clicked, it opens a ClockDialog holding
 * a ViewPager backed by a ThemePagerAdapter. The pager view is inflated anew on each click, so
 * each dialog starts on the first page with a fresh adapter.
 */
package com.dradazo.romanclocklivewallpaper;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dradazo.romanclocklivewallpaper.adapter.ThemePagerAdapter;
import com.dradazo.romanclocklivewallpaper.util.ClockDialog;

/**
 * The app's screen: one button that opens the theme dialog, a ClockDialog holding the two-page
 * theme pager.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThemeDialog();
            }
        });
    }

    private void showThemeDialog() {
        // Inflated without a parent because the dialog, not the activity's layout, hosts this
        // view.
        View themeView = getLayoutInflater().inflate(R.layout.theme_pager, null);
        ViewPager pager = themeView.findViewById(R.id.pager);
        pager.setAdapter(new ThemePagerAdapter(this));

        new ClockDialog()
                .setContext(this)
                .setTitle(getString(R.string.theme))
                .setCustomView(themeView)
                .setPositiveButton(getString(R.string.ok), null)
                .setNegativeButton(getString(R.string.cancel), null)
                .showDialog();
    }
}
