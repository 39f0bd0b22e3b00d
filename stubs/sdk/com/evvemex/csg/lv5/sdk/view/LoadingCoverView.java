// Stand-in for the liveness SDK's camera cover (vendor SDK, not served): paints the screen in the
// foreground colour around the round camera window, with a progress ring, a scan sweep and a halo.
package com.evvemex.csg.lv5.sdk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.megvii.detect.CoordinateManager;
import com.megvii.detect.CoverEndAnimatorListener;
import com.megvii.detect.SurfaceCallback;
import com.megvii.detect.UiCallback;

public class LoadingCoverView extends View {
    public enum LoadingState { IDLE, SCANNING, HALO, END }

    public volatile LoadingState state = LoadingState.IDLE;
    public ImageView colorFrameView;
    public ImageView colorLineView;
    /** Set when a new attempt starts; the next reset to 0 starts the scan sweep again. */
    public boolean scanRestartRequested;
    public int foregroundColor = Color.WHITE;
    public int progressLineColor = Color.GREEN;
    public int hintMode;
    public float progress;
    public float scanAngle;
    public float haloAlpha;
    public boolean vertical;
    public boolean readyTold;
    public ValueAnimator animator;
    public UiCallback progressCallback;
    public SurfaceCallback statusBarColorCallback;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final RectF ring = new RectF();

    public LoadingCoverView(Context context) {
        super(context);
    }

    public LoadingCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Size and place of the camera view so its preview fills the round window. */
    public RelativeLayout.LayoutParams setLayoutSize(int previewWidth, int previewHeight) {
        CoordinateManager cm = CoordinateManager.INSTANCE;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) cm.textureWidth, (int) cm.textureHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = Math.round(cm.centerY - cm.textureHeight / 2);
        return params;
    }

    public void setmProgressCallback(UiCallback callback) {
        progressCallback = callback;
    }

    public void setStatusBarColorCallback(SurfaceCallback callback) {
        statusBarColorCallback = callback;
    }

    public void setParamView(ImageView view) {
        colorLineView = view;
    }

    /** The status bar takes the same colour, so the cover reaches the top of the screen. */
    public void setForegroundColor(int color) {
        foregroundColor = color;
        if (statusBarColorCallback != null) {
            statusBarColorCallback.onStatusBarColor(color);
        }
        invalidate();
    }

    /** A flash colour as "#RRGGBB" or "RRGGBB". */
    public void setForegroundColor(String color) {
        setForegroundColor(Color.parseColor(color.startsWith("#") ? color : "#" + color));
    }

    public void setProgressLineColor(int color) {
        progressLineColor = color;
        invalidate();
    }

    /** 0 draws the grey track under the progress ring; 1 leaves the ring bare while colours flash. */
    public void setHintColor(int mode) {
        hintMode = mode;
        invalidate();
    }

    /** Progress in percent; a full ring tells the progress callback once per fill. */
    public void setProgress(float percent) {
        progress = Math.max(0, Math.min(100, percent));
        if (progress == 0 && scanRestartRequested) {
            scanRestartRequested = false;
            startScan();
        }
        if (progress < 100) {
            readyTold = false;
        } else if (!readyTold && progressCallback != null) {
            readyTold = true;
            progressCallback.onReady();
        }
        invalidate();
    }

    public void showProgress(float percent, boolean animate) {
        stopAnimator();
        if (!animate) {
            setProgress(percent);
            return;
        }
        animator = ValueAnimator.ofFloat(progress, percent);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setProgress((Float) a.getAnimatedValue());
            }
        });
        animator.addListener(new CoverEndAnimatorListener(this));
        animator.start();
    }

    public void resetProgress() {
        stopAnimator();
        haloAlpha = 0;
        setProgress(0);
    }

    public void startScan() {
        stopAnimator();
        state = LoadingState.SCANNING;
        if (colorLineView != null) {
            colorLineView.setVisibility(VISIBLE);
        }
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                scanAngle = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new CoverEndAnimatorListener(this));
        animator.start();
    }

    public void stopScan() {
        stopAnimator();
        if (colorLineView != null) {
            colorLineView.setVisibility(GONE);
        }
    }

    public void showHalo() {
        stopAnimator();
        state = LoadingState.HALO;
        haloAlpha = 1;
        invalidate();
    }

    /** The halo pulses once out and back, then the cover is in END. */
    public void startHaloAnimation() {
        stopAnimator();
        state = LoadingState.HALO;
        animator = ValueAnimator.ofFloat(1, 0.2f, 1);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                haloAlpha = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new CoverEndAnimatorListener(this));
        animator.start();
    }

    /** Full ring with its halo; the flash colour frame goes away. */
    public void showFinishState() {
        if (colorFrameView != null) {
            colorFrameView.setVisibility(GONE);
        }
        showHalo();
        setProgress(100);
    }

    /** The scan line runs across the window (vertical) or along it (horizontal). */
    public void showVerticalLayout() {
        vertical = true;
        if (colorLineView != null) {
            colorLineView.setRotation(90);
        }
    }

    public void showHorizontalLayout() {
        vertical = false;
        if (colorLineView != null) {
            colorLineView.setRotation(0);
        }
    }

    public void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        CoordinateManager cm = CoordinateManager.INSTANCE;
        float r = cm.circleRadius > 0 ? cm.circleRadius : getWidth() * 0.425f;
        float cx = getWidth() / 2f;
        float cy = cm.centerY > 0 ? cm.centerY : getHeight() * 0.37f;
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addCircle(cx, cy, r, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(foregroundColor);
        canvas.drawPath(path, paint);
        float stroke = r * 0.04f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        ring.set(cx - r - stroke, cy - r - stroke, cx + r + stroke, cy + r + stroke);
        if (hintMode == 0) {
            paint.setColor(Color.LTGRAY);
            canvas.drawOval(ring, paint);
        }
        paint.setColor(progressLineColor);
        canvas.drawArc(ring, -90, 360 * progress / 100, false, paint);
        if (state == LoadingState.SCANNING) {
            canvas.drawArc(ring, scanAngle - 90, 45, false, paint);
        }
        if (haloAlpha > 0) {
            paint.setAlpha((int) (haloAlpha * 80));
            paint.setStrokeWidth(stroke * 3);
            canvas.drawCircle(cx, cy, r + stroke * 3, paint);
        }
    }
}
