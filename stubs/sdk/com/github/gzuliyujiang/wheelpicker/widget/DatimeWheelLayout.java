// Stand-in for the AndroidPicker wheelpicker library (com.github.gzuliyujiang, not served):
// a date and time picker made of NumberPickers, with the members the app calls.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity;

public class DatimeWheelLayout extends LinearLayout {
    private final LinearLayout dateWheelLayout;
    private final LinearLayout timeWheelLayout;
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;
    private final TextView yearLabelView;
    private final TextView monthLabelView;
    private final TextView dayLabelView;
    private final TextView hourLabelView;
    private final TextView minuteLabelView;

    public DatimeWheelLayout(Context context) {
        this(context, null);
    }

    public DatimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        dateWheelLayout = new LinearLayout(context);
        timeWheelLayout = new LinearLayout(context);
        yearWheel = wheel(0, 9999);
        monthWheel = wheel(1, 12);
        // The day wheel always runs to 31. The library instead fits it to the chosen month and
        // year.
        dayWheel = wheel(1, 31);
        hourWheel = wheel(0, 23);
        minuteWheel = wheel(0, 59);
        yearLabelView = label("年");
        monthLabelView = label("月");
        dayLabelView = label("日");
        hourLabelView = label("时");
        minuteLabelView = label("分");
        dateWheelLayout.setGravity(Gravity.CENTER);
        timeWheelLayout.setGravity(Gravity.CENTER);
        dateWheelLayout.addView(yearWheel);
        dateWheelLayout.addView(yearLabelView);
        dateWheelLayout.addView(monthWheel);
        dateWheelLayout.addView(monthLabelView);
        dateWheelLayout.addView(dayWheel);
        dateWheelLayout.addView(dayLabelView);
        timeWheelLayout.addView(hourWheel);
        timeWheelLayout.addView(hourLabelView);
        timeWheelLayout.addView(minuteWheel);
        timeWheelLayout.addView(minuteLabelView);
        addView(dateWheelLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.7f));
        addView(timeWheelLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    private NumberPicker wheel(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        return picker;
    }

    private TextView label(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        return view;
    }

    /** 0 shows year, month and day. */
    public void setDateMode(int dateMode) {
        // Any mode of 0 or more shows all three date wheels here. Only a negative mode hides them.
        // The library's year-month and month-day modes instead hide the day or year wheel.
        dateWheelLayout.setVisibility(dateMode < 0 ? GONE : VISIBLE);
    }

    /** 0 shows hour and minute. */
    public void setTimeMode(int timeMode) {
        // Any mode of 0 or more shows the same hour and minute wheels. There is never a seconds
        // wheel or 12-hour form, unlike the library's other time modes.
        timeWheelLayout.setVisibility(timeMode < 0 ? GONE : VISIBLE);
    }

    public void setRange(DatimeEntity startValue, DatimeEntity endValue, DatimeEntity defaultValue) {
        // Only the year is bounded by start and end. Month, day, hour and minute keep their full
        // ranges, whereas the library also limits them at the two ends of the range.
        yearWheel.setMinValue(startValue.getDate().getYear());
        yearWheel.setMaxValue(Math.max(startValue.getDate().getYear(), endValue.getDate().getYear()));
        DatimeEntity value = defaultValue != null ? defaultValue : startValue;
        yearWheel.setValue(value.getDate().getYear());
        monthWheel.setValue(value.getDate().getMonth());
        dayWheel.setValue(value.getDate().getDay());
        hourWheel.setValue(value.getTime().getHour());
        minuteWheel.setValue(value.getTime().getMinute());
    }

    public LinearLayout getDateWheelLayout() { return dateWheelLayout; }

    public LinearLayout getTimeWheelLayout() { return timeWheelLayout; }

    public int getSelectedYear() { return yearWheel.getValue(); }

    public int getSelectedMonth() { return monthWheel.getValue(); }

    public int getSelectedDay() { return dayWheel.getValue(); }

    public int getSelectedHour() { return hourWheel.getValue(); }

    public int getSelectedMinute() { return minuteWheel.getValue(); }

    public TextView getYearLabelView() { return yearLabelView; }

    public TextView getMonthLabelView() { return monthLabelView; }

    public TextView getDayLabelView() { return dayLabelView; }

    public TextView getHourLabelView() { return hourLabelView; }

    public TextView getMinuteLabelView() { return minuteLabelView; }
}
