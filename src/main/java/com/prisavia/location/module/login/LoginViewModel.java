/*
 * Drives code login and one-tap login. Phone and code inputs, the agreement checkbox and the
 * countdown text are LiveData for the screen. onRequestCode validates the phone and asks the
 * repository for an SMS code, and a successful request starts a countdown that blocks further
 * requests. onLogin validates the inputs and the agreement before logging in. The constructor
 * builds the clickable agreement text and starts the one-tap flow, whose token goes to quickLogin.
 * Successful logins of either kind clear navigateEvent, which LoginCodeActivity observes to go
 * back.
 */
package com.prisavia.location.module.login;

import tracking.LoginEventTracker;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import com.prisavia.location.data.repositories.LocationRepository;
import com.prisavia.location.module.browser.BrowserActivity;
import com.prisavia.location.utils.CheckUtils;
import com.prisavia.location.utils.PhoneUtil;
import com.prisavia.location.utils.RxResponseUtil;
import com.prisavia.location.utils.ToastUtils;
import com.zhuiji.position.R;

import app.strings.LogUtil;
import app.strings.ServiceConfig;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.annotations.NonNull;

import javax.inject.Inject;

import app.livedata.SingleLiveEvent;

import logging.AppLog;

import dagger.hilt.android.lifecycle.HiltViewModel;

import io.reactivex.rxjava3.core.SingleObserver;

import core.AppContext;

import app.login.QuickLoginHelper;

import com.prisavia.location.utils.AppSchedulers;

import app.session.LoginResponse;

import app.di.Strings;

import base.BaseViewModel;

import java.util.concurrent.TimeUnit;

@HiltViewModel
public class LoginViewModel extends BaseViewModel {

    public final LocationRepository accountRepository;

    /**
     * Set true when a login or code request subscribes and false when it succeeds or fails; the
     * activity shows its loading dialog while it is true.
     */
    public final SingleLiveEvent<Boolean> loginSuccessEvent = new SingleLiveEvent<>();

    /**
     * True from a successful code request until the countdown finishes or is stopped; while it is
     * true, requestVerifyCode refuses new requests.
     */
    public final MutableLiveData<Boolean> codeSending = new MutableLiveData<>(false);
    public final MutableLiveData<String> codeInput = new MutableLiveData<>();
    public final MutableLiveData<Boolean> agreeChecked = new MutableLiveData<>(false);
    public final MutableLiveData<String> countdownText = new MutableLiveData<>();
    public final MutableLiveData<CharSequence> agreementSpan = new MutableLiveData<>();
    public final MutableLiveData<String> phoneInput = new MutableLiveData<>();
    public final SingleLiveEvent<?> navigateEvent = new SingleLiveEvent<>();

    /**
     * Set only by a successful code login; onCleared picks its log message from it.
     */
    public boolean loginSucceeded = false;

    /**
     * The current countdown subscription; startCountdown disposes and replaces it, and
     * stopCountdown disposes it.
     */
    public Disposable countdownTimer;
    public final String logTag = Strings.decode("", "");
    @LoginCodeActivity.StartMode
    public int entryMode;

    @Inject
    public LoginViewModel(LocationRepository accountRepository) {
        this.accountRepository = accountRepository;
        buildAgreementText();
        // Starts the one-tap flow as soon as the view model exists, so a token can arrive before
        // the user types anything.
        registerQuickLoginCallback();
        LogUtil.reportMessage(Strings.decode("", ""));
        LogUtil.reportMessage(Strings.decode("", ""));
    }

    public final void registerQuickLoginCallback() {
        QuickLoginHelper.prefetchAndLogin(new QuickLoginHelper.LoginCallback() {
            @Override
            public void onPrefetchSuccess() {

            }

            @Override
            public void onGetTokenSuccess(String token, String accessCode) {
                // The token and access code go straight to the repository's register call through
                // quickLogin.
                quickLogin(token, accessCode);
            }

            @Override
            public void onTokenError(String message) {
                ToastUtils.showToast(R.string.quick_login_fail, 0);
            }
        });
    }

    public LiveData<Boolean> getCodeSending() {
        return codeSending;
    }

