// Stand-in for the liveness SDK's action step bar (vendor SDK, not served): a row of dots, one per
// action, filled when done, ringed when current and grey when still to come.
package com.evvemex.csg.lv5.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.megvii.detect.StepState;

import java.util.ArrayList;
import java.util.List;

public class HorizontalStepView extends FrameLayout {
    public List<StepState> stepStates = new ArrayList<>();
    public final StepsIndicator stepsIndicator;

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stepsIndicator = new StepsIndicator(context);
        addView(stepsIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static class StepsIndicator extends View {
        public List<StepState> steps = new ArrayList<>();
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public StepsIndicator(Context context) {
            super(context);
        }

        public void setStepNum(List<StepState> states) {
            steps = states;
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            int n = steps.size();
            if (n == 0) {
                return;
            }
            float r = Math.min(getHeight() / 2f, getWidth() / (3f * n));
            float gap = (getWidth() - 2 * r * n) / (n + 1);
            float cy = getHeight() / 2f;
            paint.setStrokeWidth(r / 3);
            for (int i = 0; i < n; i++) {
                float cx = gap * (i + 1) + r * (2 * i + 1);
                int state = steps.get(i).state;
                paint.setColor(state == -1 ? Color.LTGRAY : Color.GREEN);
                paint.setStyle(state == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
                canvas.drawCircle(cx, cy, state == 1 ? r : r - r / 6, paint);
            }
        }
    }
}
