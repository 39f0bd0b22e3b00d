// Stand-in for the liveness SDK's prompt marquee (vendor SDK, not served): one line of text that
// scrolls from right to left while enabled and wider than the view.
package com.evvemex.csg.lv5.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class HorizontalMarqueeView extends View {
    public String text = "";
    public boolean marqueeEnabled;
    public float offset;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalMarqueeView(Context context) {
        this(context, null);
    }

    public HorizontalMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        setMarqueeTextSize(15);
    }

    public void setMarqueeTv(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setMarqueeTextSize(int sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setMarqueeTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setMarqueeEnabled(boolean enabled) {
        marqueeEnabled = enabled;
        invalidate();
    }

    /** The text starts again at its first letter. */
    public void restartMarquee() {
        offset = 0;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float width = paint.measureText(text);
        float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
        if (!marqueeEnabled || width <= getWidth()) {
            canvas.drawText(text, Math.max(0, (getWidth() - width) / 2), y, paint);
            return;
        }
        // Two copies one gap apart, so the line wraps round without a jump.
        float gap = getWidth() / 3f;
        canvas.drawText(text, -offset, y, paint);
        canvas.drawText(text, width + gap - offset, y, paint);
        offset = (offset + 2) % (width + gap);
        postInvalidateOnAnimation();
    }
}
