/*
 * Draws a radar-style scanning overlay with a translucent backdrop, a crosshair, three rings, a
 * centre dot, fading blips, a localized caption and a rotating sweep gradient. Once
 * setScaning(true) is called, scanRunnable adds speed to sweepAngle every 10 ms, rotates
 * rotateMatrix to match and posts a redraw. onDraw reads that angle to fade each blip, then
 * applies the matrix so that only the sweep turns. The centre, radius and rings are worked out in
 * onDraw from the view size, while the caption box is fixed the first time it is computed.
 */
package com.evvemex.csg.lv5.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.evvemex.csg.lv5.sdk.R;
import com.megvii.detect.AppConfig;
import com.megvii.detect.DimenUtils;
import com.megvii.detect.ExpandMode;
import com.megvii.detect.LivenessFlags;
import com.megvii.detect.ModelLoader;
import com.megvii.detect.Particle;
import com.megvii.detect.ResourceLookup;

import java.util.concurrent.CopyOnWriteArrayList;

public class RadarView extends View {

  public float centerX = 0;
  public float centerY = 0;
  public float customCenterY = 0;
  public float innerRingRadius;
  public float midRingRadius;
  public float outerRingRadius;
  public float dotRadius;

  public Context context;

  public float radius;
  public Paint backgroundPaint;
  public Paint strokePaint;
  public Paint sweepPaint;
  public Shader sweepShader;
  public Paint dotPaint;

  public int layoutWidth = 0;
  public float textLeft = 0, textTop = 0, textRight = 0, textBottom = 0;
  public RectF textRect;
  public TextPaint textPaint;
  public String cameraParamText;
  public float centerYRatio;

  public Matrix rotateMatrix = null;
  // a list of blip, which are two-dimension points to be drawn
  public CopyOnWriteArrayList<Particle> blips = new CopyOnWriteArrayList<>();
  // 是否正在扫描
  public boolean scanning = false;
  // 扫描的角度, 从north,顺时针方向
  public int sweepAngle = 270;
  // 扫描的速度(每1/100秒,多少度)
  public int speed = 1;

  public Handler handler = new Handler();

  /**
   * This reschedules itself only while scanning is true, so setScaning(false) ends the loop at the
   * next tick.
   */
  public Runnable scanRunnable = new Runnable() {
    @Override
    public void run() {
      if (!scanning) {
        return;
      }
      sweepAngle += speed;
      // The matrix is made by the first onDraw; until then only the angle advances.
      if (rotateMatrix != null) {
        rotateMatrix.setRotate(sweepAngle, centerX, centerY);
      }
      postInvalidate();

      // The wrap happens after the redraw is posted; with speed 1 the angle runs 270 up to 360, is
      // stored as 0, then climbs again.
      sweepAngle = sweepAngle == 360 ? 0 : sweepAngle;

      postDelayed(this, 10/* 10 ms, 1/100 s */);
    }
  };

  public boolean expanded;

  public RadarView(Context context) {
    this(context, null);
  }

