/*
 * Lets the user pick a payment method and reports the chosen pay-way code through
 * PaymentWaySelectListener. The choice lives in the selectedWayType LiveData. Every inflated row
 * is bound to it with the given LifecycleOwner, so a change in it can be reflected in all rows.
 * Rows are rebuilt from paymentWays in onDialogShow. selectOrShow skips the dialog when there is
 * nothing to choose, and confirm passes the current choice to the listener before closing.
 */
package com.prisavia.location.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;

import bean.PaymentWay;

import com.prisavia.location.base.BaseDialog;
import com.prisavia.location.databinding.DialogChoosePaymentWayBinding;
import com.prisavia.location.databinding.LayoutItemPaymentWayBinding;
import com.prisavia.location.utils.CheckUtils;
import com.prisavia.location.utils.ToastUtils;
import com.zhuiji.position.R;

import org.jetbrains.annotations.NotNull;

import app.strings.LogUtil;

import tracking.LoginEventTracker;

import java.util.List;

import app.di.Strings;

@BaseDialog.DialogConfig(height = false, gravity = Gravity.BOTTOM)
public class ChoosePaymentWayDialog extends BaseDialog<DialogChoosePaymentWayBinding> {

    public final Context context;
    public List<PaymentWay> paymentWays;
    public LifecycleOwner lifecycleOwner;
    public PaymentWaySelectListener listener;
    /**
     * Holds the pay-way code of the current choice. It stays null until a default or tapped row
     * sets it, and while it is null confirm only closes the dialog.
     */
    public MutableLiveData<Integer> selectedWayType = new MutableLiveData<>();

    @SuppressLint("UseCompatLoadingForDrawables")
    public ChoosePaymentWayDialog(@NotNull Context context,
                                  LifecycleOwner lifecycleOwner,
                                  List<PaymentWay> paymentWays) {
        super(context, R.style.Theme_Common_BottomSheetDialog);
        this.context = context;
        this.paymentWays = paymentWays;
        this.lifecycleOwner = lifecycleOwner;
        // Non-cancelable, so the cancel and confirm buttons are the intended ways out.
        setCancelable(false);

        binding.setOnCancelClick(this::onCancelClicked);
        binding.setOnConfirmClick(this::onConfirmClicked);
    }

    private void onPaymentWayClicked(PaymentWay paymentWay, View view) {
        selectPaymentWay(paymentWay);
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onConfirmClicked(View view) {
        // Both a listener and a selection are needed before onSelected fires; the dialog closes in
        // either case.
        if (listener != null && selectedWayType.getValue() != null) {
            listener.onSelected(CheckUtils.toInt(selectedWayType.getValue()));
        }
        dismiss();
    }

    public final void renderPaymentWays() {
        // Rows are added on every show, so clearing first keeps repeated shows from stacking
        // duplicate rows.
        binding.layoutPaymentWays.removeAllViews();
        if (paymentWays == null) return;
        LayoutInflater inflater = LayoutInflater.from(context);
        for (PaymentWay paymentWay : paymentWays) {
            // Passing true attaches the row to layoutPaymentWays right away, so no separate
            // addView is needed.
            LayoutItemPaymentWayBinding itemBinding = LayoutItemPaymentWayBinding.inflate(inflater, binding.layoutPaymentWays, true);
            itemBinding.setIcon(context.getResources().getDrawable(paymentWay.getIcon()));
            itemBinding.setName(paymentWay.getName());
            itemBinding.setDescription(paymentWay.getDescription());
            // A default entry is selected while its row is rendered, which also fires its tracking
            // event. If several entries are marked default, the last one rendered ends up
            // selected.
            if (paymentWay.isDefault()) {
                selectPaymentWay(paymentWay);
            }
            itemBinding.setLifecycleOwner(lifecycleOwner);
            itemBinding.setPayWay(paymentWay.getPayWay());
            itemBinding.setSelectedPayWay(selectedWayType);
            // The lambda captures this row's PaymentWay, so a tap selects exactly that entry.
            itemBinding.getRoot().setOnClickListener(view -> onPaymentWayClicked(paymentWay, view));
        }
    }

    /**
     * A null or empty list only shows a toast. A single entry with a listener set goes straight to
     * onSelected without showing the dialog. Every other case, including a single entry with no
     * listener, opens the dialog for the user to choose.
     */
    public void selectOrShow() {
        if (paymentWays == null || paymentWays.isEmpty()) {
            ToastUtils.show(R.string.no_pay_way, Toast.LENGTH_SHORT);
        } else if (paymentWays.size() == 1 && listener != null) {
            listener.onSelected(paymentWays.get(0).getPayWay());
        } else {
            show();
        }
    }

    public ChoosePaymentWayDialog setListener(PaymentWaySelectListener listener) {
        this.listener = listener;
        return this;
    }

    public ChoosePaymentWayDialog setTitleText(String title) {
        binding.setTitle(title);
        return this;
    }

    /**
     * Updates the shared selection first, then records a tracking event whose id is 1000 plus the
     * code for codes 1 to 4, so code 3 gives 1003. Any other code is selected without an event.
     */
    public final void selectPaymentWay(PaymentWay paymentWay) {
        selectedWayType.setValue(paymentWay.getPayWay());
        switch (paymentWay.getPayWay()) {
            case 1:
                LoginEventTracker.track(1001, Strings.decode("", ""),
                        Strings.decode("", ""));
                break;
            case 2:
                LoginEventTracker.track(1002, Strings.decode("", ""),
                        Strings.decode("", ""));
                break;
            case 3:
                LoginEventTracker.track(1003, Strings.decode("", ""),
                        Strings.decode("", ""));
                break;
            case 4:
                LoginEventTracker.track(1004, Strings.decode("", ""),
                        Strings.decode("", ""));
                break;
        }
    }

    @Override
    public void onDialogDismiss() {
        super.onDialogDismiss();
        LogUtil.logMessage(Strings.decode("", ""));
    }

    /**
     * Rendering on each show picks up changes made to paymentWays after construction.
     */
    @Override
    public void onDialogShow() {
        super.onDialogShow();
        renderPaymentWays();
    }

    public interface PaymentWaySelectListener {
        void onSelected(int paymentWay);
    }
}
