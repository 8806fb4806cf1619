/*
 * Binding adapter that hides a TextView's text behind a blurred copy of itself. When "gaussian" is
 * true and the text is non-empty, the view is drawn into a bitmap and blurred with radius 20. The
 * blurred bitmap becomes the background, and the text colour turns transparent so only the blur
 * shows. In every other case the normal colour returns and the background is cleared.
 */
package app.binding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.databinding.BindingAdapter;

import com.prisavia.location.utils.BlurUtils;
import com.zhuiji.position.R;

import core.AppContext;

public class TextBlurHelper {

    @BindingAdapter(value = {"gaussian", "normalTextColor"}, requireAll = true)
    public static void bindBlurBackground(TextView v, boolean gaussian, @ColorInt int normalTextColor) {
        // Posting defers the work until after layout, when getWidth and getHeight are non-zero.
        v.post(() -> {
            // 等 View 布局完成后再做高斯模糊
            applyBlurBackground(v, gaussian, normalTextColor);
        });
    }

    public static void applyBlurBackground(TextView v, boolean gaussian, int normalTextColor) {
        if (TextUtils.isEmpty(v.getText()) || !gaussian) {
            v.setTextColor(normalTextColor);
            v.setBackground(null);
        } else {
            // A zero dimension would make Bitmap.createBitmap fail, so the view is left as it is
            // until a later bind.
            if (v.getHeight() == 0 || v.getWidth() == 0) return;
            v.setTextColor(normalTextColor);
            // Colour and background are reset before capture; otherwise a re-bind would snapshot
            // the old blurred background and hidden text, and blur a blur.
            v.setBackground(null);
            Bitmap bitmap = captureViewBitmap(v);
            if (bitmap == null) return;
            Bitmap blurredBitmap = BlurUtils.blur(bitmap, 20);
            if (blurredBitmap == null) return;
            // 设置为 TextView 的 background
            v.setBackground(new BitmapDrawable(AppContext.get().getResources(), blurredBitmap));
            // 改变字体颜色
            v.setTextColor(v.getResources().getColor(R.color.transparent));
        }
    }

    /**
     * 把 View 的内容（包含自身 background）绘制到 Bitmap 中
     */
    public static Bitmap captureViewBitmap(View v) {
        // The bitmap matches the view's laid-out pixel size, so callers must ensure both
        // dimensions are non-zero.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // v.draw(canvas) 会连同 background 一起绘制
        v.draw(canvas);
        return bitmap;
    }

}
