/*
 * Resizes an activity's root content view (the first child of android.R.id.content) when the soft
 * keyboard covers a large part of the window. A global layout listener records the view's height
 * on the first pass, then compares the visible window frame with the root view height on every
 * pass and sets an explicit layout height. attach is the entry point: it keeps no reference, and
 * the object stays alive because the view tree observer holds the anonymous listener, which refers
 * to it.
 */
package com.prisavia.location.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.di.Strings;

public class KeyboardHeightAdjuster {

    public Activity activity;
    public View contentView;
    public int statusBarHeight;
    public boolean pendingMeasure = true;
    public int originalHeight;
    public int prevVisibleHeight;
    public FrameLayout.LayoutParams contentLayoutParams;

    public KeyboardHeightAdjuster(Activity activity) {
        // Looks up a dimension resource by name at runtime and keeps its pixel size as
        // statusBarHeight, which is added back when the view is shrunk.
        int resourceId = activity.getResources().getIdentifier(Strings.decode("", ""),  Strings.decode("", ""),  Strings.decode("", ""));
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        this.activity = activity;

        FrameLayout frameLayout = activity.findViewById(android.R.id.content);
        this.contentView = frameLayout.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Record the content view's original height on the first layout.
                if (pendingMeasure) {
                    originalHeight = contentView.getHeight();
                    pendingMeasure = false;
                }
                adjustLayout();
            }
        });

        // Assigned after the listener is registered; this works because the listener first runs on
        // a later layout pass, not during registration.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void attach(Activity activity) {
        new KeyboardHeightAdjuster(activity);
    }

    /**
     * With a root height of 2000 and a visible height of 1100, the difference of 900 is more than
     * 2000/4 = 500, so the height becomes 1100 + statusBarHeight. A difference of 100 restores
     * originalHeight. prevVisibleHeight starts at 0, so the first pass always applies a height.
     */
    public final void adjustLayout() {
        int usableHeight = getVisibleHeight();

        if (usableHeight != prevVisibleHeight) {
            int heightDiff = contentView.getRootView().getHeight() - usableHeight;

            if (heightDiff > (contentView.getRootView().getHeight() / 4)) {
                contentLayoutParams.height = contentView.getRootView().getHeight() - heightDiff + statusBarHeight;
            } else {
                contentLayoutParams.height = originalHeight;
            }

            contentView.requestLayout();
            prevVisibleHeight = usableHeight;
        }
    }

    public final int getVisibleHeight() {
        Rect r = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(r);
        // The height of the window's visible frame, which shrinks when the keyboard overlaps it.
        return r.bottom - r.top;
    }
}
