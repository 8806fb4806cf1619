/*
 * Data-binding adapters for common View attributes: backgrounds, visibility, layout size, scale
 * animation, enlarged touch areas, and click and long-click listeners. Each click binding feeds an
 * RxView event stream through throttleFirst, so at most one event per 600 ms reaches the listener.
 * A dispatch helper null-checks the listener before calling it. Scale and touch-area changes are
 * posted so they run after layout, when the view's size and hit rect are known.
 */
package app.binding;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.databinding.BindingAdapter;

import java.util.concurrent.TimeUnit;

import com.jakewharton.rxbinding4.view.RxView;

import util.ScreenUtils;

import app.di.Strings;

public class ViewBindingAdapters {

    /**
     * 防抖时间间隔（毫秒）
     */
    public static final long CLICK_DEBOUNCE_MS = 600L;

    /**
     * 设置背景 Drawable
     *
     * @param v 目标 View
     * @param d 要设置的 Drawable
     */
    @BindingAdapter(value = "backgroundDraw")
    public static void setBackgroundDrawable(View v, Drawable d) {
        v.setBackground(d);
    }

    /**
     * 根据资源 ID 设置背景图
     *
     * @param v   目标 View
     * @param resId 资源 ID
     */
    @BindingAdapter(value = "backgroundRes")
    public static void setBackgroundRes(View v, @DrawableRes int resId) {
        v.setBackgroundResource(resId);
    }

    /**
     * 设置背景着色
     *
     * @param v   目标 View
     */
    @BindingAdapter(value = "backgroundTint")
    public static void setBackgroundTint(View v, @ColorInt int resId) {
        // The int is used as an ARGB colour, not a resource ID; ColorStateList.valueOf turns it
        // into one tint for every view state.
        v.setBackgroundTintList(ColorStateList.valueOf(resId));
    }

