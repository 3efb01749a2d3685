/*
 * Draws an analog clock with Roman numerals, using colors, font, label and toggles read from the
 * application's Settings. drawClockFace paints the face, ticks, numerals, label, optional date
 * panels, digital time and the hour and minute hands into a bitmap. drawCentered copies that
 * square bitmap into the middle of a target canvas, and drawSecondHand draws the second hand
 * straight onto a canvas around the same center. Angles are in radians, measured clockwise from
 * twelve o'clock, and polarX and polarY turn them into points. Each call reads the current time
 * itself.
 */
package com.dradazo.romanclocklivewallpaper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.format.DateFormat;

import com.dradazo.romanclocklivewallpaper.AppRomanClockWidget;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ClockRenderer {

    /**
     * Twelve numeral glyphs, indexed by hour minus one; hour 0 at the top is mapped to 12, so the
     * last entry is drawn at twelve o'clock.
     */
    private static final String[] romanNumerals = {
            "\u2160", "\u2161", "\u2162", "\u2163", "\u2164", "\u2165",
            "\u2166", "\u2167", "\u2168", "\u2169", "\u216a", "\u216b"
    };

    /**
     * x grows with sin(angle), so angle 0 lies straight above the center and pi/2 lies to its
     * right; e.g. angle 0, radius 100, center 150 gives x 150.
     */
    private static float polarX(float angle, float radius, float center)
    {
        return (float) Math.sin(angle) * radius + center;
    }

    /**
     * Screen y grows downward, so cos is subtracted: angle 0, radius 100, center 150 gives y 50,
     * the top of the dial.
     */
    private static float polarY(float angle, float radius, float center)
    {
        return center - (float) Math.cos(angle) * radius;
    }

    /**
     * Maps the stored typeface index to a font: indices 0 to 4 are the fonts loaded by the
     * Application, and 5 or any other value gives the system sans serif.
     */
    public static Typeface getTypeface(int i) {
        switch (i) {
            case 0:
                return AppRomanClockWidget.getInstance().getLoveLettersTypeface();
            case 1:
                return AppRomanClockWidget.getInstance().getCandaraTypeface();
            case 2:
                return AppRomanClockWidget.getInstance().getDigitalDreamTypeface();
            case 3:
                return AppRomanClockWidget.getInstance().getMonumentTypeface();
            case 4:
                return AppRomanClockWidget.getInstance().getLittleLordTypeface();
            case 5:
                return Typeface.SANS_SERIF;
            default:
                break;
        }
        return Typeface.SANS_SERIF;
    }

    public static void drawClockFace(Context context, Bitmap bitmap, int size)
    {
        // Used for both x and y, so the bitmap is taken to be square; the radius comes from size
        // instead, so the face fills the bitmap only when size matches its side.
        float center = bitmap.getHeight() / 2;

        // Empty bitmap
        bitmap.eraseColor(Color.TRANSPARENT);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(getTypeface(AppRomanClockWidget.getInstance().getSettings().getTypefaceIndex()));

        // Relative tick positions
        float radius = size / 2;
        // Radii are fractions of radius, so the drawing scales with size: size 400 gives radius
        // 200, an outer ring of 190, a face of 186, and ticks starting at 180.
        float outerRingRadius = radius * 0.95F;
        float faceRadius = radius * 0.93F;
        float tickStartRadius = radius * 0.9F;
        float majorTickRadius = radius * 0.84F;
        float minorTickRadius = radius * 0.85F;
        float numberTextRadius = radius * 0.709F;
        float numberTenRadius = radius * 0.7F;
        // These widths use int division before conversion to float, so they step in whole pixels:
        // size 400 gives major ticks of 5 px (400/75 = 5) and minor ticks of 2 px.
        float majorTickWidth = size / 75;
        float minorTickWidth = size / 175;
        float labelTextSize = size / 20;
        float numberTextSize = size / 12.5F;

        // Two gradients run in opposite directions between the clock color and near-black: the
        // full disc first, then a slightly smaller disc on top. This leaves a ring 0.05 radius
        // wide that looks beveled.
        paint.setShader(new LinearGradient(0.0F, 0.0F, size, size, AppRomanClockWidget.getInstance().getSettings().getClockColor(),
                0xFF101010, Shader.TileMode.CLAMP));
        canvas.drawCircle(center, center, radius, paint);
        paint.setShader(new LinearGradient(0.0F, 0.0F, size, size, 0xFF101010,
                AppRomanClockWidget.getInstance().getSettings().getClockColor(), Shader.TileMode.CLAMP));
        canvas.drawCircle(center, center, outerRingRadius, paint);

        // A set shader overrides the paint color, so it is cleared before the solid white face is
        // drawn.
        paint.setShader(null);

        paint.setColor(Color.WHITE);
        canvas.drawCircle(center, center, faceRadius, paint);

        paint.setColor(Color.BLACK);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextSize(size / 9.5F);
        paint.setTextAlign(Paint.Align.CENTER);

        for (int minute = 0; minute < 60; minute++)
        {
            // Six degrees per minute, converted to radians by the pi/180 factor; minute 15 gives
            // about 1.571, the three o'clock direction.
            float angle = minute * 6 * 0.017453292F;
            float tickEndX;
            float tickEndY;
            // Every fifth position is an hour mark, which ends at majorTickRadius with the thicker
            // stroke. Only the quarter-hour lines below use that end point and width; the dots at
            // other minutes have a fixed radius of 0.01 * center.
            if (minute % 5 == 0)
            {
                tickEndX = polarX(angle, majorTickRadius, center);
                tickEndY = polarY(angle, majorTickRadius, center);
                paint.setStrokeWidth(majorTickWidth);
            }
            else
            {
                tickEndX = polarX(angle, minorTickRadius, center);
                tickEndY = polarY(angle, minorTickRadius, center);
                paint.setStrokeWidth(minorTickWidth);
            }
            // Lines at the quarter hours, dots elsewhere
            if (minute == 0 || minute == 15 || minute == 30 || minute == 45)
            {
                canvas.drawLine(polarX(angle, tickStartRadius, center), polarY(angle, tickStartRadius, center), tickEndX, tickEndY, paint);
            } else {
                canvas.drawCircle(polarX(angle, tickStartRadius, center), polarY(angle, tickStartRadius, center), 0.01F * center, paint);
            }
            if (minute % 5 == 0)
            {
                int hour = minute / 5;
                // Minute 0 gives hour 0, which is shown as 12.
                if (hour == 0)
                {
                    hour = 12;
                }
                // The numeral for hour 10 sits slightly nearer the center than the others, at 0.7
                // instead of 0.709 of the radius.
                float textX = polarX(angle, hour == 10 ? numberTenRadius : numberTextRadius, center);
                float textY = polarY(angle, hour == 10 ? numberTenRadius : numberTextRadius, center);
                paint.setTextSize(numberTextSize);
                // ascent is negative, so subtracting half of ascent plus 0.9 of descent moves the
                // baseline down and centers the glyph on the point; e.g. ascent -30 and descent 8
                // shift it down by 11.4 px.
                canvas.drawText(romanNumerals[hour - 1], textX, textY - (paint.ascent() + paint.descent() * 0.9F) / 2.0F, paint);
            }
        }

        paint.setTypeface(getTypeface(AppRomanClockWidget.getInstance().getSettings().getTypefaceIndex()));
        paint.setTextSize(labelTextSize);
        // The label is centered 0.4 radius below the center, e.g. 80 px for radius 200.
        canvas.drawText(AppRomanClockWidget.getInstance().getSettings().getLabel(), center, radius / 2.5F + center, paint);

        float hourHandLength = radius * 0.55F;
        float minuteHandLength = radius * 0.75F;
        float centerMainRadius = radius * 0.06F;
        float centerHoleRadius = radius * 0.04F;
        // Int division again: size 400 gives an hour hand 13 px wide and a minute hand 10 px wide,
        // so their inner strokes are 7.8 and 6 px.
        float hourHandWidth = size / 30;
        float minuteHandWidth = size / 40;
        float shadowOffset = size / 150;
        float shadowRadius = size / 200;
        float panelStrokeWidth = size / 175;
        float dateTextSize = size / 19;
        float shortTextSize = size / 16;
        float longTextSize = size / 23;
        float hourInnerWidth = hourHandWidth * 0.6F;
        float minuteInnerWidth = minuteHandWidth * 0.6F;
        float innerLength = radius * 0.35F;

        // One Calendar snapshot serves the date panels, the digital time and the hands, so all of
        // them show the same instant.
        Calendar calendar = Calendar.getInstance();
        paint.setTextAlign(Paint.Align.CENTER);

        // Day of month panel
        if (AppRomanClockWidget.getInstance().getSettings().isDateEnabled()) {
            // Each panel is first stroked in grey, then filled over the same rectangle with a
            // mirrored vertical gradient from light grey to white, and only then is its text drawn
            // in the clock color.
            RectF panel = new RectF(0.45F * radius + center, center - 0.08F * radius, 0.6F * radius + center, 0.095F * radius + center);
            paint.setARGB(255, 128, 128, 128);
            paint.setStrokeWidth(panelStrokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(panel, paint);
            paint.setShader(new LinearGradient(0.0F, panel.top, 0.0F, center, Color.rgb(245, 245, 245),
                    Color.rgb(255, 255, 255), Shader.TileMode.MIRROR));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(panel, paint);
            paint.setShader(null);
            paint.setColor(AppRomanClockWidget.getInstance().getSettings().getClockColor());
            paint.setTextSize(dateTextSize);
            // x = center + radius/1.9, about 0.526 radius, the middle of the 0.45 to 0.6 panel;
            // the extra 1 px moves the baseline slightly down.
            canvas.drawText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), radius / 1.9F + center,
                    center - (paint.ascent() + paint.descent() / 2.0F) / 2.0F + 1.0F, paint);
        }

        // Day of week panel
        if (AppRomanClockWidget.getInstance().getSettings().isDateEnabled())
        {
            paint.setARGB(255, 128, 128, 128);
            RectF panel = new RectF(0.17F * radius + center, center - 0.08F * radius, 0.42F * radius + center, 0.095F * radius + center);
            paint.setStrokeWidth(panelStrokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(panel, paint);
            paint.setShader(new LinearGradient(0.0F, panel.top, 0.0F, center, Color.rgb(245, 245, 245),
                    Color.rgb(255, 255, 255), Shader.TileMode.MIRROR));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(panel, paint);
            paint.setShader(null);

            // Formatted in English and upper-cased, e.g. TUE; any longer result is cut to three
            // letters, and names of two letters or fewer get the larger shortTextSize.
            String weekday = new SimpleDateFormat("EEE", Locale.ENGLISH).format(calendar.getTime()).toUpperCase();

            if (weekday.length() > 3)
            {
                weekday = weekday.substring(0, 3);
            }

            paint.setColor(AppRomanClockWidget.getInstance().getSettings().getClockColor());
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(weekday.length() <= 2 ? shortTextSize : longTextSize);
            // x at 0.298 radius right of center, near the middle of the 0.17 to 0.42 panel.
            canvas.drawText(weekday, 0.298F * radius + center, center - (paint.ascent() + paint.descent() / 2.0F) / 2.0F, paint);
        }

        // Month panel
        if (AppRomanClockWidget.getInstance().getSettings().isDateEnabled())
        {
            paint.setARGB(255, 128, 128, 128);
            RectF panel = new RectF(center - 0.4F * radius, center - 0.08F * radius, center - 0.6F * radius, 0.095F * radius + center);
            paint.setStrokeWidth(panelStrokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(panel, paint);
            paint.setShader(new LinearGradient(0.0F, panel.top, 0.0F, center, Color.rgb(245, 245, 245),
                    Color.rgb(255, 255, 255), Shader.TileMode.MIRROR));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(panel, paint);
            paint.setShader(null);
            paint.setColor(AppRomanClockWidget.getInstance().getSettings().getClockColor());
            // Same English, upper-case, three-letter treatment as the weekday, e.g. MAR.
            String month = new SimpleDateFormat("MMM", Locale.ENGLISH).format(calendar.getTime()).toUpperCase();
            if (month.length() > 3)
            {
                month = month.substring(0, 3);
            }
            paint.setTextSize(month.length() <= 2 ? shortTextSize : longTextSize);
            // The month text is centered half a radius left of the center.
            canvas.drawText(month, center - radius / 2.0F, center - (paint.ascent() + paint.descent() / 2.0F) / 2.0F, paint);
        }

        // Digital time
        if (AppRomanClockWidget.getInstance().getSettings().isTimeEnabled())
        {
            // Follows the device's 12/24-hour setting, so 15:07 is drawn either as 15:07, or as
            // 03:07 with a PM suffix.
            final boolean is24HourFormat = DateFormat.is24HourFormat(context);
            String time = (is24HourFormat ? new SimpleDateFormat("HH:mm", Locale.ENGLISH)
                    : new SimpleDateFormat("hh:mm", Locale.ENGLISH)).format(calendar.getTime());
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(dateTextSize);
            paint.setColor(AppRomanClockWidget.getInstance().getSettings().getClockColor());
            canvas.drawText(time, center, center - 0.32F * radius, paint);

            if (!is24HourFormat)
            {
                String amPm = new SimpleDateFormat("a", Locale.ENGLISH).format(calendar.getTime());

                // A marker longer than two characters is replaced by AM or PM, chosen from the
                // 24-hour hour.
                if (amPm.length() > 2)
                {
                    if (calendar.get(Calendar.HOUR_OF_DAY) < 12)
                    {
                        amPm = "AM";
                    }
                    else
                    {
                        amPm = "PM";
                    }
                }
                // Measured while the paint still has dateTextSize, so the suffix starts just past
                // the right edge of the centered time; it is then drawn left-aligned, in a smaller
                // size and slightly higher.
                float timeWidth = paint.measureText(time);
                paint.setTextSize(radius / 13.0F);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(amPm, timeWidth / 2.0F + center, center - 0.355F * radius, paint);
            }
        }

        // Draw hands
        paint.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.argb(128, 0, 0, 0));
        paint.setColor(Color.BLACK);
        float minutes = calendar.get(Calendar.MINUTE);
        // HOUR_OF_DAY runs from 0 to 23 and the minutes add a fraction, so 15:30 gives 15.5 * 30 =
        // 465 degrees. Since sin and cos repeat every full turn, that points the same way as 105
        // degrees, just past three o'clock.
        float hourAngle = 0.017453292F * (360.0F * (calendar.get(Calendar.HOUR_OF_DAY) + minutes / 60.0F) / 12.0F);
        float hourTipX = polarX(hourAngle, hourHandLength, center);
        float hourTipY = polarY(hourAngle, hourHandLength, center);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(hourHandWidth);
        // Each hand is first drawn as a shadowed black stroke from tip to center. The shadow is
        // then cleared and a thinner clock-colored stroke runs from the tip to innerLength. A
        // square-capped segment overlaps the inner half of that stroke, so the inner end of the
        // inlay looks square rather than round.
        canvas.drawLine(hourTipX, hourTipY, center, center, paint);
        paint.clearShadowLayer();
        paint.setColor(AppRomanClockWidget.getInstance().getSettings().getClockColor());
        paint.setStrokeWidth(hourInnerWidth);
        float hourInnerX = polarX(hourAngle, innerLength, center);
        float hourInnerY = polarY(hourAngle, innerLength, center);
        canvas.drawLine(hourTipX, hourTipY, hourInnerX, hourInnerY, paint);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        canvas.drawLine(polarX(hourAngle, (hourHandLength - innerLength) / 2.0F + innerLength, center),
                polarY(hourAngle, (hourHandLength - innerLength) / 2.0F + innerLength, center), hourInnerX, hourInnerY, paint);

        paint.setColor(Color.BLACK);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.argb(128, 0, 0, 0));
        // The minute hand ignores seconds and moves once per minute; e.g. minute 20 gives 120
        // degrees.
        float minuteAngle = 6.0F * minutes * 0.017453292F;
        float minuteTipX = polarX(minuteAngle, minuteHandLength, center);
        float minuteTipY = polarY(minuteAngle, minuteHandLength, center);
        paint.setStrokeWidth(minuteHandWidth);
        canvas.drawLine(minuteTipX, minuteTipY, center, center, paint);
        paint.clearShadowLayer();
        paint.setColor(AppRomanClockWidget.getInstance().getSettings().getClockColor());
        paint.setStrokeWidth(minuteInnerWidth);
        float minuteInnerX = polarX(minuteAngle, innerLength, center);
        float minuteInnerY = polarY(minuteAngle, innerLength, center);
        canvas.drawLine(minuteTipX, minuteTipY, minuteInnerX, minuteInnerY, paint);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        canvas.drawLine(polarX(minuteAngle, (minuteHandLength - innerLength) / 2.0F + innerLength, center),
                polarY(minuteAngle, (minuteHandLength - innerLength) / 2.0F + innerLength, center), minuteInnerX, minuteInnerY, paint);

        paint.setColor(Color.BLACK);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.argb(128, 0, 0, 0));
        // The hub is a shadowed black disc of 0.06 radius with a clock-colored disc of 0.04 radius
        // on top.
        canvas.drawCircle(center, center, centerMainRadius, paint);
        paint.setColor(AppRomanClockWidget.getInstance().getSettings().getClockColor());
        paint.clearShadowLayer();
        canvas.drawCircle(center, center, centerHoleRadius, paint);
    }

    public static void drawSecondHand(Canvas canvas, int size){
        final float radius = size / 2;
        // Lengths come from size, but the center comes from the canvas, so the hand turns about
        // the canvas center, which is where drawCentered places the face.
        final float secondHandLength = radius * 0.8F;
        final float secondHandTailLength = radius * 0.3F;
        // size/100 and size/50 are int divisions, e.g. size 400 gives 4 and 8 px.
        final float secondHandWidth = size / 100;
        final float secondHandTailWidth = size / 50;
        final float cx = canvas.getWidth() / 2;
        final float cy = canvas.getHeight() / 2;
        final float centerRadius = radius * 0.04F;
        final float shadowOffset = size / 150;
        final float shadowRadius = size / 200;

        Calendar calendar = Calendar.getInstance();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(AppRomanClockWidget.getInstance().getSettings().getClockColor());
        paint.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.argb(128, 0, 0, 0));
        // Only whole seconds at 6 degrees each, so the hand steps rather than sweeps; second 45
        // points to nine o'clock.
        float angle = calendar.get(Calendar.SECOND) * 6 * 0.017453292F;
        float tipX = polarX(angle, secondHandLength, cx);
        float tipY = polarY(angle, secondHandLength, cy);
        paint.setStrokeWidth(secondHandWidth);
        canvas.drawLine(tipX, tipY, cx, cy, paint);
        // The tail points the opposite way
        float tailAngle = (float) Math.PI + angle;
        // The tail angle adds pi, so with the shorter length the tail sticks out past the center
        // on the opposite side.
        float tailX = polarX(tailAngle, secondHandTailLength, cx);
        float tailY = polarY(tailAngle, secondHandTailLength, cy);
        paint.setStrokeWidth(secondHandTailWidth);
        canvas.drawLine(tailX, tailY, cx, cy, paint);
        paint.setColor(AppRomanClockWidget.getInstance().getSettings().getClockColor());
        paint.clearShadowLayer();
        canvas.drawCircle(cx, cy, centerRadius, paint);
    }

    public static void drawCentered(Canvas canvas, Bitmap bitmap)
    {
        // The bitmap height is the side of both the square source and the destination, so the copy
        // is never scaled; e.g. a 900 px bitmap on a 1080 x 1920 canvas lands at left 90, top 510.
        int side = bitmap.getHeight();
        int left = (canvas.getWidth() - side) / 2;
        int top = (canvas.getHeight() - side) / 2;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(bitmap, new Rect(0, 0, side, side), new Rect(left, top, side + left, side + top), paint);
    }
}
