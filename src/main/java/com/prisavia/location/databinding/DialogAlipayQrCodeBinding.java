/*
 * Binds a dialog that holds a WebView and a cancel text. Only the caller-supplied cancel listener
 * is bound: its setter marks bit 0x1, and executeBindings attaches it to tvCancel. The WebView is
 * exposed as a field for the caller to drive directly. Nothing is observed, so 0 is passed to the
 * base constructor.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

public class DialogAlipayQrCodeBinding extends ViewDataBinding {

    @NonNull
    public final WebView webView;

    @NonNull
    public final TextView tvCancel;

    protected DialogAlipayQrCodeBinding(@NonNull View root) {
        super(root, 0);
        // The WebView is only looked up here; no binding in this class loads content into it.
        this.webView = root.findViewById(R.id.web_view);
        this.tvCancel = root.findViewById(R.id.tv_cancel);
        invalidateAll();
    }

    @NonNull
    public static DialogAlipayQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAlipayQrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_alipay_qr_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogAlipayQrCodeBinding(root);
    }

    @Nullable
    private View.OnClickListener mOnCancelClick;

    public void setOnCancelClick(@Nullable View.OnClickListener onCancelClick) {
        this.mOnCancelClick = onCancelClick;
        // A null listener is passed on to tvCancel unchanged at the next binding.
        invalidate(0x1L);
    }

    @Nullable
    public View.OnClickListener getOnCancelClick() {
        return mOnCancelClick;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x1L) != 0) {
            // This runs only when bit 0x1 is set, so a later binding with no pending bit leaves
            // the cancel listener as it was.
            ViewBindingAdapters.setOnClickListener(tvCancel, mOnCancelClick);
        }
    }
}