    /**
     * 点击事件绑定（带防抖）
     */
    @BindingAdapter("android:onClickListener")
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        // RxView.clicks installs its own OnClickListener on the view, so a later bind replaces the
        // earlier subscription's listener. Stream errors are only printed.
        view.setClickable(true);
        RxView.clicks(view)
                .throttleFirst(CLICK_DEBOUNCE_MS, TimeUnit.MILLISECONDS)
                .subscribe(
                        e -> dispatchClick(listener, view, e),
                        Throwable::printStackTrace
                );
    }

    /**
     * The click event object e is ignored; a null listener means throttled clicks are simply
     * swallowed.
     */
    public static void dispatchClick(View.OnClickListener listener, View view, Object e) throws Throwable {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * 控制是否可见
     */
    @BindingAdapter("isGone")
    public static void setGone(View view, final boolean isGone) {
        // GONE removes the view from layout, whereas setInvisible below keeps its space.
        view.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

    /**
     * 控制是否可见
     */
    @BindingAdapter("isInvisible")
    public static void setInvisible(View view, final boolean isInvisible) {
        view.setVisibility(isInvisible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 设置 View 的高度
     */
    @BindingAdapter("android:layout_height")
    public static void setLayoutHeight(View view, float height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Assumes the view already has layout params. The float is truncated, so 12.7f becomes 12
        // px.
        layoutParams.height = (int) height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 设置 View 的宽度
     */
    @BindingAdapter("android:layout_width")
    public static void setLayoutWidth(View view, float width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Same precondition and truncation as setLayoutHeight.
        layoutParams.width = (int) width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 点击事件防抖绑定（600ms）
     */
    @BindingAdapter("android:onClick")
    public static void setOnClick(View view, View.OnClickListener listener) {
        // Handles the android:onClick attribute exactly as setOnClickListener handles
        // android:onClickListener.
        view.setClickable(true);
        RxView.clicks(view)
                .throttleFirst(CLICK_DEBOUNCE_MS, TimeUnit.MILLISECONDS)
                .subscribe(
                        e -> dispatchOnClick(listener, view, e),
                        Throwable::printStackTrace
                );
    }

    public static void dispatchOnClick(View.OnClickListener listener, View view, Object e) throws Throwable {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * 长按事件防抖绑定（600ms）
     */
    @BindingAdapter(
            value = {"android:onLongClick", "android:longClickable"},
            requireAll = false
    )
    public static void setOnLongClick(View view, View.OnLongClickListener listener, boolean clickable) {
        // With requireAll false, an omitted attribute arrives as its default: a null listener or
        // false.
        view.setLongClickable(clickable);
        RxView.longClicks(view)
                .throttleFirst(CLICK_DEBOUNCE_MS, TimeUnit.MILLISECONDS)
                .subscribe(
                        e -> dispatchLongClick(listener, view, e),
                        Throwable::printStackTrace
                );
    }

    /**
     * The listener's boolean result is not used.
     */
    public static void dispatchLongClick(View.OnLongClickListener listener, View view, Object e) throws Throwable {
        if (listener != null) {
            listener.onLongClick(view);
        }
    }

    /**
     * 长按事件防抖绑定（600ms）
     */
    @BindingAdapter(
            value = {"android:onLongClickListener", "android:longClickable"},
            requireAll = false
    )
    public static void setOnLongClickListener(View view, View.OnLongClickListener listener, boolean clickable) {
        // Same behaviour as setOnLongClick, bound to the onLongClickListener attribute instead.
        view.setLongClickable(clickable);
        RxView.longClicks(view)
                .throttleFirst(CLICK_DEBOUNCE_MS, TimeUnit.MILLISECONDS)
                .subscribe(
                        e -> dispatchOnLongClick(listener, view, e),
                        Throwable::printStackTrace
                );
    }

    public static void dispatchOnLongClick(View.OnLongClickListener listener, View view, Object e) throws Throwable {
        if (listener != null) {
            listener.onLongClick(view);
        }
    }

    // ========== 内部实现方法 ==========

    /**
     * 设置缩放效果和中心点的具体实现
     *
     * @param view           目标 View
     * @param scaleX         X 轴缩放比例
     * @param scaleY         Y 轴缩放比例
     * @param pivotXPercent  X 轴中心点百分比 (0.0-1.0)
     * @param pivotYPercent  Y 轴中心点百分比 (0.0-1.0)
     */
    public static void animateScale(View view, float scaleX, float scaleY,
                                    float pivotXPercent, float pivotYPercent) {
        // The pivot is a fraction of the current size: 0.5 on a 200 px wide view gives 100 px.
        // Negative fractions clamp to 0; values above 1 are not clamped.
        view.setPivotX(Math.max(pivotXPercent, 0) * view.getWidth());
        view.setPivotY(Math.max(pivotYPercent, 0) * view.getHeight());

        // A negative scale falls back to 1, meaning no scaling. The change animates over 150 ms
        // and slows toward the end.
        view.animate()
                .scaleX(scaleX < 0 ? 1 : scaleX)
                .scaleY(scaleY < 0 ? 1 : scaleY)
                .setDuration(150L)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * 设置缩放效果和中心点（支持批量属性）
     *
     * @param view           目标 View
     * @param scaleX         X 轴缩放比例
     * @param scaleY         Y 轴缩放比例
     * @param pivotXPercent  X 轴中心点百分比 (0.0-1.0)
     * @param pivotYPercent  Y 轴中心点百分比 (0.0-1.0)
     */
    @BindingAdapter(value = {"scaleX", "scaleY", "pivotXPercent", "pivotYPercent"}, requireAll = true)
    public static void setScaleWithPivot(View view, float scaleX, float scaleY,
                                         float pivotXPercent, float pivotYPercent) {
        // Posted so the width and height used for the pivot are the laid-out size.
        view.post(() -> animateScale(view, scaleX, scaleY, pivotXPercent, pivotYPercent));
    }

    /**
     * Grows v's tappable area by expandSizeDp on every side by installing a TouchDelegate on its
     * direct parent.
     */
    @BindingAdapter("expandTouchSize")
    public static void setExpandTouchSize(View v, int expandSizeDp) {
        // 1) 找父容器
        ViewGroup parent = (v.getParent() instanceof ViewGroup)
                ? (ViewGroup) v.getParent()
                : null;
        // A detached view, or one whose parent is not a ViewGroup, gets no expansion.
        if (parent == null) {
            return;
        }

        // 2) 父容器已有 TouchDelegate 时将被覆盖（不阻断）
        if (parent.getTouchDelegate() != null) {
            Strings.decode("", "");
            Strings.decode("", "");
        }

        // 3) post 到父容器，在下一帧设置
        ViewGroup finalParent = parent;
        // A parent holds only one TouchDelegate, so when two children of the same parent use this
        // attribute, only the later post takes effect.
        parent.post(() -> expandTouchArea(expandSizeDp, v, finalParent));
    }

    public static void expandTouchArea(int expandSizeDp,
                                       View v, ViewGroup parent) {
        // For example, an expansion of 7.5 px turns hit rect (10,20,110,60) into (2,12,117,67),
        // because each edge is truncated toward zero after adding or subtracting.
        float expandPx = ScreenUtils.dpToPx(expandSizeDp);
        Rect rect = new Rect();
        // getHitRect reports bounds in the parent's coordinates, which is what the parent's
        // TouchDelegate expects.
        v.getHitRect(rect);

        // 四边扩一圈
        rect.top = (int) (rect.top - expandPx);
        rect.bottom = (int) (rect.bottom + expandPx);
        rect.left = (int) (rect.left - expandPx);
        rect.right = (int) (rect.right + expandPx);

        // 覆盖式设置
        parent.setTouchDelegate(new TouchDelegate(rect, v));
    }
}
