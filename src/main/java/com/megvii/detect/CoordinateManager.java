/*
 * Computes and holds the on-screen layout of the liveness view: a face circle, the camera texture
 * rectangle around it, a scaled preview rectangle, and y positions for tips, the action image and
 * a vertical-device hint. init derives every field from the surface size, the camera preview size
 * and stored preferences. It picks either a default layout or a custom-background / fully expanded
 * layout. The shared INSTANCE keeps this state, so init must run before calcImageY, getTopOffset
 * or getTipsY, which read textureTop, circleRadius, centerY and context. The normalized corners
 * are wrapped in two Transform objects.
 */
package com.megvii.detect;

import android.content.Context;

import com.evvemex.csg.lv5.sdk.R;

public class CoordinateManager {

  /**
   * Every init call overwrites this one shared layout in place.
   */
  public static final CoordinateManager INSTANCE = new CoordinateManager();

  /**
   * Fraction of the texture size used for the preview rectangle; init sets 0.85 when mainPageStyle
   * is 2, else 0.78.
   */
  public float previewScale = 0.78f;

  public float circleRadius = 0;

  public float textureTop;

  public float textureWidth;

  public float textureHeight;

  public float previewTextureWidth;

  public float previewTextureHeight;

  /**
   * aX, aY, bX and bY are the texture rectangle's top-left and bottom-right corners, as fractions
   * of the surface width and height.
   */
  public float aX;

  public float aY;

  public float bX;

  public float bY;

  public float aX_preview;

  public float aY_preview;

  public float bX_preview;

  public float bY_preview;

  public float verticalWidth;

  public float verticalHeight;

  public float verticalY;

  public Context context;

  public float centerY;

  public float centerX = 0;

  public float centerRatio;

  public float blurCenterX;

  public float blurCenterY;

  public float countDownTipsY;

  public float colorTipsY;

  public float failTipsY;

  public float actionTipsY;

  public float finishTipsY;

  public float imageY;

  public float imageAdjustSize;

  public float frameWidth;

  public float frameHeight;

  /**
   * Set by init only when the action image had to be resized because it did not fit above the
   * texture.
   */
  public boolean isCustomAdjusted = false;

  public Transform transform;

  public Transform transformPreview;

  /**
   * wbLeft and wbRight are fractions of previewTextureHeight, clamped by init to 0..1.
   */
  public float wbRight;

  public float wbLeft;

