/*
 * Draws a row of indicator bars, one per page, with the current page's bar in the selected state.
 * The size and count setters only store values; refresh rebuilds the bars from them, and
 * updateProgress moves the selection as the pages scroll.
 */
package com.prisavia.location.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zhuiji.position.R;

/**
 * 引导页指示器：一排横条，当前页高亮
 */
public class GuideIndicator extends LinearLayout {

    public int ivWidth;
    public int ivHeight;
    public int number;
    /**
     * Index of the selected bar; after updateProgress it can be at or beyond the bar count, and
     * then no bar shows as selected.
     */
    public int current;

    public GuideIndicator(Context context) {
        this(context, null);
    }

    public GuideIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        ivWidth = dp(24);
        ivHeight = dp(6);
    }

    public void setIvWidth(int ivWidth) {
        this.ivWidth = ivWidth;
    }

    public void setIvHeight(int ivHeight) {
        this.ivHeight = ivHeight;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void refresh() {
        removeAllViews();
        int margin = dp(4);
        for (int i = 0; i < number; i++) {
            View bar = new View(getContext());
            // The selector drawable gives each bar its look, so only the selected state changes
            // from bar to bar.
            bar.setBackgroundResource(R.drawable.selector_guide_indicator);
            LayoutParams params = new LayoutParams(ivWidth, ivHeight);
            params.setMargins(margin, 0, margin, 0);
            addView(bar, params);
        }
        // Keeps the selection in range when the page count shrinks: current 4 with 3 bars falls
        // back to bar 0.
        if (current >= number) {
            current = 0;
        }
        select(current);
    }

    public void updateProgress(int position, float positionOffset) {
        // Rounds to the nearer page: position 1 with offset 0.6 selects bar 2, while offset 0.4
        // keeps bar 1.
        select(Math.round(position + positionOffset));
    }

    private void select(int index) {
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
