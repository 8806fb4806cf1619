/*
 * Builds a white title bar in code: a 48dp back button followed by a single-line title that takes
 * the remaining width. Callers set the text with setTitle and give the back button its action with
 * setOnBackClickListener, because the button has no click action of its own.
 */
package com.prisavia.location.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zhuiji.position.R;

/**
 * 标题栏：返回按钮 + 标题
 */
public class TitleBar extends LinearLayout {

    public final ImageView backView;
    public final TextView titleView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        // dp truncates toward zero; at density 3, the 48dp button is 144 px and the 12dp padding
        // is 36 px, leaving a 72 px square for the icon.
        int size = dp(48);
        int padding = dp(12);
        backView = new ImageView(context);
        backView.setImageResource(R.drawable.icon_back);
        backView.setPadding(padding, padding, padding, padding);
        backView.setContentDescription(context.getString(R.string.common_back));
        addView(backView, new LayoutParams(size, size));

        titleView = new TextView(context);
        titleView.setTextColor(context.getResources().getColor(R.color.text_primary));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        // The end margin matches the back button's width, so the title's area has equal space on
        // both sides of the bar.
        titleParams.setMarginEnd(size);
        addView(titleView, titleParams);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
