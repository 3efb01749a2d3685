/*
 * Runs the live wallpaper's engine, which redraws the clock once per second on the main looper
 * while the wallpaper is visible. The surface and visibility callbacks record the holder, the size
 * and the visibility, and each of them funnels into drawFrame, which reposts itself. The face is
 * kept in a square bitmap between frames. That bitmap is rebuilt only when the minute changes or
 * the surface is resized, and the second hand is painted fresh over it on every frame.
 */
package com.dradazo.romanclocklivewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.dradazo.romanclocklivewallpaper.util.ClockRenderer;

/**
 * The live wallpaper. While visible, its engine draws a frame each second: the face bitmap, redrawn
 * only when the minute or the surface size changes, centred on the surface, and the second hand.
 */
public class ClockWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ClockEngine();
    }

    class ClockEngine extends Engine {

        /**
         * Scheduled frames run on the main looper, and removeCallbacks with this same runnable
         * cancels whichever frame is pending.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable drawFrame = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };

        private SurfaceHolder holder;
        private int width;
        private int height;
        private boolean visible;
        /**
         * Square cache of the face with side min(width, height); null forces a new allocation on
         * the next frame.
         */
        private Bitmap face;
        /**
         * Minutes since the epoch for which face was last drawn; -1 marks a freshly allocated
         * bitmap.
         */
        private long faceMinute;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            this.holder = holder;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.holder = holder;
            this.width = width;
            this.height = height;
            // Dropping the cached face makes the next frame allocate one at the new size, because
            // the old square may no longer fit.
            face = null;
            drawFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Drawing at once shows the clock without a one-second wait; when hidden, drawFrame
            // only cancels the pending frame, which stops the loop.
            drawFrame();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            this.holder = null;
            // Cancels the pending frame so that no frame locks a surface that is gone.
            handler.removeCallbacks(drawFrame);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(drawFrame);
        }

        private void drawFrame() {
            // Removing first keeps at most one frame queued, however many callbacks arrive.
            handler.removeCallbacks(drawFrame);
            // Returning here skips the repost, so the loop stays stopped until a visibility or
            // surface change calls in again.
            if (!visible || holder == null || width == 0 || height == 0) {
                return;
            }
            int size = Math.min(width, height);
            // Whole minutes since the epoch: for example, 125000 ms gives 2, so the face is
            // redrawn once per minute boundary.
            long minute = System.currentTimeMillis() / 60000;
            if (face == null) {
                face = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                faceMinute = -1;
            }
            // True on a new minute and always for a new bitmap, because -1 never equals a real
            // minute.
            if (minute != faceMinute) {
                ClockRenderer.drawClockFace(ClockWallpaperService.this, face, size);
                faceMinute = minute;
            }

            // lockCanvas can return null when the surface is not ready; that frame is skipped but
            // the next one is still scheduled.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    canvas.drawColor(Color.BLACK);
                    ClockRenderer.drawCentered(canvas, face);
                    ClockRenderer.drawSecondHand(canvas, size);
                } finally {
                    // Unlocking in finally means a drawing exception never leaves the surface
                    // locked.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // The next frame comes at the start of the next second.
            handler.postDelayed(drawFrame, 1000 - System.currentTimeMillis() % 1000);
        }
    }
}
