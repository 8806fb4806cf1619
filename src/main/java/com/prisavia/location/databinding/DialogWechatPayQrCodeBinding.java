/*
 * Binds the dialog_wechat_pay_qr_code layout, which has a title, a tv_qr_code text view and a
 * cancel button, and applies one cancel listener through the binding cycle. Here the cancel
 * listener uses bit 0x1, unlike the two-button dialogs where cancel uses 0x2; the bits are local
 * to each binding class. The title and tvQrCode are not bound and are set by the caller.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

public class DialogWechatPayQrCodeBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvQrCode;

    @NonNull
    public final TextView btnCancel;

    protected DialogWechatPayQrCodeBinding(@NonNull View root) {
        super(root, 0);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvQrCode = root.findViewById(R.id.tv_qr_code);
        this.btnCancel = root.findViewById(R.id.btn_cancel);
        invalidateAll();
    }

    @NonNull
    public static DialogWechatPayQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWechatPayQrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true the view is added to parent, so parent must then be
        // non-null.
        View root = inflater.inflate(R.layout.dialog_wechat_pay_qr_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogWechatPayQrCodeBinding(root);
    }

    @Nullable
    private View.OnClickListener mOnCancelClick;

    public void setOnCancelClick(@Nullable View.OnClickListener onCancelClick) {
        this.mOnCancelClick = onCancelClick;
        invalidate(0x1L);
    }

    @Nullable
    public View.OnClickListener getOnCancelClick() {
        return mOnCancelClick;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        // A null listener is passed through to ViewBindingAdapters as well whenever bit 0x1 is
        // pending.
        if ((dirtyFlags & 0x1L) != 0) {
            ViewBindingAdapters.setOnClickListener(btnCancel, mOnCancelClick);
        }
    }
}
