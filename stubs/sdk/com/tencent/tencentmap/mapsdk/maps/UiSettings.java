// Stand-in for the Tencent map SDK (a renderer SDK not run here): the map's gesture and decoration settings, kept as values.
package com.tencent.tencentmap.mapsdk.maps;

public final class UiSettings {
    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private int logoPosition;
    private boolean scaleViewFadeEnable;

    public boolean isRotateGesturesEnabled() { return rotateGesturesEnabled; }

    public void setRotateGesturesEnabled(boolean enabled) { rotateGesturesEnabled = enabled; }

    public boolean isTiltGesturesEnabled() { return tiltGesturesEnabled; }

    public void setTiltGesturesEnabled(boolean enabled) { tiltGesturesEnabled = enabled; }

    public int getLogoPosition() { return logoPosition; }

    public void setLogoPosition(int position) { logoPosition = position; }

    /**
     * The margins are ignored, unlike in the SDK.
     */
    public void setLogoPositionWithMargin(int position, int top, int bottom, int left, int right) { logoPosition = position; }

    public void setScaleViewFadeEnable(boolean enable) { scaleViewFadeEnable = enable; }

    /**
     * Empty, unlike the SDK, which moves the scale bar.
     */
    public void setScaleViewPositionWithMargin(int position, int top, int bottom, int left, int right) {
    }
}
