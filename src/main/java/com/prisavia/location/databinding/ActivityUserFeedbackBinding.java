/*
 * Two-way binds the feedback text box to the view model's feedback content. Each edit is pushed
 * into that MutableLiveData, and a change to it (bit 0x1) makes the next binding write its value
 * into etContent. Setting the view model marks bit 0x2, which re-registers the content source and
 * reattaches the submit and customer-service listeners. Every callback reads mViewModel when it
 * fires and does nothing while it is null.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.prisavia.location.module.feedback.UserFeedbackViewModel;
import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

public class ActivityUserFeedbackBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final EditText etContent;

    @NonNull
    public final TextView btnSubmit;

    @NonNull
    public final TextView tvCustomerService;

    protected ActivityUserFeedbackBinding(@NonNull View root) {
        super(root, 1);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.etContent = root.findViewById(R.id.et_content);
        this.btnSubmit = root.findViewById(R.id.btn_submit);
        this.tvCustomerService = root.findViewById(R.id.tv_customer_service);
        // The watcher is registered before invalidateAll. Text typed before a view model is set is
        // not forwarded anywhere by onContentChanged.
        setTextWatcher(etContent, this::onContentChanged);
        invalidateAll();
    }

    @NonNull
    public static ActivityUserFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_user_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityUserFeedbackBinding(root);
    }

    @Nullable
    private UserFeedbackViewModel mViewModel;

    public void setViewModel(@Nullable UserFeedbackViewModel viewModel) {
        this.mViewModel = viewModel;
        // Bit 0x2 is in the content mask 0x3, so a new view model also reloads etContent from its
        // content value.
        invalidate(0x2L);
    }

    @Nullable
    public UserFeedbackViewModel getViewModel() {
        return mViewModel;
    }

    private final View.OnClickListener mSubmitClick = this::onSubmitClick;
    private final View.OnClickListener mCustomerServiceClick = this::onCustomerServiceClick;

    private void onContentChanged() {
        UserFeedbackViewModel viewModel = mViewModel;
        if (viewModel != null) {
            // Each edit writes the whole current text, not a delta. The resulting LiveData change
            // marks bit 0x1, and the next binding sets that same value on etContent.
            viewModel.getFeedbackContent().setValue(etContent.getText().toString());
        }
    }

    private void onSubmitClick(View view) {
        UserFeedbackViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.submitFeedback();
        }
    }

    private void onCustomerServiceClick(View view) {
        UserFeedbackViewModel viewModel = mViewModel;
        if (viewModel != null) {
            // The customer-service click only calls logScreen on the view model.
            viewModel.logScreen();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the content LiveData, id 0, is ever registered, so it is the only source that can
        // mark a bit.
        if (localFieldId == 0) {
            mDirtyFlags |= 0x1L;
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        UserFeedbackViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x3L) != 0) {
            MutableLiveData<String> feedbackContentLiveData = viewModel != null ? viewModel.getFeedbackContent() : null;
            updateLiveDataRegistration(0, feedbackContentLiveData);
            // With no view model or no value, null is passed to setText for etContent.
            setText(etContent, feedbackContentLiveData != null ? feedbackContentLiveData.getValue() : null);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            ViewBindingAdapters.setOnClick(btnSubmit, mSubmitClick);
            ViewBindingAdapters.setOnClick(tvCustomerService, mCustomerServiceClick);
        }
    }
}
