package com.prisavia.location.utils;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import core.AppContext;

/**
 * Returns a blurred ARGB_8888 copy of a bitmap, made with RenderScript's intrinsic blur; the
 * source bitmap is not changed.
 */
public class BlurUtils {

    public static Bitmap blur(Bitmap source, int radius) {
        RenderScript renderScript = null;
        try {
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            renderScript = RenderScript.create(AppContext.getContext());
            Allocation input = Allocation.createFromBitmap(renderScript, source);
            Allocation result = Allocation.createFromBitmap(renderScript, output);
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            // ScriptIntrinsicBlur accepts radii above 0 and up to 25; any other value throws a
            // RuntimeException, which the catch turns into a null result.
            script.setRadius(radius);
            script.setInput(input);
            script.forEach(result);
            result.copyTo(output);
            return output;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            // A RenderScript context is created on every call and destroyed here whether the blur
            // succeeded or not.
            if (renderScript != null) {
                renderScript.destroy();
            }
        }
    }
}
