/*
 * A rounded, outlined label: a LinearLayout that centres one TextView on a GradientDrawable
 * background. Every constructor leads into initAttributes. That method overrides the field
 * defaults from XML attributes when there are any, then builds the drawable, applies symmetric
 * padding and adds the TextView. Afterwards, the chainable setters change the text, its colour or
 * the stroke colour on the views already built.
 */
package com.dorrenor.widget.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrenor.widget.R;
import com.bralevex.library.DensityUtil;

/**
 * The field defaults call getContext(), which works because field initialisers run after the
 * LinearLayout super constructor has stored the context.
 */
public class TagView extends LinearLayout {

    //描边宽度
    float strokeWidth = DensityUtil.dipToPx(getContext(), 0.5f);
    //描边颜色
    int strokeColor = 0xff888888;
    //圆角半径
    float radius = DensityUtil.dipToPx(getContext(), 10f);
    //背景颜色
    int fillColor = 0xffffffff;
    //左侧padding
    float paddingLeft = DensityUtil.dipToPx(getContext(), 15f);
    //上侧padding
    float paddingTop = DensityUtil.dipToPx(getContext(), 5f);
    //文本
    String text = "";
    //文本大小
    float textSize = 12f;
    //字体颜色
    int textColor = 0xff000000;

    TextView textView;

    /**
     * 背景
     */
    GradientDrawable background;

    public TagView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Each attribute falls back to the current field value when it is absent, except the
            // text, which is read with no default. The TypedArray is recycled only after all
            // values are read.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagView);
            strokeWidth = ta.getDimension(R.styleable.TagView_tag_stroke_width, strokeWidth);
            strokeColor = ta.getColor(R.styleable.TagView_tag_stroke_color, strokeColor);
            radius = ta.getDimension(R.styleable.TagView_tag_radius, radius);
            fillColor = ta.getColor(R.styleable.TagView_tag_color, fillColor);
            paddingLeft = ta.getDimension(R.styleable.TagView_tag_padding_left, paddingLeft);
            paddingTop = ta.getDimension(R.styleable.TagView_tag_padding_top, paddingTop);
            text = ta.getString(R.styleable.TagView_tag_text);
            textSize = ta.getDimension(R.styleable.TagView_tag_text_size, textSize);
            textColor = ta.getColor(R.styleable.TagView_tag_text_color, textColor);
            ta.recycle();
        }

        background = new GradientDrawable();
        // The stroke width is truncated to whole pixels, so a width of 0.5 becomes 0 and 1.5
        // becomes 1.
        background.setStroke((int) strokeWidth, strokeColor);
        background.setCornerRadius(radius);
        background.setColor(fillColor);
        background.setShape(GradientDrawable.RECTANGLE);
        setBackgroundDrawable(background);
        // The horizontal value is used for both left and right padding, and the vertical value for
        // both top and bottom.
        setPaddingPx(paddingLeft, paddingTop);
        textView = new TextView(getContext());
        // Without font padding, the vertical padding alone sets the space above and below the
        // text.
        textView.setIncludeFontPadding(false);
        textView.setText(text);
        // The size is applied in pixels, so the default of 12 means 12 px; an XML value read with
        // getDimension is also in pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        addView(textView);
        setGravity(Gravity.CENTER);
    }


    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Reuses the current stroke width with the new colour, then sets the same drawable as the
     * background again.
     */
    public TagView setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        background.setStroke((int) strokeWidth, strokeColor);
        setBackgroundDrawable(background);
        return this;
    }

    /**
     * Only the TextView changes; the textColor field keeps its initial value.
     */
    public TagView setTextColor(int textColor) {
        textView.setTextColor(textColor);
        return this;
    }

    /**
     * Fractional values are truncated when converted to int pixels.
     */
    public TagView setPaddingPx(float padding_left, float padding_top) {
        setPadding((int) padding_left, (int) padding_top, (int) padding_left
                , (int) padding_top);
        return this;
    }

    public TagView setText(CharSequence text) {
        textView.setText(text);
        return this;
    }
}