  public void init(Context context, int surfaceWidth, int surfaceHeight, int previewWidth, int previewHeight) {
    // Any zero dimension returns at once and leaves every field as it was, since the ratios below
    // divide by these sizes.
    if (0 == surfaceHeight || 0 == surfaceWidth || 0 == previewWidth || 0 == previewHeight) return;
    this.context = context;
    ExpandMode expandMode = AppConfig.getInstance().foldState;
    // Yields 1 (custom layout) when the customized background preference is on or the device is
    // fully expanded.
    int isCustomBgStyle = PreferenceStore.load(context).enableCustomizedBg || ExpandMode.FULL_EXPAND == expandMode ? 1 : 0;
    centerRatio = 0 == isCustomBgStyle ? 0.37f : 0.54f;
    if (0 != isCustomBgStyle) {
      // In the custom layout the frame's first side is the surface height and the other follows
      // the preview aspect; for example 1920 with a 640x480 preview gives frameHeight 2560.
      frameWidth = surfaceHeight;
      frameHeight = 1.f * previewWidth / previewHeight * frameWidth;
    }
    isCustomAdjusted = false;
    if (0 == isCustomBgStyle) {
      // Example: a 1080x1920 surface has ratio 0.5625, so diameter = 0.85 * 1080 = 918, radius 459
      // and center (540, 710.4).
      float widthRatio = 1.f * surfaceWidth / surfaceHeight;
      // 宽高比大于 0.75 时圆的直径取宽度的 65%, 否则取 85%
      float diameter;
      if (widthRatio > 0.75d) {
        String tipsWH = "w / h = " + widthRatio;
        diameter = 0.65f * surfaceWidth;
      } else {
        diameter = surfaceWidth * 0.85f;
      }
      circleRadius = diameter / 2;
      centerX = surfaceWidth / 2f;
      centerY = surfaceHeight * centerRatio;
    } else {
      // Custom layout: the diameter is 60% of frameWidth, centerX is half of frameHeight, and
      // centerY is 0.54 of frameWidth.
      circleRadius = 0.6f * frameWidth / 2;
      centerX = frameHeight / 2;
      centerY = frameWidth * centerRatio;
    }
    String templateY = "init: u_center_y = " + centerY;
    String templateR = "init: u_circle_redius = " + circleRadius;
    String templateY2 = "init: textureTop = " + textureTop;
    // Top edge of the square around the circle: 710.4 - 459 = 251.4 in the example.
    textureTop = centerY - circleRadius;
    float ratio = (float) (previewWidth / (previewHeight * 1.0));
    // The texture's width (default) or height (custom) is the rounded diameter, and the other side
    // scales by the preview aspect. Example: 918 and round(918 * 4 / 3) = 1224 for a 640x480
    // preview.
    float textureBaseSize = Math.round(circleRadius * 2);
    if (0 == isCustomBgStyle) {
      textureWidth = textureBaseSize;
      textureHeight = Math.round(textureBaseSize * ratio);
    } else {
      textureHeight = textureBaseSize;
      textureWidth = Math.round(textureBaseSize * ratio);
    }
    boolean isLandingBigScale = PreferenceStore.load(context).mainPageStyle == 2;
    previewScale = isLandingBigScale ? 0.85f : 0.78f;
    // Example at scale 0.78: round(918 * 0.78) = 716 by round(1224 * 0.78) = 955.
    previewTextureWidth = Math.round(textureWidth * previewScale);
    previewTextureHeight = Math.round(textureHeight * previewScale);

    // The subtraction and halving use ints, so an odd difference truncates before normalizing.
    // Example: (1080 - 918) / 2 / 1080 = 0.075, and bX mirrors it to 0.925.
    aX = (surfaceWidth - (int) textureWidth) / 2 / (float) surfaceWidth;
    // Centers the texture vertically on the circle center: round(710.4 - 612) / 1920 = 98 / 1920,
    // about 0.051; bY then adds 1224 / 1920.
    aY = Math.round(centerRatio * surfaceHeight - textureHeight / 2) / (float) surfaceHeight;
    bX = 1 - aX;
    bY = aY + textureHeight / surfaceHeight;

    // Same horizontal centering for the smaller preview rectangle: (1080 - 716) / 2 / 1080, about
    // 0.169.
    aX_preview = (surfaceWidth - (int) previewTextureWidth) / 2 / (float) surfaceWidth;
    // 非定制背景时预览区域整体下移一点
    aY_preview = Math.round((0 == isCustomBgStyle ? centerRatio + 0.02f : centerRatio)
      * surfaceHeight - previewTextureHeight / 2) / (float) surfaceHeight;
    bX_preview = 1 - aX_preview;
    bY_preview = aY_preview + previewTextureHeight / surfaceHeight;

    imageY = textureTop * 0.3f;

    int actionAnimationImageSize = context.getResources().getDimensionPixelSize(R.dimen.action_animation_image_size);
    int animType = PreferenceStore.load(context).actionAnimType;
    int customHeadSize = DisplayUtils.dpToPx(context, 56);
    int normalSpaceSize = DisplayUtils.dpToPx(context, 36);

    String templateTop = "init: textureTop=" + textureTop;
    String templateHead = "init: customSize=" + customHeadSize;
    String templateImage = "init: imageSize=" + actionAnimationImageSize;

    // 定制和默认类型礼让一下空间
    if(1 == animType || 2 == animType) {
      // Room left above the texture after a 56dp head area and the image. When it is not negative,
      // the image keeps its resource size and is centered in that room.
      float space = textureTop - customHeadSize - actionAnimationImageSize;
      if (space >= 0) {
        imageAdjustSize = actionAnimationImageSize;
        imageY = customHeadSize + space / 2f;
      } else {
        // No room: the image size becomes 1.1 times the gap above the texture minus 36dp, and the
        // image is placed 36dp plus 5% of that size from the top.
        float v = (textureTop - normalSpaceSize) * 1.1f;
        imageAdjustSize = v;
        float space2 = normalSpaceSize + imageAdjustSize * 0.05f;
        imageY = space2;
        isCustomAdjusted = true;
      }
    } else {
      // Other animation types keep the resource size and place the image two thirds of the way
      // down the gap above it.
      imageAdjustSize = actionAnimationImageSize;
      imageY = (textureTop - actionAnimationImageSize) * 2.f / 3;
    }
    String templateImageY = "init: imageY=" + imageY;
    // A texture top smaller than the image gives a negative y, so it is clamped to 0.
    if (imageY < 0) {
      imageY = 0;
    }
    String templateImageY1 = "init: imageY=" + imageY;

    // Collecting builds put the countdown half a surface width below the circle center, action
    // tips 22dp lower and failure tips at the countdown height.
    if(BuildFlags.collecting) {
      countDownTipsY = (float) (centerY + surfaceWidth / 2.0);
      actionTipsY = countDownTipsY + DisplayUtils.dpToPx(context, 22);
      failTipsY = countDownTipsY;
      finishTipsY = centerY;
    } else {
      if (0 == isCustomBgStyle) {
        // Action tips sit half a radius plus 24dp above the center, scaled by 1.08 here and 1.03
        // in the custom layout. The countdown goes 24dp or 16dp higher than that.
        float actionY = centerY - circleRadius / 2 - DisplayUtils.dpToPx(context, 24);
        actionTipsY = actionY * 1.08f;
        countDownTipsY = actionY * 1.08f - DisplayUtils.dpToPx(context, 24);
        finishTipsY = centerY;
      } else {
        float actionY = centerY - circleRadius / 2 - DisplayUtils.dpToPx(context, 24);
        actionTipsY = actionY * 1.03f;
        countDownTipsY = actionY * 1.03f - DisplayUtils.dpIntToPx(context, 16);
        finishTipsY = centerY - DisplayUtils.dpIntToPx(context, 20);
      }
    }
    colorTipsY = textureTop * 0.3f;

    // 竖屏提示
    verticalWidth = circleRadius * 1.1f;
    // The hint height follows from its width by a fixed aspect divisor.
    verticalHeight = verticalWidth / 1.4615384f;
    int offset = DisplayUtils.dpToPx(context, 6);
    int homeDeviceImageSize = context.getResources()
      .getDimensionPixelSize(R.dimen.face_liveness_home_device_vertical_remind_size);
    // Collecting builds center the hint on the circle center. Otherwise it moves up by half the
    // device image size and half a 6dp offset.
    if(BuildFlags.collecting) {
      verticalY = (float) (centerY - verticalHeight / 2);
    } else {
      verticalY = (float) (centerY - verticalHeight / 2 - homeDeviceImageSize / 2f - offset / 2f);
    }

    transform = new Transform(aX, aY, bX, bY);
    transformPreview = new Transform(aX_preview, aY_preview, bX_preview, bY_preview);

    // The blur center sits 8% below the texture middle. wbRight and wbLeft differ by the diameter
    // over previewTextureHeight. Example: blurCenterY = 612 * 1.08 = 660.96, blurSpaceDp = 201.96
    // - 1224 * 0.22 / 2 = 67.32, wbRight = 1 - 67.32 / 955, about 0.93. wbLeft = 0.93 - 918 / 955
    // is below zero and is clamped to 0.
    blurCenterX = textureWidth / 2f;
    blurCenterY = textureHeight / 2f * 1.08f;
    float blurSpace = blurCenterY - circleRadius;
    float blurSpaceDp = blurSpace - textureHeight * (1 - previewScale) / 2;
    wbRight = 1 - blurSpaceDp / previewTextureHeight;
    wbLeft = wbRight - circleRadius * 2 / previewTextureHeight;
    if (wbRight > 1) {
      wbRight = 1;
    }
    if (wbLeft < 0) {
      wbLeft = 0;
    }
  }