    public MutableLiveData<String> getPhoneInput() {
        return phoneInput;
    }

    public MutableLiveData<String> getCodeInput() {
        return codeInput;
    }

    public MutableLiveData<Boolean> getAgreeChecked() {
        return agreeChecked;
    }

    public LiveData<Boolean> getLoginEvent() {
        return loginSuccessEvent;
    }

    public LiveData<CharSequence> getAgreementSpan() {
        return agreementSpan;
    }

    public LiveData<?> getNavigateEvent() {
        return navigateEvent;
    }

    public LiveData<String> getCountdownText() {
        return countdownText;
    }

    public final void buildAgreementText() {
        Context context = AppContext.getContext();
        String agreement = context.getString(R.string.login_agree_text);
        String userTerms = context.getString(R.string.login_agree_user_terms_text);
        String privacyPolicy = context.getString(R.string.login_agree_privacy_policy_text);
        String kidPolicy = context.getString(R.string.login_agree_kid_policy_text);
        SpannableStringBuilder ssb = new SpannableStringBuilder(agreement);
        // Each label must occur inside the agreement text: otherwise indexOf returns -1 and
        // setSpan throws for the negative start.
        int userTermsIndex = agreement.indexOf(userTerms);
        int privacyPolicyIndex = agreement.indexOf(privacyPolicy);
        int kidPolicyIndex = agreement.indexOf(kidPolicy);

        ClickableSpan userTermsClick = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                // Each of the three spans opens the browser on a different ServiceConfig address.
                BrowserActivity.start(widget.getContext(), ServiceConfig.getPath());
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                // Overriding without calling super only sets the color, so the links lose
                // ClickableSpan's default underline.
                ds.setColor(context.getResources().getColor(R.color.colorClickPrimary));
            }
        };
        ClickableSpan privacyPolicyClick = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                BrowserActivity.start(widget.getContext(), ServiceConfig.getHost());
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.colorClickPrimary));
            }
        };
        ClickableSpan kidPolicyClick = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                BrowserActivity.start(widget.getContext(), ServiceConfig.getBaseUrl());
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.colorClickPrimary));
            }
        };
        ssb.setSpan(userTermsClick, userTermsIndex, userTermsIndex + userTerms.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(privacyPolicyClick, privacyPolicyIndex, privacyPolicyIndex + privacyPolicy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(kidPolicyClick, kidPolicyIndex, kidPolicyIndex + kidPolicy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementSpan.setValue(ssb);
    }

    public boolean isLoginInputValid(String mobile, String message) {
        // A null or empty code fails; the phone format itself is left to PhoneUtil.
        return PhoneUtil.isPhoneNumber(mobile) && message != null && message.length() > 0;
    }

    public void onRequestCode() {
        String phone = phoneInput.getValue();
        if (PhoneUtil.isPhoneNumber(phone)) {
            requestVerifyCode(phone);
        } else {
            // Splits the failure in two: an 11-character entry that PhoneUtil rejects gets the
            // invalid-number tip, and anything else, null included, gets the length tip. Each case
            // tracks with its own code. Example: a 5-character entry takes the length branch.
            if (phone != null && phone.length() == 11) {
                ToastUtils.showToast(R.string.login_phone_num_invalid_tips, 0);
                String invalidPhoneLabel = Strings.decode("", "");
                LoginEventTracker.trackEvent(LoginCodeActivity.REQUEST_CODE_THREE, Strings.decode("", ""), invalidPhoneLabel);
            } else {
                ToastUtils.showToast(R.string.login_phone_num_11, 0);
                String phoneLengthLabel = Strings.decode("", "");
                LoginEventTracker.trackEvent(LoginCodeActivity.REQUEST_CODE_TWO, Strings.decode("", ""), phoneLengthLabel);
            }
        }
    }

    public void onLogin() {
        String loginClickEvent = Strings.decode("", "");
        LogUtil.logMessage(loginClickEvent);

        String phone = phoneInput.getValue();
        String code = codeInput.getValue();
        // Invalid input returns without any message; the agreement check runs only once the phone
        // and code pass.
        if (!isLoginInputValid(phone, code)) return;
        Boolean checkedValue = agreeChecked.getValue();
        if (!CheckUtils.isTrue(checkedValue)) {
            ToastUtils.showToast(R.string.login_agree_not_checked_toast, 0);
            String notAgreedLabel = Strings.decode("", "");
            LoginEventTracker.trackEvent(LoginCodeActivity.REQUEST_CODE_ONE, Strings.decode("", ""), notAgreedLabel);
            return;
        }
        // Reads the LiveData again rather than the locals, so the values sent are those current at
        // this point in the call.
        accountRepository.login(phoneInput.getValue(), codeInput.getValue()).subscribe(new SingleObserver<Object>() {
            @Override
            public void onSuccess(@NotNull Object data) {
                String loginSuccessLabel = Strings.decode("", "");
                LogUtil.logMessage(loginSuccessLabel);
                // Ends the busy state that onSubscribe set, before the success toast is shown.
                loginSuccessEvent.setValue(false);
                ToastUtils.showToast(R.string.login_success, 0);
                navigateEvent.clear();
                // Read in onCleared to choose its log message.
                loginSucceeded = true;
            }

            @Override
            public void onError(@NotNull Throwable exception) {
                loginSuccessEvent.setValue(false);
                // Errors are checked in this order: the retry limit first, then an API error with
                // code 1005 as a wrong code, then a generic failure toast for everything else,
                // including other API codes.
                if (exception instanceof LocationRepository.RetryLimitException) {
                    ToastUtils.showToast(R.string.login_too_often_toast, 0);
                } else {
                    RxResponseUtil.ApiException apiException = null;
                    if (exception instanceof RxResponseUtil.ApiException)
                        apiException = (RxResponseUtil.ApiException) exception;
                    if (apiException != null) {
                        if (apiException.getCode() == 1005) {
                            ToastUtils.showToast(R.string.login_verification_code_error_toast, 0);
                            String codeErrorLabel = Strings.decode("", "");
                            LoginEventTracker.trackEvent(LoginCodeActivity.REQUEST_CODE_TWO, Strings.decode("", ""), codeErrorLabel);
                            return;
                        }
                    }
                    ToastUtils.showToast(R.string.login_failed_toast, 0);
                    String loginFailedLabel = Strings.decode("", "");
                    LoginEventTracker.trackEvent(LoginCodeActivity.REQUEST_CODE_THREE, Strings.decode("", ""), loginFailedLabel);
                }
            }

            @Override
            public void onSubscribe(@NotNull Disposable disposable) {
                addDisposable(disposable);
                // Marks the request busy as soon as it subscribes, before any network result.
                loginSuccessEvent.setValue(true);
            }
        });
    }

    public final void requestVerifyCode(String mobile) {
        Boolean value = codeSending.getValue();
        // Guards against repeated requests: codeSending stays true through the countdown that a
        // successful request starts.
        if (CheckUtils.isTrue(value)) {
            ToastUtils.showToast(R.string.login_request_code_frequently_toast, 0);
            String tooFrequentLabel = Strings.decode("", "");
            LoginEventTracker.trackEvent(LoginCodeActivity.REQUEST_CODE_ONE, Strings.decode("", ""), tooFrequentLabel);
            return;
        }
        accountRepository.requestSmsCode(mobile).subscribe(new SingleObserver<Object>() {

            @Override
            public void onSubscribe(@NotNull Disposable disposable) {
                addDisposable(disposable);
                LogUtil.logMessage(Strings.decode("", ""));
                loginSuccessEvent.setValue(true);
            }

            @Override
            public void onError(@NotNull Throwable exception) {
                loginSuccessEvent.setValue(false);
                exception.printStackTrace();
                // Resets codeSending so the user can request again after a failure.
                stopCountdown();
                if (exception instanceof LocationRepository.ThrottledException) {
                    ToastUtils.showToast(R.string.login_request_code_frequently_toast, 0);
                    String sendTooFrequentLabel = Strings.decode("", "");
                    LoginEventTracker.trackEvent(LoginCodeActivity.REQUEST_CODE_ONE, Strings.decode("", ""), sendTooFrequentLabel);
                } else {
                    RxResponseUtil.ApiException apiException = null;
                    if (exception instanceof RxResponseUtil.ApiException)
                        apiException = (RxResponseUtil.ApiException) exception;
                    if (apiException != null) {
                        // API errors show the server's own message; any other failure shows a
                        // fixed string.
                        ToastUtils.showToast(apiException.getErrorMessage(), 0);
                    } else {
                        ToastUtils.showToast(R.string.login_verification_code_request_failed_toast, 0);
                    }
                }
            }

            @Override
            public void onSuccess(@NotNull Object timestamp) {
                // The countdown starts only after the server accepts the request, not when the
                // request is sent.
                startCountdown();
                loginSuccessEvent.setValue(false);
                ToastUtils.showToast(R.string.login_verification_code_request_success_toast, 0);
            }
        });
    }

    public final void startCountdown() {
        // Disposes any running timer first, so two countdowns never update countdownText at once.
        if (countdownTimer != null) {
            countdownTimer.dispose();
        }
        codeSending.setValue(true);
        // updateCountdown turns each tick into seconds left, and onCountdownFinished re-enables
        // requests.
        countdownTimer = AppSchedulers.countdown(0L, 1L, 60L, TimeUnit.SECONDS, this::updateCountdown, this::onCountdownFinished);
        addDisposable(countdownTimer);
    }

    public final void stopCountdown() {
        // The timer is null before the first countdown; codeSending is reset either way.
        if (countdownTimer != null)
            countdownTimer.dispose();
        codeSending.setValue(false);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Logs whether a code login succeeded before the view model went away; a one-tap success
        // does not set the flag.
        if (loginSucceeded) {
            String succeededLabel = Strings.decode("", "");
            LogUtil.logMessage(succeededLabel);
        } else {
            String notSucceededLabel = Strings.decode("", "");
            LogUtil.logMessage(notSucceededLabel);
        }
    }

    // Shows the seconds left of the 60 second countdown.
    private void updateCountdown(Long aLong) throws Throwable {
        // Example: a tick value of 15 shows "45".
        countdownText.setValue(String.valueOf(60L - aLong));
    }

    private void onCountdownFinished() throws Throwable {
        codeSending.setValue(false);
    }

    public final void quickLogin(String token, String accessCode) {
        // Unlike onLogin, this flow never touches loginSuccessEvent, so no loading dialog appears.
        accountRepository.register(token, accessCode).subscribe(new SingleObserver<LoginResponse>() {


            @Override
            public void onSuccess(@NonNull LoginResponse data) {
                ToastUtils.showToast(R.string.login_success, 0);
                navigateEvent.clear();
            }

            @Override
            public void onError(@NonNull Throwable t) {
                // Network errors get a fixed message and API errors the server's message; anything
                // else is logged with its message before the generic one-tap failure toast.
                if (t instanceof NetworkErrorException) {
                    ToastUtils.showToast(R.string.net_error, 0);
                } else if (t instanceof RxResponseUtil.ApiException) {
                    RxResponseUtil.ApiException exception = (RxResponseUtil.ApiException) t;
                    ToastUtils.showToast(exception.getErrorMessage(), 0);
                } else {
                    AppLog.e(Strings.decode("", ""), Strings.decode("", "") + t.getMessage());
                    ToastUtils.showToast(R.string.quick_login_fail, 0);
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                addDisposable(disposable);
            }
        });
    }

    public void setEntryMode(int entryMode) {
        // Tracks only the first move from the default 0 to a real mode; -1 from a missing extra
        // and 0 are stored silently. Example: setEntryMode(1002) on a fresh view model tracks
        // 1002, and a later call with 1003 only stores it because entryMode is no longer 0.
        boolean showLogin = this.entryMode == 0;
        this.entryMode = entryMode;
        if (showLogin && entryMode != -1 && entryMode != 0) {
            String from = Strings.decode("", "");
            LoginEventTracker.trackEvent(entryMode, Strings.decode("", ""), from);
        }
    }
}
