/*
 * A drag strip whose inflated content can be pulled to the right. On release it either settles at
 * the far side and fires a callback, or snaps back to where it started. This view's
 * onInterceptTouchEvent and onTouchEvent pass every event to a ViewDragHelper built over the
 * inflated content group. The helper's callback tracks the horizontal offset, and computeScroll
 * drives the settle animation frame by frame. The start and end points are re-read from the first
 * child on each layout, once onFinishInflate has stored that child.
 */
package com.dorrenor.widget.slide;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrenor.widget.R;
import androidx.customview.widget.ViewDragHelper;

/**
 * 滑块滑动到最右边函数
 */
public class SlideRightViewFixed extends LinearLayout {
    ViewGroup slideContent;
    //左侧左边的起始位置
    private Point leftPoint = new Point();
    //右侧左边的起始位置
    private Point rightPoint = new Point();
    private ViewDragHelper dragHelper;
    private View childView;
    /**
     * Slide的偏移
     */
    private int slideOffset;
    private TextView tvRight;
    private TextView tvSlideText;
    /**
     * Fraction of this view's width that a drag must exceed to count as complete; setMoveRatio
     * accepts only values strictly between 0 and 1.
     */
    private float moveRatio = 0.4f;
    private OnReleasedListener releasedListener;

    public SlideRightViewFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.slide_right_child, this);
        slideContent = (ViewGroup) findViewById(R.id.slideContent);
        // A sensitivity of 1.0 keeps the helper's default touch slop.
        dragHelper = ViewDragHelper.create(slideContent, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Any child under the pointer may be captured, so no view is excluded from
                // dragging.
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // The raw position, even a negative one, is kept for the release check. The
                // returned value stops the view at 0, so it can never move left of its container's
                // edge.
                slideOffset = left;
                return Math.max(0, left);
            }


            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                //横向偏移量大于宽度的moveRatio倍则滚动到右侧并回调
                if (slideOffset > getWidth() * moveRatio) {
                    // Example: a width of 500 and a ratio of 0.4 give a threshold of 200. A
                    // release at offset 250 settles at the child's right edge and fires the
                    // listener; one at 150 returns to the left point. The listener is called as
                    // the settle starts.
                    dragHelper.settleCapturedViewAt(rightPoint.x, rightPoint.y);
                    invalidate();
                    if (releasedListener != null)
                        releasedListener.onReleased();
                } else {
                    dragHelper.settleCapturedViewAt(leftPoint.x, leftPoint.y);
                    invalidate();
                }
                // The reset means a later capture that is released without any movement falls back
                // to the left point.
                slideOffset = 0;
                super.onViewReleased(releasedChild, xvel, yvel);
            }
        });
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Advances the settle started in onViewReleased by one step. Invalidating again keeps
        // computeScroll being called until the helper reports that the animation is done.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // childView must be set here, before the first layout, because onLayout reads its bounds.
        childView = getChildAt(0);
        tvRight = (TextView) findViewById(R.id.tvRight);
        tvSlideText = (TextView) findViewById(R.id.tvSlideText);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The points are refreshed on every layout, so size changes move the settle targets. The
        // right target is the child's right edge at its top.
        leftPoint.x = childView.getLeft();
        leftPoint.y = childView.getTop();
        rightPoint.x = childView.getRight();
        rightPoint.y = childView.getTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Exceptions from the helper are swallowed and every event is consumed, so the rest of the
        // gesture keeps arriving at this view.
        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {

        }
        return true;
    }

    public void setMoveRatio(float moveRatio) {
        // 0, 1 and values outside that range are ignored silently, and the previous ratio is kept.
        if (moveRatio > 0 && moveRatio < 1) {
            this.moveRatio = moveRatio;
        }
    }

    public void setOnReleasedListener(OnReleasedListener listener) {
        this.releasedListener = listener;
    }

    /**
     * 释放回调
     */
    public interface OnReleasedListener {
        void onReleased();
    }

    public void setOption(String option) {
        // A null option keeps the current label.
        if (option != null) {
            tvSlideText.setText(option);
        }
    }
}
