/*
 * Builds a dialog fragment in builder style: setContext and the set* calls only record text,
 * listeners and has-flags, and showDialog shows the fragment on the activity's fragment manager.
 * The framework then calls onCreateDialog, which inflates dialog_material and makes visible only
 * the panels whose flags are set. onStart then dims the background and sizes the window. The
 * setters must run before showing, because the flags are read only when the dialog is built, and
 * setContext must come first because both showDialog and onCreateDialog use the stored context.
 */
package com.dradazo.romanclocklivewallpaper.util;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradazo.romanclocklivewallpaper.R;

import java.util.ArrayList;

public class ClockDialog extends DialogFragment
{
    private final String tag = "SquareClockDialog";

    // Context and components
    protected Context context;
    protected Resources resources;

    // Content panel
    private LinearLayout contentPanel;

    // Content panel - Title
    private boolean hasTitle;
    private TextView titleView;
    private String title;

    // Content panel - Message

    private boolean hasMessage;
    private TextView messageView;
    private String message;

    // Custom panel
    private boolean hasCustomView;
    private View customView;
    private LinearLayout customPanel;

    // Button Panel - Positive
    private boolean hasPositive;
    private TextView positiveButton;
    private String positiveText;
    private View.OnClickListener positiveListener;

    // Button Panel - Neutral
    private boolean hasNeutral;
    private TextView neutralButton;
    private String neutralText;
    private View.OnClickListener neutralListener;

    // Button Panel - Negative
    private boolean hasNegative;
    private TextView negativeButton;
    private String negativeText;
    private View.OnClickListener negativeListener;

    // Button Layout
    private LinearLayout buttonPanel;
    /**
     * Applied to the button panel in onCreateDialog; nothing in this class changes it from
     * horizontal.
     */
    private int buttonOrientation = LinearLayout.HORIZONTAL;

    private ArrayList<String> labels = new ArrayList<>();
    private ArrayList<Long> timestamps = new ArrayList<>();

    public ClockDialog()
    {
        super();
    }

    /**
     * Also caches the Resources, and returns this so calls chain, e.g. new
     * ClockDialog().setContext(activity).setTitle(t).showDialog().
     */
    public ClockDialog setContext(Context context)
    {
        this.context = context;
        this.resources = context.getResources();

        return this;
    }

    /**
     * The view is only stored here; it is attached to the custom panel when the dialog is built.
     */
    public ClockDialog setCustomView(View view)
    {
        hasCustomView = true;
        customView = view;

        return this;
    }

    public ClockDialog setTitle(String title)
    {
        hasTitle = true;
        this.title = title;

        return this;
    }

    /**
     * The wrapper runs the given listener, if any, and then dismisses, so passing null gives a
     * button that just closes the dialog.
     */
    public ClockDialog setPositiveButton(String text, final View.OnClickListener listener)
    {
        hasPositive = true;
        this.positiveText = text;

        positiveListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onClick(v);
                }

                dismiss();
            }
        };
        return this;
    }
    /**
     * The context must be an AppCompatActivity, or the cast throws ClassCastException. An IllegalStateException
     * from show is swallowed, so the dialog then simply does not appear.
     */
    public void showDialog() {

        try {
            super.show(((AppCompatActivity) this.context).getFragmentManager(), null);
        } catch (IllegalStateException e) {}
    }

    public ClockDialog setMessage(String message) {
        hasMessage = true;
        this.message = message;

        return this;
    }

    /**
     * Same wrap-then-dismiss behaviour as the positive button, so the caller's listener runs
     * before the dialog closes.
     */
    public ClockDialog setNegativeButton(String text, final View.OnClickListener listener)
    {
        hasNegative = true;
        this.negativeText = text;

        negativeListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onClick(v);
                }

                dismiss();
            }
        };

        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Built from the stored context rather than the fragment's activity, so setContext must
        // already have been called.
        Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();

        // requestFeature has to come before setContentView at the end of this method, or the
        // window rejects it; the transparent background leaves only the inflated layout visible.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_material, null);

        // Title and message share the content panel, so the panel is shown when either one is set.
        if (hasTitle || hasMessage)
        {
            contentPanel = view.findViewById(R.id.contentPanel);
            contentPanel.setVisibility(View.VISIBLE);
        }

        if (hasTitle)
        {
            titleView = view.findViewById(R.id.alertTitle);

            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);

            Log.d(tag, "title enabled");
        }

        if (hasMessage)
        {
            messageView = view.findViewById(R.id.message);

            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }

        if (hasCustomView)
        {
            customPanel = view.findViewById(R.id.customPanel);
            customPanel.setVisibility(View.VISIBLE);

            // Scrollable views are added directly, anything else is wrapped in a ScrollView
            if (customView instanceof ListView || customView instanceof RecyclerView)
            {
                customPanel.addView(customView);
            }
            else
            {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(customView);

                customPanel.addView(scrollView);
            }
        }

        // The button panel is revealed when a positive or negative button is set, and it takes its
        // orientation from buttonOrientation.
        if (hasPositive || hasNegative)
        {
            buttonPanel = view.findViewById(R.id.buttonPanel);
            buttonPanel.setVisibility(View.VISIBLE);
            buttonPanel.setOrientation(buttonOrientation);
        }

        if (hasPositive)
        {
            positiveButton = view.findViewById(R.id.buttonPositive);

            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(positiveListener);
        }

        if (hasNeutral)
        {
            neutralButton = view.findViewById(R.id.buttonNeutral);

            neutralButton.setVisibility(View.VISIBLE);
            neutralButton.setText(neutralText);
            neutralButton.setOnClickListener(neutralListener);
        }

        if (hasNegative)
        {
            negativeButton = view.findViewById(R.id.buttonNegative);

            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(negativeListener);
        }

        // The view is set only after every visible section has been filled in, so the window is
        // laid out with its final content.
        dialog.setContentView(view);

        return dialog;
    }

    /**
     * Dismisses whenever the host pauses, so the dialog closes when the activity leaves the
     * foreground instead of reappearing when it returns.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        dismiss();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // This runs after the dialog window exists, so the dim and size set here apply to the
        // window already being shown; 0.33 gives a light dim behind it.
        Window window = getDialog().getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.33f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        window.setAttributes(params);

        DisplayMetrics metrics  = new DisplayMetrics();
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        display.getMetrics(metrics);
        // The width is 90 percent of the display width, e.g. 1080 px gives 972, and the height
        // wraps the content.
        window.setLayout((int) (metrics.widthPixels * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Plain pass-through to DialogFragment.show; showDialog calls the superclass version directly
     * with a null tag.
     */
    @Override
    @Deprecated
    public void show(FragmentManager manager, String tag)
    {
        super.show(manager, tag);
    }
}
