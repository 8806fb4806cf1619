/*
 * Dialog base that inflates its view binding from the subclass's generic type argument, sets it as
 * the content view, and sizes the window from an optional DialogConfig annotation. show and
 * dismiss call the overridable hooks onDialogShow and onDialogDismiss. A back press cancels the
 * dialog only when cancelOnBackPressed allows it.
 */
package com.prisavia.location.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.viewbinding.ViewBinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public abstract class BaseDialog<B extends ViewBinding> extends Dialog {

    /**
     * Runtime retention is needed because the constructor reads the annotation with getAnnotation.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface DialogConfig {
        int gravity() default Gravity.CENTER;

        boolean height() default false;
    }

    protected B binding;

    @SuppressWarnings("unchecked")
    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        try {
            binding = (B) BaseBindingActivity.findBindingClass(getClass())
                    .getMethod("inflate", LayoutInflater.class)
                    .invoke(null, LayoutInflater.from(getContext()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        setContentView(binding.getRoot());
        // The annotation is read from the concrete class only, because it is not @Inherited.
        // Without it the window is centred, full width and as tall as its content. For example,
        // @DialogConfig(gravity = Gravity.BOTTOM) gives a full-width window at the bottom with the
        // height of its content.
        DialogConfig config = getClass().getAnnotation(DialogConfig.class);
        int gravity = config != null ? config.gravity() : Gravity.CENTER;
        boolean fullHeight = config != null && config.height();
        Window window = getWindow();
        window.setGravity(gravity);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                fullHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        super.show();
        onDialogShow();
    }

    @Override
    public void dismiss() {
        // Captured before dismissing, so onDialogDismiss fires once for a visible dialog and does
        // not fire again on repeated dismiss calls.
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing) {
            onDialogDismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // When cancelOnBackPressed returns false, the back press is ignored and the dialog stays
        // open.
        if (cancelOnBackPressed()) {
            super.onBackPressed();
        }
    }

    public void onDialogShow() {
    }

    public void onDialogDismiss() {
    }

    public boolean cancelOnBackPressed() {
        return true;
    }

    public void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }
}