  @Override
  public String toString() {
    return "CoordinateManager{" +
      "previewScale=" + previewScale +
      ", u_circle_redius=" + circleRadius +
      ", u_center_x=" + centerX +
      ", u_center_y=" + centerY +
      ", u_blur_center_x=" + blurCenterX +
      ", u_blur_center_y=" + blurCenterY +
      ", textureTop=" + textureTop +
      ", failTipsY=" + failTipsY +
      ", actionTipsY=" + actionTipsY +
      ", finishTipsY=" + finishTipsY +
      ", countDownTipsY=" + countDownTipsY +
      ", colorTipsY=" + colorTipsY +
      ", aX=" + aX +
      ", aY=" + aY +
      ", bX=" + bX +
      ", bY=" + bY +
      ", aX_preview=" + aX_preview +
      ", aY_preview=" + aY_preview +
      ", bX_preview=" + bX_preview +
      ", bY_preview=" + bY_preview +
      ", textureWidth=" + textureWidth +
      ", textureHeight=" + textureHeight +
      ", previewTextureWidth=" + previewTextureWidth +
      ", previewTextureHeight=" + previewTextureHeight +
      ", imageY=" + imageY +
      ", imageAdjustSize=" + imageAdjustSize +
      ", verticalY=" + verticalY +
      ", verticalWidth=" + verticalWidth +
      ", verticalHeight=" + verticalHeight +
      ", isCustomAdjusted=" + isCustomAdjusted +
      ", transform=" + transform +
      ", transformPreview=" + transformPreview +
      ", wbLeft=" + wbLeft +
      ", wbRight=" + wbRight +
      '}';
  }

