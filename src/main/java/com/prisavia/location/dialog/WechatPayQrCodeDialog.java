/*
 * Shows the text of a payment code and, at the same moment, starts memberViewModel.checkPayment
 * for the trade number, keeping the returned Disposable. Dismissal runs the base hook, then, if
 * that check is still live, disposes it and calls checkPayment once more with the third argument
 * true, and finally clears the shown text. showQrCode is the way to open it, because it sets the
 * fields that onDialogDismiss reads.
 */
package com.prisavia.location.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisavia.location.base.BaseDialog;
import com.prisavia.location.databinding.DialogWechatPayQrCodeBinding;
import com.prisavia.location.module.member.MemberViewModel;
import com.zhuiji.position.R;

import io.reactivex.rxjava3.disposables.Disposable;

@BaseDialog.DialogConfig
public class WechatPayQrCodeDialog extends BaseDialog<DialogWechatPayQrCodeBinding> {

    @Nullable
    public Disposable orderRequest;

    public MemberViewModel memberViewModel;
    public String outTradeNo;

    public WechatPayQrCodeDialog(@NonNull Context context) {
        super(context, R.style.Theme_Common_Dialog);
        // An outside tap does not close it; the cancel button calls dismiss.
        setCanceledOnTouchOutside(false);
        binding.setOnCancelClick(this::onCancelClicked);
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void showQrCode(String qrCode, String outTradeNo, MemberViewModel memberViewModel) {
        this.memberViewModel = memberViewModel;
        this.outTradeNo = outTradeNo;
        // memberViewModel must be non-null; it is stored before this call because onDialogDismiss
        // reuses it with the same trade number.
        orderRequest = memberViewModel.checkPayment(outTradeNo, 4, false, true);
        binding.tvQrCode.setText(qrCode);
        super.show();
    }

    @Override
    public void onDialogDismiss() {
        super.onDialogDismiss();
        // A check that already finished or was disposed is left alone, and no second call is made.
        if (orderRequest != null && !orderRequest.isDisposed()) {
            orderRequest.dispose();
            memberViewModel.checkPayment(outTradeNo, 4, true, true);
        }
        binding.tvQrCode.setText("");
    }
}
