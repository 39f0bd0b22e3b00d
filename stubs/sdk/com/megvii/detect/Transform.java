// Stand-in for the liveness SDK's texture corners (vendor SDK, not served): the 0..1 corners a (top left) and b (bottom right).
package com.megvii.detect;

public class Transform {
    public final float aX, aY, bX, bY;

    public Transform(float aX, float aY, float bX, float bY) {
        this.aX = aX;
        this.aY = aY;
        this.bX = bX;
        this.bY = bY;
    }

    @Override
    public String toString() {
        return "Transform{" + aX + ", " + aY + ", " + bX + ", " + bY + "}";
    }
}