  /**
   * 根据最小间距和可用空间计算动作图片的 Y 坐标.
   */
  public float calcImageY(int spaceMin, int space) {
    // Reads textureTop and circleRadius from init and also overwrites the imageY field. The
    // reserved space is capped at 16% of the diameter. Example: radius 459 gives a cap of 146.88;
    // textureTop 251.4, spaceMin 40 and space 100 give textureTopCopy 211. So imageY = 40 + (211 -
    // 100) / 2 = 55.5 + 40 = 95.5.
    float adjustCircleMaskSpace = (circleRadius * 2) * 0.16f;
    float realTextureTop = textureTop;
    float textureTopCopy = (int) (realTextureTop - spaceMin);
    if (!(textureTopCopy <= Math.min(space, adjustCircleMaskSpace))) {
      imageY = spaceMin + (textureTopCopy - Math.min(space, adjustCircleMaskSpace)) / 2f;
    } else {
      // When the room above the texture is at most the reserved space, the image sits at spaceMin.
      imageY = spaceMin;
    }
    return imageY;
  }

  /**
   * Collecting builds return 24dp above the texture top. Otherwise it returns the circle bottom
   * when the customized background is on, else the circle bottom plus 36dp.
   */
  public float getTopOffset() {
      if(BuildFlags.collecting) {
      return textureTop - DisplayUtils.dpToPx(context, 24);
    } else {
      boolean enableCustomizedBg = PreferenceStore.load(context).enableCustomizedBg;
      return enableCustomizedBg ? centerY + circleRadius : textureTop + circleRadius * 2 + DisplayUtils.dpToPx(context, 36);
    }
  }

  /**
   * Non-collecting builds return the midpoint between textureTop and offset; collecting builds
   * ignore offset.
   */
  public float getTipsY(int offset) {
    if (BuildFlags.collecting) {
      return failTipsY;
    } else {
      return (textureTop + offset) / 2;
    }

  }
}
