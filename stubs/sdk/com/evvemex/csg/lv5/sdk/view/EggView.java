// Stand-in for the liveness SDK's egg mask of the distance check (vendor SDK, not served): a colored screen with an egg-shaped window onto the camera.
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

import com.megvii.detect.ProgressListener;

public class EggView extends View {
    /** What the egg shows: the steps of the distance check. */
    public enum AnimationState { FarMirror, Moving, Guide_Strong, NearMirror, Progressing, WhiteBlance, Finish }

    /** The egg is this much taller than wide. */
    private static final float EGG = 1.25f;
    public ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000L);
    public ValueAnimator pulseAnimator;
    public ValueAnimator sweepAnimator;
    public int pulseAlpha = 255;
    public float sweepRatio;
    public float moveRatio;
    private AnimationState state = AnimationState.FarMirror;
    private float percentSmall = 0.5f, percentBig = 0.7f, growRatio, progressRatio, scaleCamera = 4f / 3;
    private boolean offsetOpen;
    private int bgColor = Color.WHITE;
    private ProgressListener statusBarCallback;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EggView(Context context) {
        super(context);
    }

    public EggView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page that hears the egg: it is told each background color (setBgColor). */
    public void setProgressCallback(ProgressListener listener) {
        statusBarCallback = listener;
    }

    public void setStatusBarColorCallback(ProgressListener listener) {
        statusBarCallback = listener;
    }

    public void setAnimationState(AnimationState state) {
        this.state = state;
    }

    public void refresh() {
        invalidate();
    }

    public void setScaleCamera(float ratio) {
        scaleCamera = ratio;
        invalidate();
    }

    public void setGrowRatio(float ratio) {
        growRatio = ratio;
        invalidate();
    }

    public void setProgressRatio(float ratio) {
        progressRatio = ratio;
        invalidate();
    }

    public void setPercentWidthBig(float percent) {
        percentBig = percent;
        invalidate();
    }

    public void setPercentWidthSmall(float percent) {
        percentSmall = percent;
        invalidate();
    }

    public void setOffsetOpen(boolean open) {
        offsetOpen = open;
    }

    /** Paints the screen around the egg in this color and hands it to the status bar callback. */
    public void setBgColor(int color) {
        bgColor = color;
        if (statusBarCallback != null) statusBarCallback.onStatusBarColor(color);
        invalidate();
    }

    public void stopAnimations() {
        for (ValueAnimator a : new ValueAnimator[]{animator, pulseAnimator, sweepAnimator}) {
            if (a != null) a.cancel();
        }
    }

    public int getRadiusBig() {
        return (int) (getWidth() * percentBig / 2);
    }

    public int getCenterYOrg() {
        return (int) (getHeight() * 0.4f);
    }

    public int getCenterYBig() {
        return getCenterYOrg();
    }

    public int getEggFrameTop() {
        return (int) (getCenterYBig() - getRadiusBig() * EGG);
    }

    public int getEggFrameBottom() {
        return (int) (getCenterYBig() + getRadiusBig() * EGG);
    }

    /** The egg's half width now: far size, growing while moving closer, near size after. */
    private float radius() {
        float small = getWidth() * percentSmall / 2, big = getRadiusBig();
        boolean far = state == AnimationState.FarMirror || state == AnimationState.Moving;
        return far ? small + (big - small) * Math.max(growRatio, moveRatio) : big;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float r = radius(), cx = getWidth() / 2f, cy = getCenterYOrg();
        RectF egg = new RectF(cx - r, cy - r * EGG, cx + r, cy + r * EGG);
        Path mask = new Path();
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addOval(egg, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        canvas.drawPath(mask, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 4);
        paint.setColor(Color.LTGRAY);
        paint.setAlpha(state == AnimationState.FarMirror ? pulseAlpha : 255);
        canvas.drawOval(egg, paint);
        paint.setColor(Color.rgb(0x2b, 0x9c, 0xff));
        if (state == AnimationState.Guide_Strong) canvas.drawArc(egg, sweepRatio * 360 - 90, 90, false, paint);
        if (state == AnimationState.Progressing) canvas.drawArc(egg, -90, progressRatio * 360, false, paint);
        if (state == AnimationState.Finish) canvas.drawOval(egg, paint);
    }
}
