/*
 * Holds the text of a feedback form and handles its submission. The view writes into
 * feedbackContent. submitFeedback rejects null or empty text with a hint toast; otherwise it
 * records the text through LogUtil.logEvent, shows a success toast and calls clear on
 * feedbackResult, which the view reads through getFeedbackResult.
 */
package com.prisavia.location.module.feedback;

import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;
import app.livedata.SingleLiveEvent;
import app.strings.LogUtil;
import app.di.Strings;
import app.wechat.WxApiHelper;

import com.prisavia.location.utils.ToastUtils;
import com.prisavia.location.utils.TrackingUtils;
import com.zhuiji.position.R;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

@HiltViewModel
public class UserFeedbackViewModel extends BaseViewModel {
    /**
     * Public and mutable so the view can push the typed text in; submitFeedback reads only its
     * value at call time.
     */
    public final MutableLiveData<String> feedbackContent = new MutableLiveData<>();
    public final SingleLiveEvent<?> feedbackResult = new SingleLiveEvent<>();

    @Inject
    public UserFeedbackViewModel() {
    }

    /**
     * Only calls WxApiHelper.openCustomerService and touches no state of this view model.
     */
    public void logScreen() {
        WxApiHelper.openCustomerService();
    }

    public MutableLiveData<String> getFeedbackContent() {
        return feedbackContent;
    }

    /**
     * @return 反馈结果
     */
    public LiveData<?> getFeedbackResult() {
        return feedbackResult;
    }

    /**
     * 提交意见反馈
     */
    public void submitFeedback() {
        // 判空
        if (feedbackContent.getValue() == null || feedbackContent.getValue().isEmpty()) {
            ToastUtils.show(R.string.feedback_hint, Toast.LENGTH_SHORT);
            return;
        }
        // 上传反馈信息
        LogUtil.logEvent(Strings.decrypt("", ""), TrackingUtils.params(Strings.decrypt("", ""), feedbackContent.getValue()));

        ToastUtils.show(R.string.feed_back_success, Toast.LENGTH_SHORT);
        feedbackResult.clear();
    }
}
