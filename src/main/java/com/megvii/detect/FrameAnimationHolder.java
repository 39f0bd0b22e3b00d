/*
 * Builds and stops a looping frame animation whose frames are drawables looked up by name.
 * buildFrameAnimation returns a new AnimationDrawable without storing it. stopAnimation works on
 * the animation field, so a stop only takes effect once a caller has assigned that field.
 */
package com.megvii.detect;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class FrameAnimationHolder {
    public AnimationDrawable animation;
    public Context context;
    public View view;

    public FrameAnimationHolder(Context context, View view) {
        this.animation = null;
        this.context = null;
        this.context = context;
        this.view = view;
    }

    /**
     * Each id is a string resource whose text is the drawable's lookup key. Frames that are found
     * last 500 ms each, and missing ones are skipped. Any exception returns null, and so does
     * finding no frame at all.
     */
    public AnimationDrawable buildFrameAnimation(Context context, int ... animationId) {
        AnimationDrawable animation = new AnimationDrawable();
        animation.setOneShot(false);
        int frameCount = 0;
        for (int length = animationId.length, k = 0; k < length; k++) {
            try {
                int resId = animationId[k];
                String str = context.getString(resId);
                Drawable drawable = ResourceLookup.getInstance(context).getDrawable(str);
                if( null != drawable ){
                    animation.addFrame(drawable, 500);
                    frameCount ++;
                }

            }
            catch (Throwable th) {
                return null;
            }
        }
        if (frameCount <= 0) {
            return null;
        }
        return animation;
    }

    public void stopAnimation() {
        ((Activity) this.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable animation = FrameAnimationHolder.this.animation;
                if (animation != null) {
                    animation.stop();
                    // 8 is View.GONE, so the view also leaves the layout.
                    FrameAnimationHolder.this.view.setVisibility(8);
                }
            }
        });
    }
}
