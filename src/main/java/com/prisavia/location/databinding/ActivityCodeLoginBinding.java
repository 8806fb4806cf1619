/*
 * Binds the code-login form to a LoginViewModel. Six LiveData values (phone, code, agreement
 * checkbox, sending state, countdown text and agreement text) occupy observed slots 0 to 5, and
 * bit 0x40 marks a new view model. Text watchers and the checkbox listener write user input back
 * into the model's mutable LiveData, while executeBindings recomputes each view only when one of
 * its source bits is dirty. The login button's enabled state comes from both inputs through
 * isLoginInputValid, and the get-code button switches between a countdown label and its normal
 * label.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.prisavia.location.module.login.LoginViewModel;
import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

public class ActivityCodeLoginBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final EditText etPhone;

    @NonNull
    public final EditText etCode;

    @NonNull
    public final TextView tvGetCode;

    @NonNull
    public final TextView btnLogin;

    @NonNull
    public final CheckBox cbAgree;

    @NonNull
    public final TextView tvAgreement;

    protected ActivityCodeLoginBinding(@NonNull View root) {
        // Six slots, one for each LiveData registered in executeBindings; onFieldChange relies on
        // this bound.
        super(root, 6);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.etPhone = root.findViewById(R.id.et_phone);
        this.etCode = root.findViewById(R.id.et_code);
        this.tvGetCode = root.findViewById(R.id.tv_get_code);
        this.btnLogin = root.findViewById(R.id.btn_login);
        this.cbAgree = root.findViewById(R.id.cb_agree);
        this.tvAgreement = root.findViewById(R.id.tv_agreement);
        setTextWatcher(etPhone, this::onPhoneInputChanged);
        setTextWatcher(etCode, this::onCodeInputChanged);
        invalidateAll();
    }

    @NonNull
    public static ActivityCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCodeLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_code_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityCodeLoginBinding(root);
    }

    @Nullable
    private LoginViewModel mViewModel;

    public void setViewModel(@Nullable LoginViewModel viewModel) {
        this.mViewModel = viewModel;
        // 0x40 is bit 6, just past the six slot bits, so it never collides with a LiveData change.
        invalidate(0x40L);
    }

    @Nullable
    public LoginViewModel getViewModel() {
        return mViewModel;
    }

    private final View.OnClickListener mRequestCodeClick = this::onRequestCodeClick;
    private final View.OnClickListener mLoginClick = this::onLoginClick;

    private void onRequestCodeClick(View view) {
        LoginViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onRequestCode();
        }
    }

    private void onLoginClick(View view) {
        LoginViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onLogin();
        }
    }

    private void onPhoneInputChanged() {
        LoginViewModel viewModel = mViewModel;
        if (viewModel != null && viewModel.getPhoneInput() != null) {
            viewModel.getPhoneInput().setValue(etPhone.getText().toString());
        }
    }

    private void onCodeInputChanged() {
        LoginViewModel viewModel = mViewModel;
        if (viewModel != null && viewModel.getCodeInput() != null) {
            viewModel.getCodeInput().setValue(etCode.getText().toString());
        }
    }

    /**
     * Unlike the text callbacks, this one is attached in executeBindings rather than the
     * constructor. Checkbox changes therefore reach the model only after the first pass with bit
     * 0x40 set.
     */
    private void onAgreeCheckedChanged() {
        LoginViewModel viewModel = mViewModel;
        if (viewModel != null && viewModel.getAgreeChecked() != null) {
            viewModel.getAgreeChecked().setValue(cbAgree.isChecked());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot id n maps to bit 1 << n, so slot 3 (sending state) sets 0x8 and slot 5 (agreement
        // text) sets 0x20. Ids outside 0 to 5 are ignored.
        if (localFieldId >= 0 && localFieldId < 6) {
            mDirtyFlags |= 1L << localFieldId;
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        LoginViewModel viewModel = mViewModel;
        MutableLiveData<String> phoneInputLiveData = null;
        MutableLiveData<String> codeInputLiveData = null;
        MutableLiveData<Boolean> agreeCheckedLiveData = null;
        LiveData<Boolean> codeSendingLiveData = null;
        LiveData<String> countdownTextLiveData = null;
        LiveData<CharSequence> agreementSpanLiveData = null;
        // All six sources are fetched and re-registered on every pass, whatever the dirty bits, so
        // a swapped model is always observed before its values are read.
        if (viewModel != null) {
            phoneInputLiveData = viewModel.getPhoneInput();
            codeInputLiveData = viewModel.getCodeInput();
            agreeCheckedLiveData = viewModel.getAgreeChecked();
            codeSendingLiveData = viewModel.getCodeSending();
            countdownTextLiveData = viewModel.getCountdownText();
            agreementSpanLiveData = viewModel.getAgreementSpan();
        }
        updateLiveDataRegistration(0, phoneInputLiveData);
        updateLiveDataRegistration(1, codeInputLiveData);
        updateLiveDataRegistration(2, agreeCheckedLiveData);
        updateLiveDataRegistration(3, codeSendingLiveData);
        updateLiveDataRegistration(4, countdownTextLiveData);
        updateLiveDataRegistration(5, agreementSpanLiveData);
        String phoneInput = phoneInputLiveData != null ? phoneInputLiveData.getValue() : null;
        String codeInput = codeInputLiveData != null ? codeInputLiveData.getValue() : null;
        // safeUnbox turns a null Boolean into false. A model without values therefore leaves the
        // box unchecked and the get-code button enabled.
        boolean agreeChecked = safeUnbox(agreeCheckedLiveData != null ? agreeCheckedLiveData.getValue() : null);
        boolean codeSending = safeUnbox(codeSendingLiveData != null ? codeSendingLiveData.getValue() : null);
        String countdownText = countdownTextLiveData != null ? countdownTextLiveData.getValue() : null;
        CharSequence agreementSpan = agreementSpanLiveData != null ? agreementSpanLiveData.getValue() : null;

        if ((dirtyFlags & 0x41L) != 0) {
            setText(etPhone, phoneInput);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            setText(etCode, codeInput);
        }
        // 0x43 combines the phone (0x1), code (0x2) and model (0x40) bits because the enabled
        // state depends on all three. With no model the button stays disabled.
        if ((dirtyFlags & 0x43L) != 0) {
            btnLogin.setEnabled(viewModel != null && viewModel.isLoginInputValid(phoneInput, codeInput));
        }
        if ((dirtyFlags & 0x44L) != 0) {
            setChecked(cbAgree, agreeChecked);
        }
        // 0x58 is the model bit plus slots 3 and 4 (0x8 and 0x10). While sending, the button is
        // disabled and shows the countdown string, with null countdown text formatted as an empty
        // string. Otherwise it is enabled and shows the normal label.
        if ((dirtyFlags & 0x58L) != 0) {
            tvGetCode.setEnabled(!codeSending);
            setText(tvGetCode, codeSending
                    ? tvGetCode.getResources().getString(R.string.login_code_countdown, countdownText != null ? countdownText : "")
                    : tvGetCode.getResources().getString(R.string.login_get_code));
        }
        // 0x60 is the model bit plus slot 5 (0x20).
        if ((dirtyFlags & 0x60L) != 0) {
            setText(tvAgreement, agreementSpan);
        }
        // Listeners are attached only on model changes. Each one reads mViewModel when it fires,
        // so it keeps working after later swaps.
        if ((dirtyFlags & 0x40L) != 0) {
            setCheckedListener(cbAgree, this::onAgreeCheckedChanged);
            ViewBindingAdapters.setOnClick(tvGetCode, mRequestCodeClick);
            ViewBindingAdapters.setOnClick(btnLogin, mLoginClick);
        }
    }
}
