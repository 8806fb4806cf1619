/*
 * Shows a millisecond timestamp as year-month-day hours:minutes in the device locale and time
 * zone, and blank text for zero or negative values.
 */
package com.prisavia.location.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 显示时间的文本（时间戳为毫秒）
 */
public class TimeTextView extends AppCompatTextView {

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTime(long time) {
        if (time <= 0) {
            setText(null);
            return;
        }
        // A new formatter is made on each call, because SimpleDateFormat is not thread-safe and so
        // is never shared here.
        setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time)));
    }
}