  public RadarView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public int viewHeight;
  public int viewWidth;

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    viewWidth = w;
    viewHeight = h;
  }

  /**
   * expanded is true if either the face config or a full fold state asks for it; it picks the
   * larger vertical centre ratio and the smaller radius factor.
   */
  public final void init(Context context) {
    this.context = context;
    boolean isFullExpand = AppConfig.getInstance().foldState == ExpandMode.FULL_EXPAND;
    expanded = ModelLoader.getFaceConfig(context).expandEnabled || isFullExpand;
    backgroundPaint = new Paint();
    backgroundPaint.setAntiAlias(true);
    backgroundPaint.setStyle(Paint.Style.FILL);
    backgroundPaint.setColor(Color.parseColor("#99000000"));

    strokePaint = new Paint();
    strokePaint.setAntiAlias(true);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setColor(Color.parseColor("#51FFFFFF"));

    sweepPaint = new Paint();
    sweepPaint.setAntiAlias(true);
    sweepPaint.setStyle(Paint.Style.FILL);

    dotPaint = new Paint();
    dotPaint.setAntiAlias(true);
    dotPaint.setStyle(Paint.Style.FILL);
    dotPaint.setColor(Color.WHITE);

    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setColor(Color.WHITE);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setTextSize(DimenUtils.dp(context, LivenessFlags.collecting ? 16.0f : 20.0f));
    textRect = new RectF();
    int size = DimenUtils.dp(context, 8.0f);
    Particle dot = new Particle(size, 210.0f, 0.6f);
    blips.add(dot);
    dot = new Particle(size, 340.0f, 0.6f);
    blips.add(dot);
    dot = new Particle(DimenUtils.dp(context, 5.0f), 80.0f, 0.3f);
    blips.add(dot);

    Path path = new Path();
    centerYRatio = expanded ? 0.54f : 0.37f;
  }

  public void setCenterYParam(float customCenterY) {
    this.customCenterY = customCenterY;
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (viewWidth == 0) {
      viewWidth = getWidth();
    }
    if (viewHeight == 0) {
      viewHeight = getHeight();
    }
    // A nonzero customCenterY replaces centerY on every frame; zero leaves the centre derived from
    // the height.
    if (customCenterY != 0) {
      centerY = customCenterY;
    }
    if (centerX == 0) {
      centerX = viewWidth / 2;
    }
    if (centerY == 0) {
      // With a height of 1000, a non-expanded view puts the centre at 1000 * 0.37 * 1.08 = 399.6
      // and an expanded view at 540.
      centerY = (!expanded ? viewHeight * centerYRatio * 1.08f : viewHeight * centerYRatio);
    }

    layoutWidth = DimenUtils.dp(context, 320.0f);

    if (viewWidth * 1.0f / viewHeight > 0.75) {
      String ratioText = "radar view w / h = " + viewWidth * 1.0f / viewHeight;
      radius = Math.min(viewHeight, viewWidth) * (expanded ? 0.6f : 0.65f) / 2;
    } else {
      radius = Math.min(viewHeight, viewWidth) * (expanded ? 0.6f : 0.85f) / 2;
    }

    radius = Math.min(viewHeight, viewWidth) * (expanded ? 0.6f : 0.85f) / 2;

    // With 720 as the smaller side and expanded false, radius is 720 * 0.85 / 2 = 306, which gives
    // rings of 91.8, 183.6 and 275.4.
    innerRingRadius = radius * 0.3f;
    midRingRadius = radius * 0.6f;
    outerRingRadius = radius * 0.9f;
    dotRadius = DimenUtils.dp(context, 10.0f);
    // text box position is computed only once
    if (textTop == 0) {
      // After this block textTop is nonzero, so the box keeps its first position. It is 20dp tall,
      // ends 20dp above the point half a radius below the centre, and is 320dp wide, centred
      // horizontally.
      textBottom = centerY + radius / 2 - DimenUtils.dp(context, 20.0f);
      textTop = textBottom - DimenUtils.dp(context, 20.0f);
      textLeft = (viewWidth - layoutWidth) / 2;
      textRight = textLeft + layoutWidth;
    }

    // A circle three times the radius is drawn to dim the area around the radar.
    canvas.drawCircle(centerX, centerY, radius * 3, backgroundPaint);
    canvas.drawLine(0, centerY, viewWidth, centerY, strokePaint);
    canvas.drawLine(centerX, 0, centerX, viewHeight, strokePaint);

    canvas.drawCircle(centerX, centerY, innerRingRadius, strokePaint);
    canvas.drawCircle(centerX, centerY, midRingRadius, strokePaint);
    canvas.drawCircle(centerX, centerY, outerRingRadius, strokePaint);

    // 先画中心圆点
    dotPaint.setAlpha(255);
    canvas.drawCircle(centerX, centerY, dotRadius, dotPaint);
    // 2. points fly out
    if (scanning) {
      canvas.save();
      canvas.translate(centerX, centerY);
      for (Particle blip : blips) {
        // 判断角度, 如果相交,则招测原始亮度
        if (Math.abs(sweepAngle - blip.y) <= 6.0f && blip.life == 0) {
          // 让点亮点一会儿才消失
          blip.life = blip.size;
        }

        // see the weakening brightness
        // Conversion to correct value from [0, 90]°, as 270'north' is clock-wise starting point
        float realAngle = (sweepAngle + 360 - blip.y) % 360.0f;
        // Alpha falls in a straight line from blip.size when the sweep is on the blip to 0 at 90
        // degrees past it, and stays 0 after that; for example, 30 degrees past with a size of 24
        // gives (60 / 90) * 24 = 16.
        blip.life = Math.max(0, (int) ((90.0f - realAngle) / 90.0f * blip.size));

        dotPaint.setAlpha(blip.life);
        // The canvas origin is now the centre, so blip.y is used as an angle in whole degrees on
        // screen axes, with y pointing down. blip.speed scales the radius to give the blip's
        // distance, and blip.x is used as its drawn radius.
        float dotX = (float) Math.cos((int) blip.y * Math.PI / 180.0) * radius * blip.speed;
        float dotY = (float) Math.sin((int) blip.y * Math.PI / 180.0) * radius * blip.speed;
        canvas.drawCircle(dotX, dotY, blip.x/* the size of Blip*/, dotPaint);
      }
      canvas.restore();
    }

    // 4. text
    canvas.save();
    textRect.set(textLeft, textTop, textRight, textBottom);
    Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
    float baseline =
        (textRect.bottom + textRect.top - fontMetrics.bottom - fontMetrics.top) / 2;

    // The first lookup gives a key string, and ResourceLookup maps that key to the string resource
    // whose text is shown.
    cameraParamText = context.getString(R.string.key_liveness_home_camera_parameter_text);
    cameraParamText = getResources().getString(ResourceLookup.getInstance(context).getStringResId(cameraParamText));

    StaticLayout staticLayout = new StaticLayout(cameraParamText, textPaint, (int) (2 * radius),
        Layout.Alignment.ALIGN_NORMAL, 1f, 0.0F, false);
    canvas.translate(textRect.centerX(), textRect.top);
    staticLayout.draw(canvas);
    canvas.translate(-textRect.centerX(), -baseline);
    canvas.restore();

    // 3. fan-shaped radial gradients
    if (sweepShader == null) {
      // The resource is looked up on every frame. The four colours are spread evenly because
      // positions is null; only the last quarter becomes opaque, which leaves a bright edge with a
      // transparent fan behind it.
      sweepShader = new SweepGradient(centerX, centerY, new int[] {
          Color.parseColor("#00FFFFFF"), Color.parseColor("#00FFFFFF"),
          Color.parseColor("#00FFFFFF"), Color.parseColor("#BFFFFFFF")
      }, null);
    }
    sweepPaint.setShader(sweepShader);

    // The matrix is made here at 270 degrees, pointing north; scanRunnable updates it only after
    // it exists.
    if (rotateMatrix == null) {
      rotateMatrix = new Matrix();
      rotateMatrix.setRotate(270, centerX, centerY);// 270 starting north
    }

    // 4. circle with the sweep shader, rotated by rotateMatrix
    canvas.concat(rotateMatrix);
    canvas.drawCircle(centerX, centerY, radius, sweepPaint);
  }

  /**
   * A call with the current state does nothing. Stopping only clears the flag, and scanRunnable
   * then exits on its next run.
   */
  public void setScaning(boolean scan) {
    if (scan == scanning) {
      return;
    }

    scanning = scan;
    if (scanning) {
      // A tick still pending from before a stop would run a second loop beside the new one.
      removeCallbacks(scanRunnable);
      handler.removeCallbacks(scanRunnable);
      handler.post(scanRunnable);
    }
  }

  /**
   * speed is the number of degrees the sweep moves per 10 ms tick.
   */
  public void setSpeed(int speed) {
    this.speed = speed;
    invalidate();
  }
}
